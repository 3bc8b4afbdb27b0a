/*
 * Called when the player confirms exit in ExitDialog.
 */
package app.hybrid.web.util;

public interface ExitListener {
    void onExit();
}
