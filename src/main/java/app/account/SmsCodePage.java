/*
 * A page for entering an SMS login code. createView reads loginPhoneNum and loginPhoneCodeLen from
 * the page arguments to show the phone and limit the input length. Tapping the login button sends
 * the phone and the typed code to the passport dynamic password login. On success the page closes
 * and passes the SapiAccount to its opener as a LoginCallback. On failure it shows the server's
 * message and stays open for another try.
 */
package app.account;

import android.app.Activity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.DynamicPwdLoginCallback;

import platform.sdk.core.page.BasePage;
import platform.sdk.core.page.PageHost;
import platform.sdk.core.res.ResourceIds;

/**
 * Enter the SMS code sent to loginPhoneNum; a passport sign-in with it is handed back to the
 * opening page (a LoginCallback), which finishes the login.
 */
public class SmsCodePage extends BasePage {
    private EditText codeInput;
    private TextView errorText;

    public SmsCodePage(PageHost host) {
        super(host);
    }

    @Override
    public View createView(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(ResourceIds.getLayoutId(activity, "bdp_view_sms_code"), null);
        ((TextView) root.findViewById(ResourceIds.getId(activity, "tv_sms_phone"))).setText("验证码已发送至 " + getArguments().getString("loginPhoneNum"));
        codeInput = (EditText) root.findViewById(ResourceIds.getId(activity, "et_sms_code"));
        // Input is capped at the expected code length. For example, loginPhoneCodeLen 6 blocks a
        // seventh digit.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getArguments().getInt("loginPhoneCodeLen"))});
        errorText = (TextView) root.findViewById(ResourceIds.getId(activity, "tv_sms_error"));
        return root;
    }

    @Override
    public void bindEvents(Activity activity, View rootView) {
        rootView.findViewById(ResourceIds.getId(activity, "btn_sms_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The phone comes from the arguments and the code from the field at tap time. Passport's
        // onSuccess or onFailure carries the result.
        SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(new DynamicPwdLoginCallback() {
            @Override
            public void onSuccess(SapiAccount account) {
                // The opener is cast before finish, and the callback is called after the page is
                // finished. An opener that is not a LoginCallback fails with a ClassCastException.
                LoginCallback callback = (LoginCallback) getOpener();
                finish(true, null);
                callback.onCallback(0, null, account);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                // The server's message is shown as is. The field keeps its text, so the user can
                // correct it and tap again.
                errorText.setText(resultMsg);
                errorText.setVisibility(View.VISIBLE);
            }
        }, getArguments().getString("loginPhoneNum"), codeInput.getText().toString());
    }
}
