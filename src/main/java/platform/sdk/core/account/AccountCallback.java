/*
 * Callback with two outcomes: onSelect to continue, or onFailure with an error number and message.
 * The constructor's context is kept for subclasses.
 */
package platform.sdk.core.account;

import android.content.Context;

/**
 * The answer of AccountService.showLoginList: go on with a login, or why not.
 */
public abstract class AccountCallback {
    protected final Context context;

    public AccountCallback(Context context) {
        this.context = context;
    }

    public abstract void onSelect(Context context);

    public abstract void onFailure(Context context, int errno, String msg);
}
