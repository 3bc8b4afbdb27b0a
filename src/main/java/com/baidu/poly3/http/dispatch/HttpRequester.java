/*
 * Plain HTTP requester: it checks connectivity, then runs an HttpTask on the thread pool, and the
 * task posts its outcome back through the main-looper handler held here.
 */
package com.baidu.poly3.http.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.baidu.poly3.R;
import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.core.error.ErrorDetail;
import com.baidu.poly3.http.api.UrlUtil;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.thread.ThreadPoolUtil;
import com.baidu.poly3.util.NetworkUtil;

/**
 * 真实网络请求执行
 */
public class HttpRequester implements Requester {

    /**
     * Created on construction and bound to the main looper; HttpTask posts all results through it.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 返回主线程 Handler
     */
    public static Handler getHandler(HttpRequester requester) {
        return requester.uiHandler;
    }

    /**
     * HttpUrlConnection请求方式
     *
     * @param config   请求配置
     * @param callback 请求回调
     */
    private void dispatchRequest(PolyRequestConfig config, StringCallBack callback) {
        // When offline the callback fires synchronously on the calling thread with code 119501,
        // before anything is scheduled, and a statistics event is still reported.
        if (!NetworkUtil.isNetworkConnected()) {
            Exception e = new Exception("network error");
            //网络不可用，直接回调错误
            callback.onError(e, 119501,
                    PolyAppContext.getContext().getResources().getString(R.string.common_error_tips));

            //上报统计
            StatisticsReporter.report(new StatisticsEvent("1")
                    .put("path", UrlUtil.getPath(config.getUrl()))
                    .put("errMsg", new ErrorDetail("", e).getDetail()));
            return;
        }

        // The task keeps this requester only to reach uiHandler from the worker thread.
        HttpTask task = new HttpTask(this, config, callback);
        ThreadPoolUtil.execute(task);
    }

    @Override
    public void execute(PolyRequestConfig config, StringCallBack callback) {
        // Both execute and the offline path run on the caller's thread; only the connection work
        // moves off it.
        dispatchRequest(config, callback);
    }
}
