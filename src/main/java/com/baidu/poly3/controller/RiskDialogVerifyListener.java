/*
 * On a click, starts the controller's real-name step with the stored activity, and only after that
 * dismisses the dialog.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 风控弹窗 -- 验证
 */
public class RiskDialogVerifyListener implements CommonDialog.OnButtonClinckListener {

    public final RiskDialogVerifyButton entity;

    public RiskDialogVerifyListener(RiskDialogVerifyButton entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(Dialog targetDialog) {
        entity.controller.startRealName(entity.activity);
        targetDialog.dismiss();
    }
}
