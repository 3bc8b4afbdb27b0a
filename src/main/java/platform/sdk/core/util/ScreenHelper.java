/*
 * A singleton that reads window state from the window's layout attributes. isFullScreen tests only
 * the FLAG_FULLSCREEN bit, so a status bar hidden through system UI visibility flags reports
 * false.
 */
package platform.sdk.core.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window state.
 */
public class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the window hides the status bar. */
    public boolean isFullScreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
