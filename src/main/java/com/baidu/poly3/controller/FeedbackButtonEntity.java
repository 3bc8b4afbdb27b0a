/*
 * A feedback button with a fixed label. Its listener opens the controller's answer page when one
 * is set, then finishes with the controller's error message, using the activity kept here.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 问题反馈按钮
 */
public class FeedbackButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;
    public final Activity activity;

    public FeedbackButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new FeedbackClickListener(this);
    }

    @Override
    public String getButtonText() {
        return "问题反馈";
    }
}
