/*
 * Dismisses the dialog, then ends the risk flow through RiskController.finishWithError with the
 * controller's error message. It behaves like AlertOkClickListener; only the entity type differs.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框(我知道了)的按钮点击回调
 */
public class AlertRetryClickListener implements CommonDialog.OnButtonClinckListener {
    public final AlertRetryButtonEntity button;

    public AlertRetryClickListener(AlertRetryButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.finishWithError(button.riskController,
                button.activity, RiskController.getErrorMessage(button.riskController));
    }
}
