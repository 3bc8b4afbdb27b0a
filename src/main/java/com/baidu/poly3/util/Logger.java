/*
 * Thin wrapper over android.util.Log. All methods use the fixed tag except d, which takes the
 * caller's tag.
 */
package com.baidu.poly3.util;

import android.util.Log;

/**
 * 收银台日志
 */
public class Logger {
    private static final String TAG = "PolyCashier";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
