/*
 * Holds a login token and user id and turns them into a JSON object with the keys token and
 * sdkUserID. A null field is left out, because putting null removes the key.
 */
package com.zalnevex.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录成功后交给游戏的用户信息
 */
public class UserParams {
    private String token;
    private String sdkUserID;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("sdkUserID", sdkUserID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
