/*
 * Process-wide store of host parameters, keyed by flow type. The payment flow's Bundle under
 * TYPE_PAY also supplies the panel type and pay mode through getPayParam.
 */
package com.baidu.poly3.core.config;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存宿主每类流程（支付 TYPE_PAY、自动签约 TYPE_AUTO_SIGN）传入的参数
 */
public class PayConfigManager {
    public static final String TYPE_PAY = "TYPE_PAY";
    private static volatile PayConfigManager instance;
    private final Map<String, Bundle> userParams = new HashMap<>();

    public static PayConfigManager getInstance() {
        // Double-checked locking: volatile on instance makes the fully built object visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (PayConfigManager.class) {
                if (instance == null) {
                    instance = new PayConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A later call for the same type replaces the earlier Bundle, which is stored as given.
     */
    public synchronized void putUserParams(String type, Bundle params) {
        userParams.put(type, params);
    }

    /**
     * @return 该类流程当前的参数，未设置时为 null
     */
    public synchronized Bundle getUserParams(String type) {
        return userParams.get(type);
    }

    /** 面板类型："HALF"、"NONE" 等 */
    public String getPanelType() {
        return getPayParam("panelType");
    }

    /** 支付模式："DIRECTPAY"、"SIGN_AND_PAY_SCHEME" 等 */
    public String getPayMode() {
        return getPayParam("payMode");
    }

    private String getPayParam(String key) {
        Bundle params = getUserParams(TYPE_PAY);
        // Null when no payment parameters have been stored.
        return params == null ? null : params.getString(key);
    }
}
