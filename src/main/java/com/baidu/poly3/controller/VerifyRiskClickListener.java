/*
 * Click handler for the VerifyRiskEntity button: at click time it reads the controller's wallet
 * request, passes it with the Activity to RiskController.handleRisk, then dismisses the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class VerifyRiskClickListener implements CommonDialog.OnButtonClinckListener {
    public final VerifyRiskEntity entity;

    public VerifyRiskClickListener(VerifyRiskEntity verifyRiskEntity) {
        this.entity = verifyRiskEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        RiskController.handleRisk(entity.controller, entity.activity, RiskController.getWalletRequest(entity.controller));
        dialog.dismiss();
    }
}
