/*
 * Asks WeChat, through an API created with the given appID, to open a business webview of type 12
 * whose query carries the pre-entrust id.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 执行微信自动续费签约.
 */
public class WechatSignAutoRenew implements IWechatSignAutoRenew {

    public final static String PRE_ENTRUSTWEB_ID = "pre_entrustweb_id";

    @Override
    public void signWechatAutoRenew(Activity activity, String appID, String preEntrustID) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appID);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 12;
        // The query map holds this one entry, keyed pre_entrustweb_id.
        HashMap<String,String> map = new HashMap<>();
        map.put(PRE_ENTRUSTWEB_ID,preEntrustID);
        req.queryInfo = map;
        api.sendReq(req);
    }
}
