/*
 * Closes the dialog first, then resets the controller's panel and sets its result to true. When
 * the controller has no callback, only the dismissal happens.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 风控点击监听器 -- 取消
 */
public class RiskDialogCancelListener implements CommonDialog.OnButtonClinckListener {

    public final RiskDialogCancelButton entity;

    public RiskDialogCancelListener(RiskDialogCancelButton entity) {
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
