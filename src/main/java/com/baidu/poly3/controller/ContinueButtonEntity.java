/*
 * A single dialog button with a fixed label, the same as the OK and retry buttons. Its listener
 * dismisses the dialog and finishes with the controller's error message, reading the controller
 * and activity stored here.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框
 */
public class ContinueButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;
    public final Activity activity;

    public ContinueButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new ContinueClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "我知道了";
    }
}
