/*
 * Registers itself for component callbacks at construction, so monitoring starts at once and lasts
 * until release. Low-memory notices are ignored.
 */
package platform.sdk.game.monitor;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells the listener of each screen change (a new configuration: rotation, screen size) until
 * released.
 */
public class ScreenMonitor implements ComponentCallbacks {
    private final Context context;
    private final MonitorListener listener;

    public ScreenMonitor(Context context, MonitorListener listener) {
        // The application context is kept so that no activity is held. release must still be
        // called, or the listener keeps being referenced and notified.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.context.registerComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        listener.onChanged();
    }

    @Override
    public void onLowMemory() {
    }

    public void release() {
        context.unregisterComponentCallbacks(this);
    }
}
