/*
 * Stand-in for the Alipay Android SDK's PayTask (com.alipay.sdk.app, the "alipaysdk" aar, not served
 * from a Maven repository). A billing stand-in: it pays nothing and always answers unpaid
 * (resultStatus 6001, as when the user leaves the Alipay page).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showLoading, which Alipay's payV2 uses to pay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
