package platform.sdk.core.base;

/**
 * The listener SdkCore keeps for the host; set to null on logout and when a guest session starts.
 */
public interface SdkListener {
}
