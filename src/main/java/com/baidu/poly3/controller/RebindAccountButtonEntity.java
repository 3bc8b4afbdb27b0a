/*
 * A dialog button with a fixed rebind label, the same text as BindAccountButtonEntity. Its
 * listener calls RiskController.startRebindAccount rather than startNormalize, using the
 * controller and activity stored here.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 重新绑定按钮
 */
public class RebindAccountButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final Activity activity;

    public RebindAccountButtonEntity(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new RebindAccountClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "重新绑定";
    }
}
