/*
 * Builds the heartbeat body from SdkCore's common params, whose AccessToken is taken at create
 * time, plus UserName; NetworkClient.send posts it to /sdk/heartbeat.
 */
package platform.sdk.core.base;

import android.content.Context;

import org.json.JSONObject;

/**
 * The heartbeat that tells the platform server the user is still playing.
 */
public class HeartbeatRequest {
    private final JSONObject body;

    private HeartbeatRequest(JSONObject body) {
        this.body = body;
    }

    public static HeartbeatRequest create(Context context, String userName) {
        return new HeartbeatRequest(SdkCore.getInstance().baseParams("UserName", userName));
    }

    JSONObject toJson() {
        return body;
    }
}
