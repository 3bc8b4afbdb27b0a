/*
 * Holds the resultStatus, result and memo values read from an Alipay pay result map, for
 * AliPayChannel's handler.
 */
package com.baidu.poly3.wallet.paychannel;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {

    public String resultStatus;
    public String result;
    public String memo;

    /**
     * A null map or missing keys leave fields null, and other keys are ignored; a null
     * resultStatus ends in the handler's code-3 branch.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
