/*
 * Passes a PopupDialog dismiss to the view's coupon listener as onCouponDialogDismiss. The view
 * must have a coupon listener by the time the dialog is dismissed.
 */
package com.baidu.poly3.widget.coupon;

import com.baidu.poly3.widget.PopupDialog;

public class ListDismissListener implements PopupDialog.DismissListener {
    public final CouponListView listView;

    public ListDismissListener(CouponListView listView) {
        this.listView = listView;
    }

    @Override
    public void onDismiss() {
        CouponListView.getCouponListener(listView).onCouponDialogDismiss();
    }
}
