/*
 * Wall-clock time in milliseconds, used for login and action timestamps.
 */
package platform.sdk.core.base;

public class TimeUtils {

    /** The current time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
