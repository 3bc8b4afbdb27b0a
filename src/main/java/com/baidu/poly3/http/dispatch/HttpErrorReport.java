/*
 * Main-thread runnable posted by HttpTask for a non-2xx response: it reports a statistics event
 * for the path, then fails the callback.
 */
package com.baidu.poly3.http.dispatch;

import com.baidu.poly3.R;
import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.core.error.ErrorDetail;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

import java.io.IOException;

/**
 * 通信错误处理
 */
public class HttpErrorReport implements Runnable {

    public final HttpTask task;
    public final int statusCode;
    public final String body;
    public final String path;

    public HttpErrorReport(HttpTask task, int status, String body, String path) {
        this.task = task;
        this.statusCode = status;
        this.body = body;
        this.path = path;
    }

    @Override
    public void run() {
        // Status and error body go into the message, e.g. 404 with body "x" gives "status code
        // 404, response x".
        IOException error = new IOException("status code " + statusCode + ", response " + body);

        StatisticsReporter.report(new StatisticsEvent("1").put("path", path)
                .put("errMsg", new ErrorDetail("", error).getDetail()));

        // The raw HTTP status becomes errorNo, while the user-facing text is a fixed resource
        // string, not the server body.
        task.callback.onError(error, statusCode, PolyAppContext.getContext().getResources().getString(R.string.poly_error_tips));
    }

}
