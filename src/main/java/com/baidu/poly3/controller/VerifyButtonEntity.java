/*
 * A dialog button with a fixed verify label. getClickListener returns a new VerifyClickListener on
 * each call, which uses the controller and activity kept here to start validation.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 去验证按钮
 */
public class VerifyButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;
    public final Activity activity;

    public VerifyButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new VerifyClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "去验证";
    }
}
