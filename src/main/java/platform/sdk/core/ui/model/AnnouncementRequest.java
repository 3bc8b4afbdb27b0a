/*
 * Wraps the common request fields from SdkCore.baseParams as an announcement request body. toJson
 * returns that same object, so changes a caller makes to it change the request.
 */
package platform.sdk.core.ui.model;

import android.content.Context;

import org.json.JSONObject;

import platform.sdk.core.base.SdkCore;

/**
 * The announcement request: the app and the session.
 */
public class AnnouncementRequest {
    private final JSONObject body;

    private AnnouncementRequest(JSONObject body) {
        this.body = body;
    }

    public static AnnouncementRequest create(Context context) {
        return new AnnouncementRequest(SdkCore.getInstance().baseParams());
    }

    public JSONObject toJson() {
        return body;
    }
}
