/*
 * Turns the returned intent extras into a callback code. pay hands the scheme to OpenApp and parks
 * the callback in sCallback, and handleZhiMaResult later reports to it once and clears it. A
 * second pay before a result replaces the earlier callback, which then gets no result.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.OpenApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a scheme from the pay info and waits for handleZhiMaResult. The pending callback is static,
 * so it outlives the Activity that started payment.
 */
public class AliZhiMaPayChannel {

    public static final String POLY_ALI_ZHIMA_SUCCESS_RESULT = "0";
    public static final String POLY_ALI_ZHIMA_FAILE_RESULT = "2";

    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_TYPE = "type";

    public static ChannelPayCallback sCallback;

    public void pay(Activity activity, ChannelPayInfo info, ChannelPayCallback callback) {
        if (info == null || info.payInfo == null) {
            callback.onResult(3, "alizhima pay info error");
            return;
        }
        OpenApp.openSchema(activity, info.payInfo.optString(KEY_SCHEME, ""));
        // Stored only after the scheme is opened; the bad-info branch above returns without
        // touching any earlier sCallback.
        sCallback = callback;
    }

    public static void handleZhiMaResult(Context context, Intent intent) {
        if (intent == null) {
            if (sCallback != null) {
                StatusResult statusResult = new StatusResult(3, "芝麻先享返回失败");
                sCallback.onResult(3, statusResult.toString());
            }
            sCallback = null;
            return;
        }
        String statusCode = intent.getStringExtra(KEY_STATUS_CODE);
        String type = intent.getStringExtra(KEY_TYPE);

        int resultCode;
        // statusCode "0" gives code 0. Any other value, including a missing extra (null), gives 2,
        // so code 3 comes only from the null-intent branch.
        if (POLY_ALI_ZHIMA_SUCCESS_RESULT.equals(statusCode)) {
            resultCode = 0;
        } else {
            resultCode = 2;
        }
        JSONObject targetJson = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing statusCode or type
            // extra is simply absent from the JSON string.
            targetJson.put(KEY_STATUS_CODE, statusCode);
            targetJson.put(KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("statusCode --->" + " " + statusCode);
        Logger.debug("resultJson --->" + " " + targetJson.toString());
        if (sCallback != null) {
            StatusResult statusResult = new StatusResult(resultCode, targetJson.toString());
            sCallback.onResult(resultCode, statusResult.toString());
        }
        // Cleared so a second result is not delivered. The null-intent branch clears it as well.
        sCallback = null;
    }
}
