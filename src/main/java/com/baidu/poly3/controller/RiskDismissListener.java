/*
 * Click handler for the RiskCancelEntity button: it dismisses the dialog first, then, only when
 * the controller has a callback, calls restorePanel followed by setCancelled(true); with no
 * callback only the dismissal happens.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

public class RiskDismissListener implements CommonDialog.OnButtonClinckListener {
    public final RiskCancelEntity entity;

    public RiskDismissListener(RiskCancelEntity riskCancelEntity) {
        this.entity = riskCancelEntity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        if (RiskController.getCallback(this.entity.controller) != null) {
            RiskController.getCallback(this.entity.controller).restorePanel();
            RiskController.getCallback(this.entity.controller).setCancelled(true);
        }
    }
}
