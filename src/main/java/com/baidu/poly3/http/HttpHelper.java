/*
 * Helpers for calls to the cashier server: common headers, a JSON POST sent through
 * BdtlsRequester, and Bundle-to-JSON conversion for request bodies. The POST parses the string
 * response into a JSONObject for the caller.
 */
package com.baidu.poly3.http;

import android.os.Build;
import android.os.Bundle;

import com.baidu.poly3.http.api.UrlUtil;
import com.baidu.poly3.http.dispatch.BdtlsRequester;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * 公共请求头
     *
     * @param bdtls 是否走 Bdtls 通道
     */
    public static void addCommonHeaders(Headers headers, boolean bdtls) {
        headers.set("User-Agent", "PolyCashier/3.0 (Android " + Build.VERSION.RELEASE + ")");
        headers.set("Accept", "application/json");
        if (bdtls) {
            // Marks requests that go over the Bdtls channel.
            headers.set("X-Poly-Bdtls", "1");
        }
    }

    /**
     * 向收银台服务端 POST JSON，回调 data 部分
     *
     * @param path 接口路径，如 "/sign/sign"
     */
    public static void post(String path, JSONObject body, final Callback<JSONObject> callback) {
        new BdtlsRequester().execute(new PolyRequestConfig(UrlUtil.HOST + path, body.toString()), new StringCallBack() {
            @Override
            public void onSuccess(String response, int statusCode) {
                try {
                    // A body that is not valid JSON is reported through onError with the HTTP
                    // status code instead of onSuccess.
                    callback.onSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    callback.onError(e, statusCode, e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e, int errorNo, String msg) {
                callback.onError(e, errorNo, msg);
            }
        });
    }

    /**
     * 把参数 Bundle 转为请求体 JSON
     */
    public static JSONObject toJson(Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    // wrap converts nested values such as arrays and collections into JSON types.
                    // A key that still fails is logged and skipped, so one bad value does not drop
                    // the rest.
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }
}
