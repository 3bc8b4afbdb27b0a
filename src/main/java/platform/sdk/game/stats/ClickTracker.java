/*
 * A singleton that turns float-ball clicks and exposures into ActionRequests for ActionManager.
 * The id form uses the context stored by init, so FloatInitializer.init must run before it. The
 * name form takes the caller's context. Each event sets either the id or the name and leaves the
 * other null.
 */
package platform.sdk.game.stats;

import android.content.Context;

import platform.sdk.core.action.ActionManager;
import platform.sdk.core.action.ActionRequest;

/**
 * The float ball's click and exposure statistics, sent as actions (an id or a name) to the
 * platform server.
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();
    private Context context;

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    /** Set up by FloatInitializer. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onEvent(String eventId) {
        send(context, eventId, null);
    }

    public void onEvent(Context context, String eventName) {
        send(context, null, eventName);
    }

    private static void send(Context context, String id, String name) {
        ActionRequest request = new ActionRequest();
        request.setAction(id, name);
        ActionManager.getInstance(context).dispatch(request);
    }
}
