/*
 * Submits each task to the executor SdkTasks supplies, so all work sent this way shares that one
 * executor.
 */
package platform.sdk.core.util;

import platform.sdk.core.base.SdkTasks;

/**
 * Runs work on the SDK's background executor.
 */
public class ThreadUtil {

    public static void execute(Runnable task) {
        SdkTasks.getExecutor().execute(task);
    }
}
