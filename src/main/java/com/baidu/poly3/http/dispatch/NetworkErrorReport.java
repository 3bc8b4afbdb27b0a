/*
 * Main-thread runnable that fails an HttpTask's callback after a thrown error, with the error
 * itself and a fixed tip string.
 */
package com.baidu.poly3.http.dispatch;

import com.baidu.poly3.R;
import com.baidu.poly3.context.PolyAppContext;

/**
 * 请求异常处理
 */
public class NetworkErrorReport implements Runnable {

    public final HttpTask task;
    public final Throwable error;

    public NetworkErrorReport(HttpTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        // -1000 is the errorNo for thrown errors, whereas HttpErrorReport passes the real HTTP
        // status.
        task.callback.onError(error, -1000,
                PolyAppContext.getContext().getResources().getString(R.string.poly_error_tips));
    }

}
