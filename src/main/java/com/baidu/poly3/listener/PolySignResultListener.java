/*
 * Callback receiving the result of opening the sign capability, with details and extra data.
 */
package com.baidu.poly3.listener;

import org.json.JSONObject;

/**
 * 开通签约能力的结果
 */
public interface PolySignResultListener {
    void onResult(int result, int subResult, String resultDesc, JSONObject extraInfo);
}
