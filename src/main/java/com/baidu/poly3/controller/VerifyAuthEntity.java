/*
 * Dialog button labelled 去验证 that keeps a controller and an Activity; each call to
 * getClickListener returns a new VerifyAuthClickListener, which hands both to
 * RiskController.handleRisk when clicked.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

public class VerifyAuthEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController controller;
    public final Activity activity;

    public VerifyAuthEntity(RiskController riskController, Activity activity) {
        this.controller = riskController;
        this.activity = activity;
    }

    @Override
    public String getButtonText() {
        return "去验证";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new VerifyAuthClickListener(this);
    }
}
