/*
 * Describes one request for the host's Bdtls channel. It carries the URL and JSON body given at
 * construction, a fresh Headers object per request, and fixed values for the method, content type,
 * encryption flag and timeouts. The static helper queues a failure event with StatisticsReporter,
 * keyed by the URL's path.
 */
package com.baidu.poly3.http.net;

import com.baidu.poly3.http.Headers;
import com.baidu.poly3.http.api.UrlUtil;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

/**
 * 一次请求的描述：JSON 请求体的 POST，不加密
 */
public class PolyRequestConfig {
    private final String url;
    private final String body;
    /**
     * Each config owns its own Headers, so headers added for one request never leak into another.
     */
    private final Headers headers = new Headers();

    public PolyRequestConfig(String url, String jsonBody) {
        this.url = url;
        this.body = jsonBody;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public Headers getHeaders() {
        return headers;
    }

    public boolean isEncrypt() {
        return false;
    }

    public int getConnectTimeout() {
        return 10000;
    }

    public int getReadTimeout() {
        return 15000;
    }

    public String getMethod() {
        return "POST";
    }

    public String getContentType() {
        return "application/json";
    }

    /**
     * 上报 Bdtls 通道的请求失败
     */
    public static void uploadBdtlsEvent(String url, String type, String errDetail) {
        StatisticsReporter.report(new StatisticsEvent("1").put("path", UrlUtil.getPath(url))
                .put("type", type).put("errMsg", errDetail));
    }
}
