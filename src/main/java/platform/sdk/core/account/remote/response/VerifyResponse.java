/*
 * Reads the Status field of a verification answer once; a missing field leaves it as an empty
 * string.
 */
package platform.sdk.core.account.remote.response;

import org.json.JSONObject;

/**
 * The real-name verification status of a user ("Status": 0 not verified, 1 verified).
 */
public class VerifyResponse {
    private final String status;

    public VerifyResponse(JSONObject data) {
        status = data.optString("Status");
    }

    public String getStatus() {
        return status;
    }
}
