/*
 * Holds a channel status code and message, and toString renders the JSON text handed to
 * ChannelPayCallback.
 */
package com.baidu.poly3.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's status code and message, passed on as JSON text: {"statusCode":"...","msg":"..."}.
 */
public class StatusResult {

    public String statusCode;

    public String msg;

    public StatusResult(String statusCode, String msg) {
        this.statusCode = statusCode;
        this.msg = msg;
    }

    public StatusResult(int statusCode, String msg) {
        // For example, new StatusResult(3, "fail") stores "3", giving
        // {"statusCode":"3","msg":"fail"}.
        this(String.valueOf(statusCode), msg);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("statusCode", statusCode);
            // A null msg is left out of the JSON, since org.json's put with a null value removes
            // the key.
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
