package platform.sdk.common.util;

import android.app.Activity;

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
}
