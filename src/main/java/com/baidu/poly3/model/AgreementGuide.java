/*
 * Models one agreement checkbox, built directly or from a server JSON object. Guides compare by
 * guideKey alone, ignoring case. Keys differing only in case, or guides that differ only in
 * checked state, therefore count as equal in sets and maps.
 */
package com.baidu.poly3.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 一个协议勾选框的状态，以 guideKey 区分
 */
public class AgreementGuide {
    private String guideKey;
    private String guideValue;
    private boolean checked;
    private boolean shouldAddFlow;

    public static AgreementGuide create(String guideKey, boolean checked, boolean shouldAddFlow) {
        AgreementGuide guide = new AgreementGuide();
        guide.guideKey = guideKey;
        guide.checked = checked;
        guide.shouldAddFlow = shouldAddFlow;
        return guide;
    }

    /**
     * @return 无 guideKey 时为 null
     */
    public static AgreementGuide parseToModel(JSONObject json) {
        // A null object or a missing or empty guideKey gives null, and the boolean flags default
        // to false when absent.
        if (json == null || TextUtils.isEmpty(json.optString("guideKey"))) {
            return null;
        }
        AgreementGuide guide = create(json.optString("guideKey"), json.optBoolean("checked"), json.optBoolean("shouldAddFlow"));
        // optString turns a missing guideValue into the empty string rather than null.
        guide.guideValue = json.optString("guideValue");
        return guide;
    }

    public String getGuideKey() {
        return guideKey;
    }

    public String getGuideValue() {
        return guideValue;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Same key, ignoring case as AgreementGuideManager.findGuide does. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AgreementGuide && guideKey != null && guideKey.equalsIgnoreCase(((AgreementGuide) obj).guideKey);
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT gives keys that are equal ignoring case, such as "Agree"
        // and "AGREE", the same hash whatever the device locale.
        return guideKey == null ? 0 : guideKey.toLowerCase(Locale.ROOT).hashCode();
    }
}
