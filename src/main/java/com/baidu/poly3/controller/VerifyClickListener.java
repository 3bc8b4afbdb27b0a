/*
 * Starts validation through RiskController.startValidation before dismissing the dialog, which is
 * the reverse of the other button listeners, where the dismissal comes first.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 去验证按钮点击回调
 */
public class VerifyClickListener implements CommonDialog.OnButtonClinckListener {
    public final VerifyButtonEntity button;

    public VerifyClickListener(VerifyButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        RiskController.startValidation(button.riskController, button.activity);
        dialog.dismiss();
    }
}
