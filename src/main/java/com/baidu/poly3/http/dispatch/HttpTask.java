/*
 * Runs one HttpURLConnection request on a worker thread and turns each outcome into a runnable
 * posted to the requester's main-looper handler: DirectSuccess for 2xx, HttpErrorReport for other
 * statuses, NetworkErrorReport for any thrown error. Common headers are added to the config's
 * headers, then copied onto the connection, and only POST writes a body. Nothing is posted when
 * callback is null, and streams are closed whatever happens.
 */
package com.baidu.poly3.http.dispatch;

import android.text.TextUtils;

import com.baidu.poly3.core.error.ErrorDetail;
import com.baidu.poly3.http.Headers;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.http.api.UrlUtil;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;
import com.baidu.poly3.statistics.ClickStatistics;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.IoUtil;
import com.baidu.poly3.util.Logger;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 通过 HttpURLConnection 执行请求，并将结果回调到主线程
 */
public class HttpTask implements Runnable {

    public final HttpRequester requester;
    public final PolyRequestConfig config;
    public final StringCallBack callback;

    public HttpTask(HttpRequester requester, PolyRequestConfig config, StringCallBack callback) {
        this.requester = requester;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        String path;
        String body;
        boolean isEncrypt;

        ClickStatistics.recordTime("", System.currentTimeMillis());

        body = config.getBody();

        Headers headers = config.getHeaders();

        isEncrypt = config.isEncrypt();

        // Computed before the try block so the catch can still report which path failed.
        path = UrlUtil.getPath(config.getUrl());

        DataOutputStream outStream = null;
        InputStream inputStream = null;

        try {

            HttpHelper.addCommonHeaders(headers, false);

            URL url = new URL(config.getUrl());
            // 通过URL取得HttpURLConnection

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Copies headers after addCommonHeaders, so the common headers are sent as well.
            for (Map.Entry<String, String> headerEntry : headers.map().entrySet()) {
                urlConnection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }

            urlConnection.setConnectTimeout(config.getConnectTimeout());

            urlConnection.setReadTimeout(config.getReadTimeout());

            urlConnection.setRequestMethod(config.getMethod());

            // Only an exact "POST" sends a body; other methods go straight to reading the response
            // code.
            if (TextUtils.equals(config.getMethod(), "POST")) {
                //填入请求体
                urlConnection.setDoInput(true);

                urlConnection.setDoOutput(true);

                urlConnection.setUseCaches(false);

                // 设置URL请求正文的长度
                byte[] data = body.getBytes();
                // Length counts encoded bytes, not characters: a body of "好" is 1 char but 3 bytes
                // in Android's default UTF-8.
                urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

                // 设置URL请求正文的类型
                urlConnection.setRequestProperty("Content-Type", config.getContentType());

                // 建立连接
                urlConnection.connect();

                // 取得HttpURLConnection对应的OutputStream
                outStream = new DataOutputStream(urlConnection.getOutputStream());

                // 输出请求正文
                outStream.write(data);
                // 刷新缓冲区
                outStream.flush();
            }

            // 响应状态码
            int status = urlConnection.getResponseCode();

            String data;
            // Any status from 200 to 299 counts as success; everything else reads the error stream
            // instead.
            if (status >= 200 && status <= 299) {
                inputStream = urlConnection.getInputStream();
                //读取返回包
                if (callback != null) {
                    data = IoUtil.readStream(inputStream);
                    // parseResponse may transform the body using the encrypt flag, and runs here
                    // on the worker thread; an exception from it falls into the catch below.
                    data = callback.parseResponse(config.getUrl(), isEncrypt, data);
                    //向主线程发送
                    HttpRequester.getHandler(requester).post(new DirectSuccess(this, data, status));
                }
            } else {
                inputStream = urlConnection.getErrorStream();

                if (callback != null) {
                    data = IoUtil.readStream(inputStream);

                    // Only the error body is passed on; reporting and the callback happen later on
                    // the main thread.
                    HttpRequester.getHandler(requester).post(new HttpErrorReport(this, status, data, path));
                }
            }
        } catch (Throwable e) {

            StatisticsReporter.report(new StatisticsEvent("1").put("path", path)
                    .put("errMsg", new ErrorDetail("", e).getDetail()));

            Logger.error(config.getMethod() + " FAILED", e);

            if (callback != null) {
                HttpRequester.getHandler(requester).post(new NetworkErrorReport(this, e));
            }
        } finally {
            // outStream stays null for non-POST requests.
            IoUtil.closeQuietly(inputStream, outStream);
        }
    }

}
