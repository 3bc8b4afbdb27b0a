/*
 * Main-thread runnable posted by HttpTask after a 2xx response; it hands the already parsed body
 * and status to the task's callback.
 */
package com.baidu.poly3.http.dispatch;

/**
 * 请求成功回调
 */
public class DirectSuccess implements Runnable {

    public final HttpTask task;
    public final String body;
    public final int statusCode;

    public DirectSuccess(HttpTask task, String body, int statusCode) {
        this.task = task;
        this.body = body;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        task.callback.onSuccess(body, statusCode);
    }
}
