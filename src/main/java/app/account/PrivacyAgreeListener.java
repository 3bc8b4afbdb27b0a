/*
 * Answers the privacy confirmation dialog for one pending click: agreeing checks the page's
 * privacy box and replays the stored view's click through the page's login handler, while
 * disagreeing leaves the box unchecked and does nothing more.
 */
package app.account;

import android.view.View;

import com.baidu.platformsdk.widget.PrivacyConfirmDialog;

public class PrivacyAgreeListener implements PrivacyConfirmDialog.OnClickPrivacyDialogListener {
    public final LoginClickListener listener;
    public final View view;

    public PrivacyAgreeListener(LoginClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAgree() {
        PhoneLoginPage.getPrivacyCheckBox(this.listener.page).setChecked(true);
        PhoneLoginPage.handleLoginClick(this.listener.page, this.listener.activity, this.view);
    }

    @Override
    public void onDisAgree() {
        PhoneLoginPage.getPrivacyCheckBox(this.listener.page).setChecked(false);
    }
}
