/*
 * A single dialog button with a fixed label that keeps the controller and activity its listener
 * reads. Its listener dismisses the dialog and ends the flow with the controller's error message.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框(OK)
 */
public class AlertOkButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;
    public final Activity activity;

    public AlertOkButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new AlertOkClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "我知道了";
    }
}
