/*
 * Dismisses the dialog. Only when the controller has a callback does it call onCancel and then
 * mark the callback cancelled, so with no callback the click just closes the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 取消按钮点击回调
 */
public class CancelClickListener implements CommonDialog.OnButtonClinckListener {
    public final CancelButtonEntity button;

    public CancelClickListener(CancelButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        if (RiskController.getCallback(button.riskController) != null) {
            RiskController.getCallback(button.riskController).onCancel();
            RiskController.getCallback(button.riskController).setCancelled(true);
        }
    }
}
