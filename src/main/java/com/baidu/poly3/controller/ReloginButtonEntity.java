/*
 * A dialog button with a fixed relogin label. Each getClickListener call returns a new
 * ReloginClickListener, which reads the controller and activity stored here to start login.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新登录按钮
 */
public class ReloginButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final Activity activity;

    public ReloginButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new ReloginClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "重新登录";
    }
}
