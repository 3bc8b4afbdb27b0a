/*
 * Closes the dialog, then ends the flow by passing the entity's controller, its activity and the
 * controller's current error message to RiskController.finishWithError.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框的按钮点击回调
 */
public class ContinueClickListener implements CommonDialog.OnButtonClinckListener {
    public final ContinueButtonEntity button;

    public ContinueClickListener(ContinueButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.finishWithError(button.riskController,
                button.activity, RiskController.getErrorMessage(button.riskController));
    }
}
