/*
 * Shows the server's warning in a ConfirmDialog with a single "知道了" button, and calls back once
 * the dialog is closed.
 */
package app.account.widget;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.widget.ConfirmDialog;

/**
 * The warning a login answers with (code 95): the server's message and one button.
 */
public class AccountWarnDialog {

    public static void show(Activity activity, String msg, final WarnCallback callback) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setContent(msg);
        dialog.setButtonB("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback can open other
                // UI.
                dialog.dismiss();
                callback.onCallback();
            }
        });
        dialog.show();
    }
}
