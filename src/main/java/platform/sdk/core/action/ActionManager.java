/*
 * Posts statistics actions. dispatch turns an ActionRequest into a body, and send, also used by
 * ActionDispatcher, stamps it with app id, user id and time before posting with no callback.
 */
package platform.sdk.core.action;

import android.content.Context;

import app.account.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.base.TimeUtils;

/**
 * Sends statistics actions to the platform server (/sdk/action); the answer is not used.
 */
public class ActionManager {
    private static ActionManager instance;

    public static synchronized ActionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    public void dispatch(ActionRequest request) {
        try {
            // A null name is dropped by JSONObject.put, so the body then has only "action".
            JSONObject body = new JSONObject().put("action", request.id).put("name", request.name);
            send(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Adds the app id, the user and the time, then posts. */
    static void send(JSONObject body) throws JSONException {
        body.put("appid", SdkCore.getInstance().getAppId())
                .put("uid", LoginManager.getInstance().getLoginUserId())
                .put("time", TimeUtils.now());
        // No callback is given, yet NetworkClient still ends the local session on a 1001 answer.
        NetworkClient.getInstance().post("/sdk/action", body, null);
    }
}
