/*
 * A dialog button with a fixed rebind label. Its listener dismisses the dialog and calls
 * RiskController.startNormalize with the controller and activity kept here.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新绑定按钮
 */
public class BindAccountButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final Activity activity;

    public BindAccountButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new BindAccountClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "重新绑定";
    }
}
