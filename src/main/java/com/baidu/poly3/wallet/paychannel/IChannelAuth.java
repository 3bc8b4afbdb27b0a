package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;

import com.baidu.poly3.http.Callback;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 宿主实现的渠道授权能力；随 Intent 传递，因此可序列化
 */
public interface IChannelAuth extends Serializable {

    /**
     * 支付宝签约授权，回调 {"code": "10000" 成功 / "60001" 用户取消 / 其它失败}
     */
    void aLiAuth(Activity activity, String signInfo, Callback<JSONObject> callback);
}
