/*
 * Click handler for the VerifyAuthEntity button: at click time it reads the controller's wallet
 * request, passes it with the Activity to RiskController.handleRisk, then dismisses the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class VerifyAuthClickListener implements CommonDialog.OnButtonClinckListener {
    public final VerifyAuthEntity entity;

    public VerifyAuthClickListener(VerifyAuthEntity verifyAuthEntity) {
        this.entity = verifyAuthEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        RiskController.handleRisk(entity.controller, entity.activity, RiskController.getWalletRequest(entity.controller));
        dialog.dismiss();
    }
}
