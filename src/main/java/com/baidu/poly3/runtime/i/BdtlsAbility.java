/*
 * Host-supplied encrypted channel: it reports whether it can be used and runs a PolyRequestConfig,
 * delivering results through a StringCallBack.
 */
package com.baidu.poly3.runtime.i;

import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;

/**
 * 宿主提供的 Bdtls 加密通道能力
 */
public interface BdtlsAbility {
    void doBdtlsRequest(PolyRequestConfig config, StringCallBack callback);

    boolean isBdtlsAviable();
}
