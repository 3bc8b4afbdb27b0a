/*
 * Handles the single button's click by dismissing the dialog, then reporting the controller's
 * current error message through RiskController.finishWithError, using the activity held by the
 * button entity.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框(OK)的按钮点击回调
 */
public class AlertOkClickListener implements CommonDialog.OnButtonClinckListener {
    public final AlertOkButtonEntity button;

    public AlertOkClickListener(AlertOkButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.finishWithError(button.riskController,
                button.activity, RiskController.getErrorMessage(button.riskController));
    }
}
