package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.OpenApp;

import org.json.JSONException;
import org.json.JSONObject;

public class DrmbPayChannel {

    public static final String DECP_PAY_SCHEME = "dcep://uniwallet/unipay";

    public static final String DECP_PAY_STATUS_SUCCESS = "0000";
    public static final String DECP_PAY_STATUS_CANCEL = "0002";
    public static final String DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_SUCCESS = "0003";
    public static final String DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_FAIL = "0004";
    public static final String DECP_PAY_STATUS_FAIL = "0001";

    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_DECP_ORDER_NO = "orderNo";
    public static final String KEY_DECP_PROCESS_STATUS = "procSts";
    public static final String KEY_DECP_TRADE_DATE_TIME = "trdDtTm";
    public static final String KEY_DECP_PROCESS_INFORMATION = "procInf";

    public static ChannelPayCallback sCallback;

    public void pay(Activity activity, ChannelPayInfo info, ChannelPayCallback callback) {
        if (info == null || info.payInfo == null) {
            callback.onResult(3, "drmb pay info error");
            return;
        }
        OpenApp.openSchema(activity, DECP_PAY_SCHEME + "?" + info.payInfo.optString(KEY_SCHEME, ""));
        sCallback = callback;
    }

    public static void handleDrmbResult(Context context, Intent intent) {
        if (intent == null) {
            if (sCallback != null) {
                StatusResult statusResult = new StatusResult(3, "数币返回失败");
                sCallback.onResult(3, statusResult.toString());
            }
            sCallback = null;
            return;
        }
        String orderNo = intent.getStringExtra(KEY_DECP_ORDER_NO);
        String procSts = intent.getStringExtra(KEY_DECP_PROCESS_STATUS);
        String trdDtTm = intent.getStringExtra(KEY_DECP_TRADE_DATE_TIME);
        String procInf = intent.getStringExtra(KEY_DECP_PROCESS_INFORMATION);

        int resultCode;
        // 0000, 0003 and 0004 all count as success (0) and 0002 as cancel (2). 0001, a missing
        // procSts or any unknown value gives 3.
        if (DECP_PAY_STATUS_SUCCESS.equals(procSts) ||
                DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_SUCCESS.equals(procSts) ||
                DECP_PAY_STATUS_SUCCESS_AND_PUSH_CHILD_WALLET_FAIL.equals(procSts)) {
            resultCode = 0;
        } else if (DECP_PAY_STATUS_CANCEL.equals(procSts)) {
            resultCode = 2;
        } else {
            resultCode = 3;
        }
        JSONObject jsonObject = new JSONObject();
        // Missing extras are null, and put with a null value removes the key, so the JSON holds
        // only the extras the intent carried.
        try {
            jsonObject.put(KEY_DECP_ORDER_NO, orderNo);
            jsonObject.put(KEY_DECP_PROCESS_STATUS, procSts);
            jsonObject.put(KEY_DECP_TRADE_DATE_TIME, trdDtTm);
            jsonObject.put(KEY_DECP_PROCESS_INFORMATION, procInf);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("resultJson:" + jsonObject.toString());
        // With no pending callback the result is only logged; nothing is kept for a later pay.
        if (sCallback != null) {
            StatusResult statusResult = new StatusResult(resultCode, jsonObject.toString());
            sCallback.onResult(resultCode, statusResult.toString());
        }
        // Cleared so a later result reaches no callback. The null-intent branch clears it as well.
        sCallback = null;
    }

}
