// Stand-in for the passport sign-in service's (com.baidu.sapi2) SMS code sign-in callback.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.SapiAccount;

public interface DynamicPwdLoginCallback {
    void onSuccess(SapiAccount account);

    void onFailure(int resultCode, String resultMsg);
}
