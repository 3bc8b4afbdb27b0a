/*
 * Checks an intent before it is started: resolveActivity returns null when no activity matches,
 * and starting such an intent throws ActivityNotFoundException.
 */
package platform.sdk.core.util;

import android.content.Context;
import android.content.Intent;

/**
 * Intent checks.
 */
public class IntentUtil {

    /** Whether an activity of this app or another answers the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
