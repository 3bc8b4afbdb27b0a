/*
 * Main-thread runnable delivering a successful Bdtls response to the delegate.
 */
package com.baidu.poly3.http.dispatch;

/**
 * Bdtls 请求成功回调，在主线程执行
 */
public class PostSuccess implements Runnable {

    public final BdtlsCallback callback;
    public final String body;
    public final int statusCode;

    public PostSuccess(BdtlsCallback callback, String body, int status) {
        this.callback = callback;
        this.body = body;
        this.statusCode = status;
    }

    @Override
    public void run() {
        // A null or empty body reaches the delegate as "", never null.
        callback.delegate.onSuccess(BdtlsRequester.nullToEmpty(callback.requester, body), statusCode);
    }
}
