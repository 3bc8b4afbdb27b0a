package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Button labelled 再次验证. It holds the controller and the Activity that its listener passes to
 * startValidation.
 */
public class RetryVerifyEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController controller;
    public final Activity activity;

    public RetryVerifyEntity(RiskController riskController, Activity activity) {
        this.controller = riskController;
        this.activity = activity;
    }

    @Override
    public String getButtonText() {
        return "再次验证";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new RetryVerifyClickListener(this);
    }
}
