/*
 * Wraps android.util.Log at the verbose, debug, info and error levels. String.valueOf turns a null
 * message into the text "null", so Log never receives null. The Class overload uses the simple
 * class name as the tag.
 */
package platform.sdk.core.util;

import android.util.Log;

/**
 * SDK 日志。
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Class<?> cls, String msg) {
        debug(cls.getSimpleName(), msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
