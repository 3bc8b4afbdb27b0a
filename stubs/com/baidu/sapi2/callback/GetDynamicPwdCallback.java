// Stand-in for the passport sign-in service's (com.baidu.sapi2) SMS code request callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetDynamicPwdResult;

public interface GetDynamicPwdCallback {
    void onStart();

    void onSuccess(GetDynamicPwdResult result);

    void onFailure(GetDynamicPwdResult result);

    void onCaptchaRequired(GetDynamicPwdResult result);

    void onFinish();
}
