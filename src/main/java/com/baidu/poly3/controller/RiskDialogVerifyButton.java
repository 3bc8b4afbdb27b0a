/*
 * Describes the verify button of the PASS_CHECK_VERIFY risk dialog. It keeps the controller and
 * the activity, and the listener it returns reads both through this entity to start verification.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 风控弹窗 -- 验证
 */
public class RiskDialogVerifyButton extends CommonDialog.ButtonViewEntity {

    public final RiskController controller;
    public final Activity activity;

    public RiskDialogVerifyButton(RiskController controller, final Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new RiskDialogVerifyListener(this);
    }

    @Override
    public String getButtonText() {
        return "去验证";
    }
}
