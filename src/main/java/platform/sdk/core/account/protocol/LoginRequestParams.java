/*
 * Builds the login-info request body from SdkCore's common params plus UserName; callers post
 * toJson to getPath.
 */
package platform.sdk.core.account.protocol;

import android.content.Context;

import org.json.JSONObject;

import platform.sdk.core.base.SdkCore;

/**
 * The login info request (/sdk/loginInfo): the app, and the user who was logged in before.
 */
public class LoginRequestParams {
    private final JSONObject body;

    private LoginRequestParams(JSONObject body) {
        this.body = body;
    }

    public static LoginRequestParams create(Context context, String prevUser) {
        // When prevUser is null, JSONObject.put drops the key, so the body then carries no
        // UserName.
        return new LoginRequestParams(SdkCore.getInstance().baseParams("UserName", prevUser));
    }

    public String getPath() {
        return "/sdk/loginInfo";
    }

    public JSONObject toJson() {
        return body;
    }
}
