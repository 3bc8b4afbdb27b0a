/*
 * Supplies the exit button for the confirm dialog from CouponAdapter.showConfirmDialog. Its label
 * is the item's confirmDialog.exitTxt, and each getClickListener call returns a new listener for
 * this button.
 */
package com.baidu.poly3.widget.coupon;

import com.baidu.poly3.widget.duvip.RightInfoDialog;

public class ExitDialogButton extends RightInfoDialog.ButtonEntity {
    public final CouponAdapter adapter;
    public final CouponEntity.CouponItem item;

    public ExitDialogButton(CouponAdapter adapter, CouponEntity.CouponItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public String getButtonText() {
        return item.confirmDialog.exitTxt;
    }

    @Override
    public RightInfoDialog.OnDialogButtonClickListener getClickListener() {
        return new ExitDialogClickListener(this);
    }
}
