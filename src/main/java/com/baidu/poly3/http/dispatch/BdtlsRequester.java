/*
 * Sends requests through the Bdtls ability from PolyAppContext, wrapping the caller's callback in
 * a BdtlsCallback that hops back to the main thread.
 */
package com.baidu.poly3.http.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;

/**
 * 通过 Bdtls 通道发起请求
 */
public class BdtlsRequester implements Requester {

    /**
     * Bound to the main looper at construction, so every result posted through it runs on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler(BdtlsRequester requester) {
        return requester.mainHandler;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the result is never null.
     */
    private String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * Static accessor used by PostSuccess to normalize the response body.
     */
    public static String nullToEmpty(BdtlsRequester requester, String str) {
        return requester.emptyIfNull(str);
    }

    /**
     * 发起 Bdtls 请求
     *
     * @param config   请求配置
     * @param callback 请求回调
     */
    @Override
    public void execute(PolyRequestConfig config, StringCallBack callback) {

        // Passes true here where HttpTask passes false; the headers object is modified in place
        // before sending.
        HttpHelper.addCommonHeaders(config.getHeaders(), true);

        PolyAppContext.getPolyAppAbility().getBdtlsAbility().doBdtlsRequest(config, new BdtlsCallback(this, callback, config));
    }
}
