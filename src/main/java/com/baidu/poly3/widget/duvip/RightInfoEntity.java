/*
 * Maps a JSON object into a plain data holder. It holds display strings, an int selection flag and
 * three nested parts: agreement info, close-dialog info and a list of assist items. parseFromJson
 * reads the flat fields with optString/optInt, so a missing key becomes an empty string or 0. It
 * then parses the nested parts in one shared try block. The toString methods render every field,
 * including nested objects and the list, as readable text.
 */
package com.baidu.poly3.widget.duvip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightInfoEntity {
    public String icon;
    public String rightCode;
    public String rightScene;
    public String title;
    public String price;
    public String priceUnit;
    public String priceTxt;
    public String assistTitle;
    public int isSelected;
    public RightAgreementInfo rightAgreementInfo;
    public CloseDialogInfo closeDialogInfo;
    public List<AssistInfo> assistInfos;

    /**
     * A null input gives null. Any non-null input gives an entity, even when nested parsing fails.
     */
    public static RightInfoEntity parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        RightInfoEntity entity = new RightInfoEntity();
        entity.icon = json.optString("icon");
        entity.rightCode = json.optString("right_code");
        entity.rightScene = json.optString("right_scene");
        entity.title = json.optString("title");
        entity.price = json.optString("price");
        entity.priceUnit = json.optString("price_unit");
        entity.priceTxt = json.optString("price_txt");
        entity.assistTitle = json.optString("assist_title");
        // is_selected is read as an int, and an absent or non-numeric value gives 0.
        entity.isSelected = json.optInt("is_selected");
        // getJSONObject/getJSONArray throw when a key is absent or of the wrong type, and all
        // three parses share this one catch. So if right_agreement_info is missing,
        // closeDialogInfo and assistInfos stay null even when they are present. The flat fields
        // already read are kept.
        try {
            entity.rightAgreementInfo =
                    RightAgreementInfo.parseFromJson(json.getJSONObject("right_agreement_info"));
            entity.closeDialogInfo =
                    CloseDialogInfo.parseFromJson(json.getJSONObject("close_dialog_info"));
            // parseList turns an empty assist_infos array into null, not an empty list.
            entity.assistInfos = AssistInfo.parseList(json.getJSONArray("assist_infos"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RightInfoEntity{");
        sb.append("icon='").append(icon).append('\'');
        sb.append(", rightCode='").append(rightCode).append('\'');
        sb.append(", rightScene='").append(rightScene).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", priceUnit='").append(priceUnit).append('\'');
        sb.append(", priceTxt='").append(priceTxt).append('\'');
        sb.append(", assistTitle='").append(assistTitle).append('\'');
        sb.append(", isSelected=").append(isSelected);
        sb.append(", rightAgreementInfo=").append(rightAgreementInfo);
        sb.append(", closeDialogInfo=").append(closeDialogInfo);
        sb.append(", assistInfos=").append(assistInfos);
        sb.append('}');
        return sb.toString();
    }

    public static class RightAgreementInfo {
        public String title;
        public String agreementContent;
        public String agreementUrl;

        /**
         * A null input gives null; missing keys become empty strings.
         */
        public static RightAgreementInfo parseFromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            RightAgreementInfo info = new RightAgreementInfo();
            info.title = json.optString("title");
            info.agreementContent = json.optString("agreement_content");
            info.agreementUrl = json.optString("agreement_url");
            return info;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RightAgreementInfo{");
            sb.append("title='").append(title).append('\'');
            sb.append(", agreementContent='").append(agreementContent).append('\'');
            sb.append(", agreementUrl='").append(agreementUrl).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static class CloseDialogInfo {
        public String content;

        /**
         * A null input gives null; a missing content key gives an empty string.
         */
        public static CloseDialogInfo parseFromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            CloseDialogInfo info = new CloseDialogInfo();
            info.content = json.optString("content");
            return info;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("CloseDialogInfo{");
            sb.append("content='").append(content).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    public static class AssistInfo {
        public String icon;
        public String title;

        public static List<AssistInfo> parseList(JSONArray arr) {
            // Both a null and an empty array give null, so callers must null-check the result in
            // either case.
            if (arr == null || arr.length() == 0) {
                return null;
            }
            List<AssistInfo> list = new ArrayList<AssistInfo>();
            for (int i = 0; i < arr.length(); i++) {
                // Each element is parsed on its own, and one that is not an object is printed and
                // skipped. For example, an array of three entries with one string yields a list of
                // two items.
                try {
                    JSONObject json = arr.getJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    AssistInfo info = new AssistInfo();
                    info.icon = json.optString("icon");
                    info.title = json.optString("title");
                    list.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AssistInfos{");
            sb.append("icon='").append(icon).append('\'');
            sb.append(", title='").append(title).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
