/*
 * Dismisses the dialog, then calls RiskController.startLogin with the entity's controller and
 * activity.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新登录按钮点击回调
 */
public class ReloginClickListener implements CommonDialog.OnButtonClinckListener {
    public final ReloginButtonEntity button;

    public ReloginClickListener(ReloginButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.startLogin(button.riskController, button.activity);
    }
}
