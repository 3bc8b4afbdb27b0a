/*
 * A singleton that produces the JSON the H5 side receives. buildResult makes the envelope that
 * ResultDispatcher later unpacks. buildH5Data serialises the app id and, when someone is logged
 * in, the user's id, display name and guest flag. On a JSONException the stack trace is printed
 * and the partly filled object is still returned.
 */
package platform.sdk.game.h5;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.LoginManager;
import platform.sdk.core.base.SdkCore;

/**
 * Builds the JSON exchanged with the H5 side: result envelopes and the data the float H5 page gets.
 */
public class H5DataBuilder {
    private static final H5DataBuilder INSTANCE = new H5DataBuilder();

    public static H5DataBuilder getInstance() {
        return INSTANCE;
    }

    /** {code, desc, data, callback}; null values are left out. */
    public JSONObject buildResult(int code, String desc, Object data, String callback) {
        JSONObject result = new JSONObject();
        try {
            // Each put returns the same object, so the chain fills one envelope, and a
            // JSONException stops it at that key.
            result.put("code", code).put("desc", desc).put("data", data).put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The app and the logged-in user, without the token (the caller logs it). */
    public String buildH5Data() {
        JSONObject data = new JSONObject();
        LoginSession user = LoginManager.getInstance().getLoginUser();
        try {
            data.put("appid", SdkCore.getInstance().getAppId());
            // With no login, only appid is written.
            if (user != null) {
                data.put("uid", user.getUserId()).put("displayName", user.getDisplayName()).put("guest", user.isGuest());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
