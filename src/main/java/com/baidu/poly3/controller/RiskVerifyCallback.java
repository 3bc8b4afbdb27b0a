/*
 * A FactorCallback tied to a PayPanel. onFinish ends the flow with the fixed alert error message.
 * onFinishWithAction only writes verifyData under "passVerify" into the panel's user params, and
 * neither finishes the flow nor notifies.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.PayPanel;

/**
 * Description：风控验证回调
 */
public class RiskVerifyCallback implements RiskController.FactorCallback {

    public final PayPanel payPanel;
    public final RiskController riskController;

    public RiskVerifyCallback(RiskController riskController, PayPanel payPanel) {
        this.riskController = riskController;
        this.payPanel = payPanel;
    }

    @Override
    public void onFinish(Activity activity) {
        RiskController.finishWithError(riskController, activity, "risk error logic type factor alert");
    }

    @Override
    public void onFinishWithAction(Activity activity, String verifyData) {
        if (payPanel != null) {
            payPanel.getUserParam().putString("passVerify", verifyData);
        }
    }
}
