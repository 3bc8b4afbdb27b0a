/*
 * Reads the current configuration, so the value follows rotation. 0 means the orientation is
 * undefined.
 */
package platform.sdk.core.util;

import android.content.Context;

/**
 * 屏幕信息。
 */
public class ScreenUtils {

    /**
     * 当前方向（1 竖屏，2 横屏）。
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
