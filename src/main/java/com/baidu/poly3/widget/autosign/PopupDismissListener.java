/*
 * Once the error dialog closes, reports failure type 1 with the stored error code and message,
 * which dispatches the result and closes the panel.
 */
package com.baidu.poly3.widget.autosign;

import com.baidu.poly3.widget.PopupDialog;

/**
 * @Description PopupWindow 关闭监听
 */
public class PopupDismissListener implements PopupDialog.DismissListener {
    private final int code;
    private final String message;
    private final AutoSignView autoSignView;

    public PopupDismissListener(AutoSignView autoSignView, int code, String message) {
        this.autoSignView = autoSignView;
        this.code = code;
        this.message = message;
    }

    @Override
    public void onDismiss() {
        AutoSignView.reportResultOf(autoSignView, 1, code, message);
    }
}
