/*
 * Callback with no arguments that runs when the warning dialog closes.
 */
package app.account.widget;

/**
 * Called when the account warning dialog is closed.
 */
public interface WarnCallback {
    void onCallback();
}
