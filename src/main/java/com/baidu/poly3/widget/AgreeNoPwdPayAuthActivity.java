/*
 * Runs the host's IChannelAuth sign authorization as soon as the activity is created, then
 * finishes with a mapped code. createIntent packs the inputs, with the IChannelAuth travelling as
 * a Serializable extra.
 */
package com.baidu.poly3.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly3.http.Callback;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;

import org.json.JSONObject;

/**
 * 支付宝免密签约：交给宿主的 IChannelAuth 授权，以 "result_key_ali_sign_result" 返回
 * 0 成功、2 网络异常、1 其它失败
 */
public class AgreeNoPwdPayAuthActivity extends Activity {

    public static Intent createIntent(Context context, String payChannel, String signInfo, IChannelAuth channelAuth,
                                      int taskId, String successTip, String source) {
        return new Intent(context, AgreeNoPwdPayAuthActivity.class)
                .putExtra("payChannel", payChannel)
                .putExtra("signInfo", signInfo)
                .putExtra("channelAuth", channelAuth)
                .putExtra("taskId", taskId)
                .putExtra("successTip", successTip)
                .putExtra("source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IChannelAuth channelAuth = (IChannelAuth) getIntent().getSerializableExtra("channelAuth");
        channelAuth.aLiAuth(this, getIntent().getStringExtra("signInfo"), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only code "10000" counts as success; any other code, or a null result, gives 1.
                finishWithResult(result != null && "10000".equals(result.optString("code")) ? 0 : 1);
            }

            @Override
            public void onError(Throwable e, String msg) {
                // Every error callback is reported as 2, without inspecting the cause.
                finishWithResult(2);
            }
        });
    }

    private void finishWithResult(int code) {
        // The activity result is always RESULT_OK, so callers must read the extra to tell success
        // from failure.
        setResult(RESULT_OK, new Intent().putExtra("result_key_ali_sign_result", code));
        finish();
    }
}
