/*
 * Closes the sign-failure dialog when its button is tapped, if the dialog exists and is showing.
 * The dialog's dismiss listener then reports the error.
 */
package com.baidu.poly3.widget.autosign;

import android.view.View;

/**
 * @Description pop window 关闭监听
 */
public class DismissClickListener implements View.OnClickListener {
    private final AutoSignView autoSignView;

    public DismissClickListener(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void onClick(View v) {
        if (AutoSignView.getPopupWindow(autoSignView) != null && AutoSignView.getPopupWindow(autoSignView).isShowing()) {
            AutoSignView.getPopupWindow(autoSignView).dismiss();
        }
    }
}
