/*
 * Unwraps the server envelope on the request thread and returns the data object's text, or throws
 * so that the requester can call onError.
 */
package com.baidu.poly3.http.net.callback;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 请求回调。服务端应答 {"errno":0,"msg":"...","data":{...}}，成功时回调 data 的 JSON 文本
 */
public abstract class StringCallBack {

    public abstract void onSuccess(String response, int statusCode);

    public abstract void onError(Throwable e, int errorNo, String msg);

    /**
     * 在请求线程中解析应答；errno 非 0 时抛出异常，由请求方转为 onError
     */
    public String parseResponse(String url, boolean isEncrypt, String body) throws Exception {
        JSONObject json = new JSONObject(body);
        // A missing errno reads as -1 and also fails. For example, {"errno":2,"msg":"busy"} throws
        // "errno 2: busy". A reply without a data object gives "{}".
        int errno = json.optInt("errno", -1);
        if (errno != 0) {
            throw new IOException("errno " + errno + ": " + json.optString("msg"));
        }
        JSONObject data = json.optJSONObject("data");
        return data == null ? "{}" : data.toString();
    }
}
