/*
 * Decides whether a click on the login page needs privacy consent first: if the privacy box is
 * unchecked and the view is not the normal-login icon, a PrivacyConfirmDialog opens whose agree
 * path replays the click; otherwise the page handles it at once.
 */
package app.account;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.widget.PrivacyConfirmDialog;

public class LoginClickListener implements View.OnClickListener {
    public final Activity activity;
    public final PhoneLoginPage page;

    public LoginClickListener(PhoneLoginPage page, Activity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (!PhoneLoginPage.getPrivacyCheckBox(this.page).isChecked() && v != PhoneLoginPage.getNormalLoginIcon(this.page)) {
            new PrivacyConfirmDialog(this.activity, PhoneLoginPage.getPage(this.page), new PrivacyAgreeListener(this, v)).show();
        } else {
            PhoneLoginPage.handleLoginClick(this.page, this.activity, v);
        }
    }
}
