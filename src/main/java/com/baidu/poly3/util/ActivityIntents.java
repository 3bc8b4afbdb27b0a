/*
 * Builds intents for the host's risk-verification and pay-authorization pages, and returns them
 * only when an activity in the host's own package handles the action.
 */
package com.baidu.poly3.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 风控验证页与支付授权页的 Intent；宿主未提供对应页面时为 null
 */
public class ActivityIntents {
    /** 风控验证页（cmd：login、bindphone、normalize、realName、validation） */
    public static final String ACTION_RISK = "com.baidu.poly3.action.RISK_VERIFY";
    /** 支付授权（二次授权）页 */
    public static final String ACTION_AUTH = "com.baidu.poly3.action.PAY_AUTH";

    public static Intent getRiskIntent(Activity activity) {
        return resolve(activity, ACTION_RISK);
    }

    public static Intent getAuthIntent(Activity activity) {
        return resolve(activity, ACTION_AUTH);
    }

    private static Intent resolve(Activity activity, String action) {
        // setPackage limits resolution to the calling app, so another app's matching activity
        // cannot be chosen, and no match makes the result null.
        Intent intent = new Intent(action).setPackage(activity.getPackageName());
        return activity.getPackageManager().resolveActivity(intent, 0) == null ? null : intent;
    }
}
