/*
 * Uploads a batch of records to the server and reports to a SettleResultListener: status 0 with an
 * empty message on success, or 1 with the error message on failure.
 */
package com.baidu.poly3.http.api;

import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.settle.SettleResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分佣记录上传
 */
public class RecordApi {

    public static void uploadRecords(JSONArray records, final SettleResultListener listener) {
        JSONObject body = new JSONObject();
        try {
            // A JSONException here is only logged, and the request is still sent with whatever
            // body was built.
            body.put("records", records);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.post("/commission/upload", body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                listener.onResult(0, "");
            }

            @Override
            public void onError(Throwable e, String msg) {
                listener.onResult(1, msg);
            }
        });
    }
}
