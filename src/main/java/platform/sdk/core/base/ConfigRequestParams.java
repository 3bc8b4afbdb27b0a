/*
 * Builds the /sdk/config body from SdkCore's common params plus channel and config version from
 * ChannelUtils, for NetworkClient.requestConfig. Params are fixed at create time, so the session
 * token is the one current then.
 */
package platform.sdk.core.base;

import android.content.Context;

import org.json.JSONObject;

import platform.sdk.core.util.ChannelUtils;

/**
 * The basic config request: the app, its channel and the config version it holds.
 */
public class ConfigRequestParams {
    private final JSONObject body;

    private ConfigRequestParams(JSONObject body) {
        this.body = body;
    }

    public static ConfigRequestParams create(Context context) {
        return new ConfigRequestParams(SdkCore.getInstance().baseParams("channel", ChannelUtils.getChannel(context),
                "version", ChannelUtils.getConfigVersion(context)));
    }

    JSONObject toJson() {
        return body;
    }
}
