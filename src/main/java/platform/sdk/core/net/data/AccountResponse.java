/*
 * Wraps an answer's data. getAccount builds a new Account from UserID on each call, with an empty
 * id when it is missing.
 */
package platform.sdk.core.net.data;

import api.common.model.Account;

import org.json.JSONObject;

/**
 * The order status answer: the account of the order.
 */
public class AccountResponse {
    private final JSONObject data;

    public AccountResponse(JSONObject data) {
        this.data = data;
    }

    public Account getAccount() {
        return new Account(data.optString("UserID"));
    }
}
