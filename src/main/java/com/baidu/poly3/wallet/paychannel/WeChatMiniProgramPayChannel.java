/*
 * Launches a WeChat mini program through the WeChat open SDK and relays the result it sends back.
 * pay checks for an appid, then that WeChat is installed and supports the pay API, then sends a
 * WXLaunchMiniProgram request. Only a successful sendReq parks the callback in the static
 * sCallback. handleWxMiniProgramResult, given the SDK response, parses its extMsg JSON and calls
 * sCallback once before clearing it.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.util.Logger;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatMiniProgramPayChannel {
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_PATH = "path";
    public static final String KEY_MINIPROGRAM_TYPE = "miniprogramType";

    public static final String KEY_APPID = "appid";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_RESULT = "result";
    public static final String CASHIER_FLAG = "cashierSDK";

    /* 微信返回结果的状态码 */
    public final static int WX_PAY_SUCCESS = 0;
    public final static int WX_PAY_CANCEL = -2;
    public final static int WX_PAY_FAILED = -1;

    /**
     * Set only by a successful sendReq. It is cleared only when a launch-mini-program response is
     * handled, so responses of other types leave it pending.
     */
    public static ChannelPayCallback sCallback;

    public void pay(Activity activity, ChannelPayInfo info, ChannelPayCallback callback) {
        // A failure before the request is sent calls the callback with code 3. The StatusResult
        // code is -104 for no appid, -101 when WeChat is not installed, -102 when its version is
        // too low, and -404404 when sendReq returns false or anything throws.
        try {
            if (info == null || info.payInfo == null) {
                callback.onResult(3, "wx pay info error");
                return;
            }
            final String appId = info.payInfo.optString(KEY_APPID);
            if (TextUtils.isEmpty(appId)) {
                StatusResult r = new StatusResult("-104",
                        "调起微信支付失败");
                callback.onResult(3, r.toString());
                return;
            }
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, appId);
            wxApi.registerApp(appId);
            // 先判断是否安装微信
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(activity, "您没有安装微信，请选择其他支付方式", Toast.LENGTH_SHORT)
                        .show();
                StatusResult r = new StatusResult("-101", "没有安装微信");
                callback.onResult(3, r.toString());
                return;
            }
            // 判断当前微信的版本是否支持微信支付
            if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                Toast.makeText(activity, "微信版本不支持，请选择其他支付方式", Toast.LENGTH_SHORT)
                        .show();

                StatusResult r = new StatusResult("-102", "微信版本不支持");
                callback.onResult(3, r.toString());
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = info.payInfo.optString(KEY_USER_NAME);
            req.path = info.payInfo.optString(KEY_PATH);
            // optInt gives 0 when miniprogramType is missing.
            req.miniprogramType = info.payInfo.optInt(KEY_MINIPROGRAM_TYPE);
            if (wxApi.sendReq(req)) {
                sCallback = callback;
            } else {
                StatusResult r = new StatusResult("-404404",
                        "调起微信支付失败");
                callback.onResult(3, r.toString());
            }

        } catch (Throwable e) {
            // A null callback also ends here: with null info, the callback.onResult call throws
            // NullPointerException, and the throwable is only logged.
            if (callback != null) {
                StatusResult r = new StatusResult("-404404",
                        "调起微信支付失败");
                callback.onResult(3, r.toString());
            }
            Logger.error("WeChatPay Error", e);
        }
    }

    public static void handleWxMiniProgramResult(Context context, BaseResp resp) {
        if (null != resp && resp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp response = (WXLaunchMiniProgram.Resp) resp;
            if (ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM == response.getType()) {
                String extMsg = response.extMsg;
                try {
                    JSONObject respJson = new JSONObject(extMsg);
                    Logger.debug("respJson:" + respJson.toString());
                    // When flag is cashierSDK, statusCode (default -1) becomes the callback code
                    // as is, with result as the message. For example,
                    // {"flag":"cashierSDK","statusCode":0,"result":"ok"} gives onResult(0, ...).
                    String flag = respJson.optString(KEY_FLAG, "");
                    int statusCode = respJson.optInt(KEY_STATUS_CODE, -1);
                    String result = respJson.optString(KEY_RESULT,"");
                    if (TextUtils.equals(CASHIER_FLAG, flag)) {
                        if (sCallback != null) {
                            StatusResult statusResult = new StatusResult(statusCode, result);
                            sCallback.onResult(statusCode, statusResult.toString());
                        }
                    } else {
                        if (sCallback != null) {
                            StatusResult statusResult = new StatusResult(resp.errCode, resp.errStr);
                            sCallback.onResult(3, statusResult.toString());
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("WeChatMiniProgramPayChannel:" + e.getMessage());
                    if (sCallback != null) {
                        StatusResult statusResult = new StatusResult(resp.errCode, resp.errStr);
                        sCallback.onResult(3, statusResult.toString());
                    }
                }
                // Cleared after every handled launch response, whichever branch ran, so one result
                // reaches the callback at most once.
                sCallback = null;
            }
        }
    }

}
