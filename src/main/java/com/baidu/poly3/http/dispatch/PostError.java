/*
 * Main-thread runnable for a failed Bdtls request: it reports an event with the request URL and
 * error detail, then passes the original error, code and message to the delegate.
 */
package com.baidu.poly3.http.dispatch;

import com.baidu.poly3.core.error.ErrorDetail;
import com.baidu.poly3.http.net.PolyRequestConfig;

/**
 * Bdtls 通信错误处理，在主线程执行
 */
public class PostError implements Runnable {

    public final BdtlsCallback callback;
    public final Throwable error;
    public final int statusCode;
    public final String message;

    public PostError(BdtlsCallback callback, Throwable error, int statusCode, String message) {
        this.callback = callback;
        this.error = error;
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public void run() {
        String url = callback.config.getUrl();
        // Reporting happens before the delegate is called, so the event is sent even if the
        // delegate throws.
        PolyRequestConfig.uploadBdtlsEvent(url, "",
                new ErrorDetail(error).getDetail());
        callback.delegate.onError(error, statusCode, message);
    }
}
