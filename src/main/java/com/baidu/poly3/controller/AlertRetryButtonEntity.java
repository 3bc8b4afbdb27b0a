/*
 * A single dialog button with the same fixed label as AlertOkButtonEntity. Each getClickListener
 * call returns a new AlertRetryClickListener bound to this entity, which reads the controller and
 * activity stored here.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 单个按钮弹框(我知道了)
 */
public class AlertRetryButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;
    public final Activity activity;

    public AlertRetryButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new AlertRetryClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "我知道了";
    }
}
