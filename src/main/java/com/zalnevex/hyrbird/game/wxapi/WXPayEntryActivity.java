/*
 * Handles the intent WeChat sends back after an app payment: the WeChat SDK decodes it, onResp
 * hands the response and this activity to WeChatPayChannel, and the activity finishes right after,
 * so nothing is displayed.
 */
package com.zalnevex.hyrbird.game.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.poly3.wallet.paychannel.WeChatPayChannel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the outcome of an app pay; it goes to WeChatPayChannel.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPayChannel.handlerPayResult(this, resp);
    }
}
