/*
 * Holds the cashier server host and extracts a URL's path part for statistics events.
 */
package com.baidu.poly3.http.api;

import android.net.Uri;

public class UrlUtil {
    /** 收银台服务端 */
    public static final String HOST = "https://cashier.poly.example";

    /**
     * @return 地址的路径部分，用于统计
     */
    public static String getPath(String url) {
        return Uri.parse(url).getPath();
    }
}
