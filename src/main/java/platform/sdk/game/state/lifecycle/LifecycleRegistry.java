/*
 * A singleton that defers FloatWindow state callbacks to the game activity's window. Posting to
 * the decor view runs onReady on the UI thread once the view is attached. context must be an
 * Activity, or the cast throws.
 */
package platform.sdk.game.state.lifecycle;

import android.app.Activity;
import android.content.Context;

import app.floatwindow.FloatWindow;

/**
 * Runs callbacks once the game screen is ready.
 */
public class LifecycleRegistry {
    private static final LifecycleRegistry INSTANCE = new LifecycleRegistry();

    public static LifecycleRegistry getInstance() {
        return INSTANCE;
    }

    /** context is the game activity; its screen is ready once its views are attached (View.post runs then). */
    public void addCallback(Context context, FloatWindow.StateCallback callback) {
        ((Activity) context).getWindow().getDecorView().post(callback::onReady);
    }
}
