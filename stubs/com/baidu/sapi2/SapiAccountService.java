// Stand-in for the passport sign-in service's (com.baidu.sapi2) account service: sends no SMS.
// A valid phone gets a 6-digit code length (at most 5 requests a phone, then code 4); any 6 digits
// then sign that phone in.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.DynamicPwdLoginCallback;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SapiAccountService {
    private final Map<String, Integer> requests = new HashMap<>();

    public void getDynamicPwd(GetDynamicPwdCallback callback, String phone, String captcha, Map<String, String> extra) {
        callback.onStart();
        int count = requests.containsKey(phone) ? requests.get(phone) : 0;
        if (phone == null || !phone.matches("1\\d{10}")) {
            callback.onFailure(new GetDynamicPwdResult(-1));
        } else if (count >= 5) {
            // no more codes for this phone
            callback.onFailure(new GetDynamicPwdResult(4));
        } else {
            requests.put(phone, count + 1);
            GetDynamicPwdResult result = new GetDynamicPwdResult(0);
            result.smsCodeLength = 6;
            callback.onSuccess(result);
        }
        callback.onFinish();
    }

    public void dynamicPwdLogin(DynamicPwdLoginCallback callback, String phone, String smsCode) {
        if (!requests.containsKey(phone) || smsCode == null || !smsCode.matches("\\d{6}")) {
            callback.onFailure(-2, "验证码错误");
            return;
        }
        SapiAccount account = new SapiAccount();
        account.username = phone;
        account.uid = String.valueOf(Math.abs(phone.hashCode()));
        account.bduss = UUID.randomUUID().toString();
        SapiAccountManager.getInstance().validate(account);
        callback.onSuccess(account);
    }
}
