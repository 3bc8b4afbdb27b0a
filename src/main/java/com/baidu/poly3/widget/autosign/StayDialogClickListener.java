/*
 * Handles the stay dialog's buttons: confirm closes the panel as a user cancel with code 30001,
 * while cancel leaves the panel open.
 */
package com.baidu.poly3.widget.autosign;

import com.baidu.poly3.core.staydialog.StayDialogCallback;

/**
 * @Description StayDialog按钮的点击事件
 */
public class StayDialogClickListener implements StayDialogCallback {
    private final AutoSignView autoSignView;

    public StayDialogClickListener(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void onConfirm() {
        AutoSignView.reportResultOf(autoSignView, 2, 30001, "");
    }

    @Override
    public void onCancel() {
    }
}
