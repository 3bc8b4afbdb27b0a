/*
 * Dismisses the dialog first, then hands the entity's controller and activity to
 * RiskController.startNormalize. Unlike the rebind button's listener, it does not call
 * startRebindAccount.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新绑定按钮点击事件
 */
public class BindAccountClickListener implements CommonDialog.OnButtonClinckListener {
    public final BindAccountButtonEntity button;

    public BindAccountClickListener(BindAccountButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.startNormalize(button.riskController, button.activity);
    }
}
