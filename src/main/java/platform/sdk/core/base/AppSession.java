/*
 * Local logout cleanup: clearLocal empties the session preferences file asynchronously and drops
 * SdkTasks' prefetched data, so later isPending checks report true.
 */
package platform.sdk.core.base;

import android.content.Context;

/**
 * The session kept on this device.
 */
public class AppSession {

    /** Wipes the stored LoginSession and the account data fetched for it. */
    public static void clearLocal(Context context) {
        context.getSharedPreferences("bdp_login_session", Context.MODE_PRIVATE).edit().clear().apply();
        SdkTasks.clearPrefetched();
    }
}
