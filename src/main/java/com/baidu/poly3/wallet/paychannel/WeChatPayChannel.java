/*
 * Sends a WeChat app payment request built from pay info and maps WeChat's response code to a
 * callback code. pay builds a PayReq from payInfo, checks the appid, then WeChat installation and
 * pay-API support. If sendReq succeeds, it stores the callback in a static field.
 * handlerPayResult, given the SDK's BaseResp, reports to that field and then clears it. The
 * callback and payChannel are static, so every instance shares them.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPayChannel {

    public static final String KEY_APPID = "appid";
    public static final String KEY_PARTNERID = "partnerid";
    public static final String KEY_PACKAGE_ALIAS = "packagealias";
    public static final String KEY_NONCE_STR = "noncestr";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_PREPAYID = "prepayid";
    public static final String KEY_SIGN = "sign";

    /* 微信返回结果的状态码 */
    public final static int WX_PAY_SUCCESS = 0;
    public final static int WX_PAY_CANCEL = -2;
    public final static int WX_PAY_FAILED = -1;

    /**
     * Static and named like pay's parameter, which hides it inside pay. That is why the assignment
     * there is written WeChatPayChannel.callback.
     */
    public static ChannelPayCallback callback;
    public static String payChannel;

    /**
     * Copies seven payInfo keys into a PayReq; packagealias goes into packageValue. optString
     * gives empty strings for missing keys, so the appid check in pay catches a missing appid.
     * With null info or payInfo the PayReq comes back unfilled.
     */
    private PayReq getPayReq(ChannelPayInfo info) {
        PayReq req = new PayReq();
        if (info != null && info.payInfo != null) {
            req.appId = info.payInfo.optString(KEY_APPID);
            req.partnerId = info.payInfo.optString(KEY_PARTNERID);
            req.prepayId = info.payInfo.optString(KEY_PREPAYID);
            req.packageValue = info.payInfo.optString(KEY_PACKAGE_ALIAS);
            req.nonceStr = info.payInfo.optString(KEY_NONCE_STR);
            req.timeStamp = info.payInfo.optString(KEY_TIMESTAMP);
            req.sign = info.payInfo.optString(KEY_SIGN);
        }
        return req;
    }

    public void pay(Activity activity, ChannelPayInfo info, ChannelPayCallback callback) {
        try {
            if (info == null || info.payInfo == null) {
                callback.onResult(3, "wx pay info error");
                return;
            }
            // Set before any validation, so a failed attempt still overwrites the static
            // payChannel.
            payChannel = info.channel;
            PayReq req = getPayReq(info);
            // Checks run in order: appid, then installation, then API level. Each failure sends
            // code 3 with StatusResult code -104, -101 or -102. sendReq returning false, or any
            // throwable, gives -404404.
            if (req == null || TextUtils.isEmpty(req.appId)) {
                StatusResult r = new StatusResult("-104", "调起微信支付失败");
                callback.onResult(3, r.toString());
                return;
            }
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
            msgApi.registerApp(req.appId);
            // 先判断是否安装微信
            if (!msgApi.isWXAppInstalled()) {
                Toast.makeText(activity, "您没有安装微信，请选择其他支付方式", Toast.LENGTH_SHORT)
                        .show();
                StatusResult r = new StatusResult("-101",
                        "没有安装微信");
                callback.onResult(3, r.toString());
                return;
            }
            // 判断当前微信的版本是否支持微信支付
            if (msgApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                Toast.makeText(activity, "微信版本不支持，请选择其他支付方式", Toast.LENGTH_SHORT)
                        .show();

                StatusResult r = new StatusResult("-102",
                        "微信版本不支持");
                callback.onResult(3, r.toString());
                return;
            }
            if (msgApi.sendReq(req)) {
                // Assigned only after a successful send. Without the class name this would assign
                // the parameter to itself and leave the static callback unchanged.
                WeChatPayChannel.callback = callback;
            } else {
                StatusResult r = new StatusResult("-404404",
                        "调起微信支付失败");
                callback.onResult(3, r.toString());
            }

        } catch (Throwable e) {
            if (callback != null) {
                StatusResult r = new StatusResult("-404404",
                        "调起微信支付失败");
                callback.onResult(3, r.toString());
            }
            Logger.error("WeChatPay Error", e);
        }
    }

    public static void handlerPayResult(Context context, BaseResp resp) {
        if (resp == null) {
            if (callback != null) {
                StatusResult r = new StatusResult("-1001",
                        "微信返回失败");
                callback.onResult(3, r.toString());
            }
        } else {
            // A null response reports -1001 with code 3. errCode 0 gives 0 with a fixed success
            // message, -2 gives 2, and -1 or any other code gives 3; those carry errCode and
            // errStr.
            switch (resp.errCode) {
                case WX_PAY_SUCCESS:
                    if (callback != null) {
                        StatusResult r = new StatusResult(resp.errCode, "微信支付成功");
                        callback.onResult(0, r.toString());
                    }
                    break;
                case WX_PAY_FAILED:
                    if (callback != null) {
                        StatusResult r = new StatusResult(resp.errCode, resp.errStr);
                        callback.onResult(3, r.toString());
                    }
                    break;
                case WX_PAY_CANCEL:
                    if (callback != null) {
                        StatusResult r = new StatusResult(resp.errCode, resp.errStr);
                        callback.onResult(2, r.toString());
                    }
                    break;
                default:
                    if (callback != null) {
                        StatusResult r = new StatusResult(resp.errCode, resp.errStr);
                        callback.onResult(3, r.toString());
                    }
                    break;
            }
        }
        // Cleared on every call, null response included, so a second response finds no callback
        // and is dropped.
        callback = null;
    }

}
