package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class AcknowledgeClickListener implements CommonDialog.OnButtonClinckListener {
    public final AcknowledgeEntity entity;

    public AcknowledgeClickListener(AcknowledgeEntity acknowledgeEntity) {
        this.entity = acknowledgeEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        // Unlike the verify listeners, this one dismisses before passing the controller's risk
        // message to finishWithError.
        dialog.dismiss();
        RiskController.finishWithError(entity.controller, entity.activity, RiskController.getErrorMessage(entity.controller));
    }
}
