/*
 * Dismisses the dialog first, then starts the rebind flow through
 * RiskController.startRebindAccount with the entity's controller and activity.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新绑定按钮点击事件
 */
public class RebindAccountClickListener implements CommonDialog.OnButtonClinckListener {
    public final RebindAccountButtonEntity button;

    public RebindAccountClickListener(RebindAccountButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        RiskController.startRebindAccount(button.riskController, button.activity);
    }
}
