/*
 * Small Activity and screen helpers: a liveness check before UI work, the system status bar
 * height, and dp-to-pixel conversion.
 */
package platform.sdk.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * Activity 状态。
 */
public class ActivityUtils {

    /**
     * 为空、正在结束或已销毁。
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** -1 when unknown. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, hence -1.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : -1;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
