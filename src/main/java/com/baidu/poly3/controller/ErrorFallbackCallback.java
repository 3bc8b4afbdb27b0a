package com.baidu.poly3.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.poly3.widget.activity.PolyWebViewActivity;

public class ErrorFallbackCallback implements RiskController.FactorCallback {
    public final RiskController controller;

    @Override
    public void onFinish(Activity activity) {
        RiskController.finishWithError(this.controller, activity, "risk error logic type factor block");
    }

    /**
     * A null or empty action only skips opening the web page. finishWithError still runs with the same
     * fixed message that onFinish uses.
     */
    @Override
    public void onFinishWithAction(Activity activity, String requestValue) {
        if (!TextUtils.isEmpty(requestValue)) {
            activity.startActivity(PolyWebViewActivity.createIntent(activity, requestValue));
        }
        RiskController.finishWithError(this.controller, activity, "risk error logic type factor block");
    }

    public ErrorFallbackCallback(RiskController riskController) {
        this.controller = riskController;
    }
}
