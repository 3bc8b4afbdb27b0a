/*
 * Asks the server whether a sign contract or the current order is done. Both replies go through
 * one shared callback that checks the named status field. Callers learn only success, or failure
 * with a message.
 */
package com.baidu.poly3.wallet.check;

import android.os.Bundle;

import com.baidu.poly3.core.config.PayConfigManager;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.util.param.PolyParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务端查询签约状态与订单支付状态
 */
public class SignChecker {

    /** 签约状态：signStatus 1 为已签约 */
    public static void check(PolyParam polyParam, OrderCheckCallback callback) {
        HttpHelper.post("/sign/check", HttpHelper.toJson(polyParam.getUserParams()), new StatusCallback("signStatus", callback));
    }

    /** 当前订单（TYPE_PAY 参数中的 orderId）的支付状态：payStatus 1 为已支付 */
    public static void queryOrderResult(OrderCheckCallback callback) {
        Bundle params = PayConfigManager.getInstance().getUserParams(PayConfigManager.TYPE_PAY);
        JSONObject body = new JSONObject();
        try {
            // Without TYPE_PAY params, orderId is null, and put with null removes the key, so the
            // body goes out without an orderId.
            body.put("orderId", params == null ? null : params.getString("orderId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.post("/cashier/orderStatus", body, new StatusCallback("payStatus", callback));
    }

    private static class StatusCallback extends Callback<JSONObject> {
        private final String key;
        private final OrderCheckCallback callback;

        StatusCallback(String key, OrderCheckCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject result) {
            // A missing field reads as 0, so only an explicit 1 succeeds; otherwise the message
            // reads, for example, "payStatus 0".
            if (result.optInt(key) == 1) {
                callback.onPaySucceeded();
            } else {
                callback.onPayFailed(key + " " + result.optInt(key));
            }
        }

        @Override
        public void onError(Throwable e, String msg) {
            // Request failures also end in onPayFailed, carrying the request's message.
            callback.onPayFailed(msg);
        }
    }
}
