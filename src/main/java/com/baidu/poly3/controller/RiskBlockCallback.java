/*
 * A FactorCallback whose two methods both end the flow with the fixed block error message. On the
 * action path it first opens the passed value as a URL in PolyWebViewActivity when that value is
 * non-empty.
 */
package com.baidu.poly3.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.poly3.widget.activity.PolyWebViewActivity;

/**
 * Description：自定义链接的风控回调
 */
public class RiskBlockCallback implements RiskController.FactorCallback {

    public final RiskController riskController;
    public final Activity activity;

    public RiskBlockCallback(RiskController riskController, Activity activity) {
        this.riskController = riskController;
        this.activity = activity;
    }

    @Override
    public void onFinish(Activity currentActivity) {
        RiskController.finishWithError(riskController, currentActivity, "risk error logic type factor block");
    }

    @Override
    public void onFinishWithAction(Activity currentActivity, String requestValue) {
        // This path uses the activity given at construction, not currentActivity, both to open the
        // page and to finish, whereas onFinish uses currentActivity.
        if (!TextUtils.isEmpty(requestValue)) {
            // 打开答案页
            Intent intent = PolyWebViewActivity.createIntent(activity, requestValue);
            activity.startActivity(intent);
        }
        RiskController.finishWithError(riskController, activity, "risk error logic type factor block");
    }
}
