/*
 * The float ball's singleton for run-time lookups. The activity comes from GameSdkFacade's
 * hostContext by a cast, so it works only when the SDK was set up with an Activity. Each
 * getActivityLauncher call builds a new launcher with null arguments.
 */
package platform.sdk.game;

import android.app.Activity;

import platform.sdk.core.ActivityLauncher;
import platform.sdk.core.GameSdkFacade;

/**
 * The SDK's runtime context for the float ball: the game activity, the edge-hide permission and
 * the activity launcher.
 */
public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    /** Whether the ball may use the full-screen edge mode. */
    public boolean edgeHideAllowed = true;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public boolean isEdgeHideAllowed() {
        return edgeHideAllowed;
    }

    /** The game activity the SDK was initialised with. */
    public Activity getActivity() {
        return (Activity) GameSdkFacade.getInstance().hostContext;
    }

    public ActivityLauncher getActivityLauncher() {
        return new ActivityLauncher(null, null);
    }
}
