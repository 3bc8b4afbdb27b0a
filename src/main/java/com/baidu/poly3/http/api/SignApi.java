/*
 * Sign-related server calls, reached through a lazily created singleton. Three of the calls post
 * the host's Bundle from a PolyParam, converted by HttpHelper.toJson, and hand the raw JSON reply
 * back. confirmSign posts a Bundle directly and reduces the reply to its signStatus integer.
 */
package com.baidu.poly3.http.api;

import android.os.Bundle;

import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.util.param.PolyParam;

import org.json.JSONObject;

/**
 * 签约相关接口，请求体为宿主参数
 */
public class SignApi {
    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile SignApi instance;

    public static SignApi getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (SignApi.class) {
                if (instance == null) {
                    instance = new SignApi();
                }
            }
        }
        return instance;
    }

    /** 申请开通签约能力：signInfo、signLogicType、payChannel、signPromptData */
    public void applySign(PolyParam polyParam, Callback<JSONObject> callback) {
        HttpHelper.post("/sign/applySign", HttpHelper.toJson(polyParam.getUserParams()), callback);
    }

    /** 服务端确认签约，回调签约状态（1 已签约） */
    public void confirmSign(Bundle params, final Callback<Integer> callback) {
        HttpHelper.post("/sign/confirmSign", HttpHelper.toJson(params), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optInt gives 0 when signStatus is missing or not numeric, so only an explicit 1
                // reads as signed.
                callback.onSuccess(result.optInt("signStatus"));
            }

            @Override
            public void onError(Throwable e, int errNo, String msg) {
                callback.onError(e, errNo, msg);
            }
        });
    }

    /** 自动续费可签约的渠道列表 */
    public void queryChannels(PolyParam polyParam, Callback<JSONObject> callback) {
        HttpHelper.post("/sign/queryChannels", HttpHelper.toJson(polyParam.getUserParams()), callback);
    }

    /** 用宿主参数中的 payChannel 签约：signLogicType、signInfo */
    public void sign(PolyParam polyParam, Callback<JSONObject> callback) {
        HttpHelper.post("/sign/sign", HttpHelper.toJson(polyParam.getUserParams()), callback);
    }
}
