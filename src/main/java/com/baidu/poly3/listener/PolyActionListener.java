/*
 * Callback for cashier progress events, each with a sub-code and extra JSON.
 */
package com.baidu.poly3.listener;

import org.json.JSONObject;

/**
 * 收银台过程中的动作通知（10 面板展示、20 下单、30 支付结果）
 */
public interface PolyActionListener {
    void onResult(int event, int subCode, JSONObject extraInfo);
}
