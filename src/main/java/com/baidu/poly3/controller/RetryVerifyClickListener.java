/*
 * Click handler for the RetryVerifyEntity button: it calls RiskController.startValidation with the
 * entity's controller and Activity, and only afterwards dismisses the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class RetryVerifyClickListener implements CommonDialog.OnButtonClinckListener {
    public final RetryVerifyEntity entity;

    public RetryVerifyClickListener(RetryVerifyEntity retryVerifyEntity) {
        this.entity = retryVerifyEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        RiskController.startValidation(entity.controller, entity.activity);
        dialog.dismiss();
    }
}
