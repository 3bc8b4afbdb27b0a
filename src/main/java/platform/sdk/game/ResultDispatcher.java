/*
 * Unpacks an envelope made by H5DataBuilder.buildResult and hands its code and desc to
 * LoginManager.notifyResult. A missing code becomes 0 and a missing desc becomes null.
 */
package platform.sdk.game;

import org.json.JSONObject;

import app.account.LoginManager;

/**
 * Delivers an SDK result (an H5DataBuilder envelope) to the host's ResultListener.
 */
public class ResultDispatcher {

    public static void dispatch(JSONObject result) {
        LoginManager.getInstance().notifyResult(result.optInt("code"), result.optString("desc", null));
    }
}
