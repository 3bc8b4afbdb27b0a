/*
 * Readiness is derived, not stored: isReady is true as soon as SdkCore.init has been given a
 * non-null app key.
 */
package platform.sdk.core.base;

/**
 * The SDK's statistics side; ready once the SDK is initialised with its app key.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return SdkCore.getInstance().getAppKey() != null;
    }
}
