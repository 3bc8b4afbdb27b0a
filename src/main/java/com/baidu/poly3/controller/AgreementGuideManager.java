/*
 * Holds agreement guides, each a key with a checked flag, and restores them from a saved Bundle.
 * addGuideInfo and restoreGuides both go through addGuide, and findGuide and isGuideChecked look
 * guides up by key, ignoring case. restoreGuides also copies a matching guide's value and checked
 * state onto the given MarketItem.
 */
package com.baidu.poly3.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.poly3.model.AgreementGuide;
import com.baidu.poly3.widget.MarketItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 记录选择信息的状态
 */
public class AgreementGuideManager {

    public final String agreementGuideKey = "agreementGuideInfo";

    public List<AgreementGuide> guides = new ArrayList<>();

    public AgreementGuideManager() {

    }

    public void addGuideInfo(String guideKey, boolean checked, boolean shouldAddFlow) {
        AgreementGuide guide = AgreementGuide.create(guideKey, checked, shouldAddFlow);
        addGuide(guide);
    }

    /**
     * Returns the first guide whose key matches ignoring case, so "Terms" finds a guide stored as
     * "terms". Returns null for an empty key, an empty list or no match.
     */
    public AgreementGuide findGuide(String guideKey) {
        if (TextUtils.isEmpty(guideKey) || guides.size() == 0){
            return null;
        }
        for (AgreementGuide agreementGuide : guides) {
            if (guideKey.equalsIgnoreCase(agreementGuide.getGuideKey())) {
                return agreementGuide;
            }
        }
        return null;
    }

    public boolean isGuideChecked(String guideKey) {
        AgreementGuide agreementGuide = findGuide(guideKey);
        return agreementGuide != null && agreementGuide.isChecked();
    }

    /**
     * Skips null guides and guides with an empty key. An element equal to the new one is removed
     * first, so only one copy remains and it moves to the end of the list.
     */
    private void addGuide(AgreementGuide agreementGuide){
        if (agreementGuide != null && !TextUtils.isEmpty(agreementGuide.getGuideKey())){
            if (guides.contains(agreementGuide)){
                guides.remove(agreementGuide);
            }
            guides.add(agreementGuide);
        }
    }

    /**
     * 从 bundle 恢复协议引导的选择状态
     */
    public void restoreGuides(Bundle bundle, MarketItem marketItem) {
        if (bundle != null && bundle.containsKey(agreementGuideKey)){
            String restoreGuides = bundle.getString(agreementGuideKey);
            if (!TextUtils.isEmpty(restoreGuides)){
                try {
                    JSONArray guideJsonArray = new JSONArray(restoreGuides);
                    if (guideJsonArray.length() > 0){
                        for (int index = 0 ; index < guideJsonArray.length(); index ++){
                            AgreementGuide agreementGuide = AgreementGuide.parseToModel(guideJsonArray.optJSONObject(index));
                            if (agreementGuide != null){
                                addGuide(agreementGuide);
                                // 回显当前的选中框
                                if (agreementGuide.getGuideKey().equalsIgnoreCase(marketItem.getGuideKey())){
                                    marketItem.setGuideValue(agreementGuide.getGuideValue());
                                    marketItem.setChecked(agreementGuide.isChecked());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The key is removed even when its value was empty or not a valid JSON array, so the
            // saved state is applied only once per Bundle.
            bundle.remove(agreementGuideKey);
        }
    }
}
