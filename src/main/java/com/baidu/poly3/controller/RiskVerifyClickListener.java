/*
 * Click handler for the RiskVerifyEntity button: it calls RiskController.startVerify with the
 * entity's controller and Activity, then dismisses the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class RiskVerifyClickListener implements CommonDialog.OnButtonClinckListener {
    public final RiskVerifyEntity entity;

    public RiskVerifyClickListener(RiskVerifyEntity riskVerifyEntity) {
        this.entity = riskVerifyEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        RiskController.startVerify(entity.controller, entity.activity);
        dialog.dismiss();
    }
}
