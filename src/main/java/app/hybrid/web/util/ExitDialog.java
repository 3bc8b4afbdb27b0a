/*
 * AlertDialog that asks the player to confirm leaving the game. "退出" calls ExitListener.onExit and
 * "取消" just closes the dialog.
 */
package app.hybrid.web.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 退出游戏确认框
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(Context context, final ExitListener listener) {
        super(context);
        setMessage("确定要退出游戏吗？");
        setButton(BUTTON_POSITIVE, "退出", (dialog, which) -> listener.onExit());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
    }
}
