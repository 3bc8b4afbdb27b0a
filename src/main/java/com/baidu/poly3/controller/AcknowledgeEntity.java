package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Button labelled 我知道了. It holds the controller and the Activity that its listener passes to
 * finishWithError.
 */
public class AcknowledgeEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController controller;
    public final Activity activity;

    public AcknowledgeEntity(RiskController riskController, Activity activity) {
        this.controller = riskController;
        this.activity = activity;
    }

    @Override
    public String getButtonText() {
        return "我知道了";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new AcknowledgeClickListener(this);
    }
}
