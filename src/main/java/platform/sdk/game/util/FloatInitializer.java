/*
 * Gives ClickTracker its application context, which id-based click events need before they are
 * sent.
 */
package platform.sdk.game.util;

import android.content.Context;

import platform.sdk.game.stats.ClickTracker;

/**
 * Setup of what the float ball reports through.
 */
public class FloatInitializer {

    public static void init(Context context) {
        ClickTracker.getInstance().init(context);
    }
}
