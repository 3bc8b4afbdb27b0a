/*
 * Holds process-wide static state for the SDK: the application context set when a cashier flow
 * starts, the app ability implementation, and a pre-release environment flag. All three are plain
 * static fields, so each setter replaces the previous value for every caller.
 */
package com.baidu.poly3.context;

import android.content.Context;

import com.baidu.poly3.bdtls.DefaultAppAbility;
import com.baidu.poly3.runtime.i.IPolyAppAbility;

/**
 * context相关
 */
public class PolyAppContext {

    public static Context context;

    public static IPolyAppAbility polyAppAbility;
    /** 是否是预发布环境 */
    public static boolean preOnline = false;

    public static Context getContext() {
        return context;
    }

    public static void setPolyAppAbility(IPolyAppAbility polyAppAbility) {
        PolyAppContext.polyAppAbility = polyAppAbility;
    }

    /**
     * 获取app通用能力，未设置时使用默认实现
     *
     * @return IPolyAppAbility
     */
    public static IPolyAppAbility getPolyAppAbility() {
        // Falls back to DefaultAppAbility on first use. Once created, that default stays until
        // setPolyAppAbility replaces it.
        if (polyAppAbility == null) {
            polyAppAbility = new DefaultAppAbility();
        }
        return polyAppAbility;
    }

    public static void setContext(Context context) {
        PolyAppContext.context = context;
    }

    public static boolean isPreOnline() {
        return preOnline;
    }

    public static void setPreOnline(boolean preOnline) {
        PolyAppContext.preOnline = preOnline;
    }
}
