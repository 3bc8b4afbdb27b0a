/*
 * A FactorCallback that either cancels or retries with verify data. onFinish calls onCancel and
 * then setCancelled(true) when the controller has a callback. onFinishWithAction stores verifyData
 * under "passVerify" in the wallet request's user params, if a request exists, and then calls
 * notifyResult with false.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

/**
 * Description：风控刷新回调
 */
public class RiskRefreshCallback implements RiskController.FactorCallback {

    public final RiskController riskController;

    public RiskRefreshCallback(RiskController riskController) {
        this.riskController = riskController;
    }

    @Override
    public void onFinish(Activity activity) {
        if (RiskController.getCallback(riskController) != null) {
            RiskController.getCallback(riskController).onCancel();
            RiskController.getCallback(riskController).setCancelled(true);
        }
    }

    @Override
    public void onFinishWithAction(Activity activity, String verifyData) {
        if (RiskController.getWalletRequest(riskController) != null) {
            RiskController.getWalletRequest(riskController).userParam.putString("passVerify", verifyData);
        }
        RiskController.notifyResult(riskController, false);
    }
}
