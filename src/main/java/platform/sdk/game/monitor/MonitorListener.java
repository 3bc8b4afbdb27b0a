/*
 * ScreenMonitor calls this on each configuration change. The call carries no details, so a
 * listener reads any screen state it needs itself.
 */
package platform.sdk.game.monitor;

public interface MonitorListener {
    void onChanged();
}
