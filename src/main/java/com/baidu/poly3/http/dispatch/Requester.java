/*
 * Common entry point for HttpRequester and BdtlsRequester; results arrive only through the
 * callback.
 */
package com.baidu.poly3.http.dispatch;

import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;

public interface Requester {
    void execute(PolyRequestConfig config, StringCallBack callback);
}
