/*
 * Handles the cancel click for a CancelVerifyEntity button, the cancel button of the
 * second-authorization risk dialog. It closes the dialog and, if the controller has a panel
 * callback, resets that panel and sets its result to true.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 帐号风控弹窗 -- 取消
 */
public class AccountRiskCancelListener implements CommonDialog.OnButtonClinckListener {

    public final CancelVerifyEntity entity;

    public AccountRiskCancelListener(CancelVerifyEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(Dialog targetDialog) {
        targetDialog.dismiss();
        if (entity.controller.getCallback() != null) {
            entity.controller.getCallback().reset();
            entity.controller.getCallback().setResult(true);
        }
    }
}
