/*
 * Persists the risk-verification flag in the private "poly_risk" preferences, and apply writes it
 * to disk asynchronously.
 */
package com.baidu.poly3.storage;

import android.content.Context;

import com.baidu.poly3.context.PolyAppContext;

/**
 * 风控步骤结果的本地存储
 */
public class RiskStorage {

    /** 记录用户已通过风控验证（登录、绑定手机、正规化） */
    public static void saveVerified(boolean verified) {
        PolyAppContext.getContext().getSharedPreferences("poly_risk", Context.MODE_PRIVATE)
                .edit().putBoolean("verified", verified).apply();
    }
}
