/*
 * Parses the cashier coupon payload into a list of CouponItem plus the member right.
 * CouponListView copies that list and adds the vip row built by buildVipItem. The nested
 * ConfirmDialog holds the server's texts for the confirmation shown for coupons that need the
 * right.
 */
package com.baidu.poly3.widget.coupon;

import com.baidu.poly3.widget.duvip.RightInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台优惠券列表。服务端键：couponItemList（数组）、rightInfo（会员权益，见 RightInfoEntity）
 */
public class CouponEntity {
    public List<CouponItem> couponItemList;
    public RightInfoEntity rightInfoEntity;

    /**
     * Null in gives null out; a missing list gives an empty one.
     */
    public static CouponEntity parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CouponEntity entity = new CouponEntity();
        entity.couponItemList = new ArrayList<CouponItem>();
        JSONArray items = json.optJSONArray("couponItemList");
        // A missing array leaves the list empty, and entries that are not objects are skipped. The
        // list is therefore never null once parsing starts.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                entity.couponItemList.add(CouponItem.parseFromJson(item));
            }
        }
        entity.rightInfoEntity = RightInfoEntity.parseFromJson(json.optJSONObject("rightInfo"));
        return entity;
    }

    /**
     * 一行优惠。type -1 为"不使用优惠"，-100 为会员权益行，其它为优惠券；键与字段同名
     */
    public static class CouponItem {
        public int type;
        public String payText;
        public int isSelected;
        /** 1 会员样式，0 普通样式 */
        public int title;
        public String validInfo;
        /** 优惠金额，单位分 */
        public long cutMoney;
        /** 1 需开通会员权益才可用 */
        public int isRight;
        /** 1 开通权益时默认选中 */
        public int defaultRight;
        public ConfirmDialog confirmDialog;
        public RightInfoEntity rightInfoEntity;

        /**
         * Unlike the outer parse, this one needs a non-null json. Missing keys give 0 or an empty
         * string, and confirmDialog stays null when absent.
         */
        public static CouponItem parseFromJson(JSONObject json) {
            CouponItem item = new CouponItem();
            item.type = json.optInt("type");
            item.payText = json.optString("payText");
            item.isSelected = json.optInt("isSelected");
            item.title = json.optInt("title");
            item.validInfo = json.optString("validInfo");
            item.cutMoney = json.optLong("cutMoney");
            item.isRight = json.optInt("isRight");
            item.defaultRight = json.optInt("defaultRight");
            item.confirmDialog = ConfirmDialog.parseFromJson(json.optJSONObject("confirmDialog"));
            return item;
        }

        /**
         * Only the type and the right are set on this row. payText stays null and cutMoney stays
         * 0, so choosing this row takes nothing off the price by itself.
         */
        public static CouponItem buildVipItem(RightInfoEntity entity) {
            CouponItem item = new CouponItem();
            item.type = -100;
            item.rightInfoEntity = entity;
            return item;
        }

        /**
         * 选择需会员权益的券时的确认框
         */
        public static class ConfirmDialog {
            public String title;
            public String content;
            public String confirmTxt;
            public String exitTxt;

            /**
             * A missing confirmDialog key yields null here, and CouponItem keeps that null.
             */
            public static ConfirmDialog parseFromJson(JSONObject json) {
                if (json == null) {
                    return null;
                }
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.title = json.optString("title");
                dialog.content = json.optString("content");
                dialog.confirmTxt = json.optString("confirmTxt");
                dialog.exitTxt = json.optString("exitTxt");
                return dialog;
            }
        }
    }
}
