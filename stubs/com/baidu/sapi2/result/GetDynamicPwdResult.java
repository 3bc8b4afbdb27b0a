// Stand-in for the passport sign-in service's (com.baidu.sapi2) SMS code request result.
package com.baidu.sapi2.result;

public class GetDynamicPwdResult {
    public int smsCodeLength;
    private int resultCode;

    public GetDynamicPwdResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
