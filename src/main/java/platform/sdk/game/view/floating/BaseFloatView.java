/*
 * Shared state for float-ball views: public fields let subclasses and the SDK share the icon, the
 * handler, the icon resource, the auto-hide task and whether the big bubble shows. The constructor
 * ignores its context, so subclasses set these fields themselves.
 */
package platform.sdk.game.view.floating;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Base of the floating-ball views: the icon, the UI handler and the shared flags. The SDK holds a
 * ball as this type to show and destroy it.
 */
public abstract class BaseFloatView {
    public ImageView iconView;
    public Handler handler;
    public boolean bigBubbleShowing;
    public int iconResource;
    public Runnable autoHideTask;

    public BaseFloatView(Context context) {
    }

    /** Removes the ball's windows and stops its work. */
    public abstract void destroy();

    public abstract boolean checkVisible();
}
