/*
 * Callback receiving an auto-renewal sign result with error codes, a message and extra data.
 */
package com.baidu.poly3.listener;

import org.json.JSONObject;

/**
 * 自动续费签约的结果
 */
public interface PolyAutoSignResultListener {
    void onResult(int errNo, int extErrNo, String errMsg, JSONObject extData);
}
