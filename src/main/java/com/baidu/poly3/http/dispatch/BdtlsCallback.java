/*
 * Adapts a Bdtls result to the wrapped StringCallBack by posting a PostSuccess or PostError to the
 * requester's main-looper handler, so the delegate runs on the main thread rather than the thread
 * delivering the result.
 */
package com.baidu.poly3.http.dispatch;

import android.os.Handler;

import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;

/**
 * 将 Bdtls 请求结果转发到主线程的回调
 */
public class BdtlsCallback extends StringCallBack {

    public final BdtlsRequester requester;
    public final StringCallBack delegate;
    /**
     * Kept only so PostError can report the request URL.
     */
    public final PolyRequestConfig config;

    public BdtlsCallback(BdtlsRequester requester, StringCallBack delegate, PolyRequestConfig config) {
        this.requester = requester;
        this.delegate = delegate;
        this.config = config;
    }

    @Override
    public void onSuccess(String response, int statusCode) {
        // Without a delegate or handler the result is dropped silently; the check keeps
        // PostSuccess and PostError from dereferencing null later.
        if (delegate == null || BdtlsRequester.getHandler(requester) == null) {
            return;
        }
        Handler handler = BdtlsRequester.getHandler(requester);
        handler.post(new PostSuccess(this, response, statusCode));
    }

    @Override
    public void onError(Throwable e, int errorNo, String strMsg) {
        if (delegate == null || BdtlsRequester.getHandler(requester) == null) {
            return;
        }
        Handler handler = BdtlsRequester.getHandler(requester);
        handler.post(new PostError(this, e, errorNo, strMsg));
    }
}
