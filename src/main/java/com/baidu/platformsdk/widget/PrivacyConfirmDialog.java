/*
 * Asks the user to accept the login agreement, reusing the page's privacyText so its links stay
 * tappable. The left, plain button reports disagreement and the right, suggested button reports
 * agreement, and each dismisses the dialog first.
 */
package com.baidu.platformsdk.widget;

import android.app.Activity;
import android.view.View;

import app.account.PhoneLoginPage;

/**
 * Asks for the agreement before a login: shows the page's agreement text with its links; agree or
 * disagree goes to the listener.
 */
public class PrivacyConfirmDialog extends ConfirmDialog {

    public interface OnClickPrivacyDialogListener {
        void onAgree();

        void onDisAgree();
    }

    public PrivacyConfirmDialog(Activity activity, PhoneLoginPage page, final OnClickPrivacyDialogListener listener) {
        super(activity);
        setContent(page.privacyText.getText());
        setButtonA("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already gone when the
                // listener acts.
                dismiss();
                listener.onDisAgree();
            }
        }, ButtonType.notSuggestion);
        setButtonB("同意并登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
    }
}
