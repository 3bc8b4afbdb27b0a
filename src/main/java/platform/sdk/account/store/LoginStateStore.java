/*
 * Turns the current login session into a member session after a guest binds an account: it clears
 * the guest flag, stores the session, then has LoginManager re-read its state.
 */
package platform.sdk.account.store;

import android.content.Context;

import common.sdk.core.account.model.LoginSession;

import app.account.LoginManager;

/**
 * The stored login state.
 */
public class LoginStateStore {

    /** After a guest's account was bound: the session is a full member's now; saves it and re-reads the SDK state. */
    public static void update(Context context) {
        LoginSession session = LoginManager.getInstance().getLoginUser();
        if (session != null) {
            session.setGuest(false);
            session.save(context);
        }
        // Runs even when no session is logged in, so the manager's state is refreshed either way.
        LoginManager.getInstance().refreshState(context);
    }
}
