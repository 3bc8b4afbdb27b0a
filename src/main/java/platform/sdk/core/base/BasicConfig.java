/*
 * Wraps the config JSON from /sdk/config as given, without validating it. getValue returns values
 * as text, so a number such as 300 comes back as "300".
 */
package platform.sdk.core.base;

import org.json.JSONObject;

/**
 * The app's basic config from the platform server: named values (GetPassword_PayBaidu,
 * AnnounceTimeInterval, ...).
 */
public class BasicConfig {
    private final JSONObject json;

    public BasicConfig(JSONObject json) {
        this.json = json;
    }

    /** The value, or null when the config does not name it. */
    public String getValue(String key) {
        return json.optString(key, null);
    }

    public JSONObject getJson() {
        return json;
    }
}
