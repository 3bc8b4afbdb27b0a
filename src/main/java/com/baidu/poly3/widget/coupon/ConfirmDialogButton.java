/*
 * Supplies the confirm button for the dialog built by CouponAdapter.showConfirmDialog. Its label
 * comes from the item's confirmDialog data, and each getClickListener call returns a new listener
 * bound to this button.
 */
package com.baidu.poly3.widget.coupon;

import com.baidu.poly3.widget.duvip.RightInfoDialog;

public class ConfirmDialogButton extends RightInfoDialog.ButtonEntity {
    public final CouponAdapter adapter;
    public final CouponEntity.CouponItem item;

    public ConfirmDialogButton(CouponAdapter adapter, CouponEntity.CouponItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public String getButtonText() {
        // Reads confirmDialog without a check, which holds because showConfirmDialog only builds
        // the dialog when confirmDialog is non-null.
        return item.confirmDialog.confirmTxt;
    }

    @Override
    public RightInfoDialog.OnDialogButtonClickListener getClickListener() {
        return new ConfirmDialogClickListener(this);
    }
}
