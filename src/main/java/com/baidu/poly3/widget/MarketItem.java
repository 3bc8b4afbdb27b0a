/*
 * Holds one host marketing offer from the order JSON that the cashier server sends. PayPanel keeps
 * the item it parses and reads it in two places. Its selectedState decides whether the shown price
 * comes from the server or from local subtraction. Its guideKey and selectedState also go out with
 * the pay request.
 */
package com.baidu.poly3.widget;

import org.json.JSONObject;

/**
 * 宿主营销优惠项：type 1 可开关的优惠，4 随机立减
 */
public class MarketItem {
    public int type;
    public String displayName;
    public String subtitle;
    public String subtitleColor;
    public int selectedState;
    public String guideKey;
    public String guideValue;
    public boolean checked;

    /**
     * Keys as the cashier server sends them: type, displayName, subtitle, subtitleColor,
     * selectedState (1 = on), guideKey. Null in gives null out.
     */
    public static MarketItem parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MarketItem item = new MarketItem();
        // optInt and optString give 0 and an empty string for missing keys, so an item without
        // selectedState counts as off. guideValue and checked are not read here and keep their
        // defaults until their setters are called.
        item.type = json.optInt("type");
        item.displayName = json.optString("displayName");
        item.subtitle = json.optString("subtitle");
        item.subtitleColor = json.optString("subtitleColor");
        item.selectedState = json.optInt("selectedState");
        item.guideKey = json.optString("guideKey");
        return item;
    }

    public int getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public int getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(int selectedState) {
        this.selectedState = selectedState;
    }

    public String getGuideKey() {
        return guideKey;
    }

    public void setGuideValue(String guideValue) {
        this.guideValue = guideValue;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
