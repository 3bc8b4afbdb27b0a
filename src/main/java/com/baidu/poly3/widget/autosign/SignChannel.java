/*
 * One signing channel read from its JSON entry. Missing keys give an empty string or 0, and 0
 * means not selected. setSelected lets the list move the mark from one channel to another.
 */
package com.baidu.poly3.widget.autosign;

import org.json.JSONObject;

/**
 * 签约通道：signChannels 中的一项，键 payChannel、displayName、selected（1 选中）
 */
public class SignChannel {
    public String payChannel;
    public String displayName;
    public int selected;

    /**
     * json must not be null, since it is read without a check.
     */
    public SignChannel(JSONObject json) {
        payChannel = json.optString("payChannel");
        displayName = json.optString("displayName");
        selected = json.optInt("selected");
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
