/*
 * Runs one BaseRequest's lifecycle as a single task on SdkTasks' executor, so all its callbacks
 * come on a background thread.
 */
package platform.sdk.core.request;

import android.content.Context;

import platform.sdk.core.base.SdkTasks;

/**
 * Runs a request on the SDK's executor.
 */
public class RequestTask {
    private final Context context;
    private final BaseRequest request;

    public RequestTask(Context context, BaseRequest request) {
        this.context = context;
        this.request = request;
    }

    public void execute() {
        SdkTasks.getExecutor().execute(() -> {
            try {
                request.onStart(context);
            } catch (RuntimeException e) {
                // Only RuntimeException reaches onError, with code -1; onFinish runs in every case
                // through finally.
                request.onError(context, -1, e.toString());
            } finally {
                request.onFinish(context);
            }
        });
    }
}
