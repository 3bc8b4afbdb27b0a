/*
 * Subclasses implement onStart to do the work on RequestTask's background thread. onError and
 * onFinish default to nothing, and cancel does nothing unless overridden.
 */
package platform.sdk.core.request;

import android.content.Context;

/**
 * A request run by {@link RequestTask}: onStart sends it, onError hears a failure to start,
 * onFinish comes last.
 */
public abstract class BaseRequest {
    protected final Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    public abstract void onStart(Context context);

    public void onFinish(Context context) {
    }

    public void onError(Context context, int resultCode, String message) {
    }

    public void cancel() {
    }
}
