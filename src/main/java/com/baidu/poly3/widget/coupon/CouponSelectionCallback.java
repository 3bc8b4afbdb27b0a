/*
 * Adapts CouponAdapter.SelectionListener to a CouponListView. Each callback is passed unchanged to
 * the matching static method on the held view, selectCoupon or toggleRight.
 */
package com.baidu.poly3.widget.coupon;

public class CouponSelectionCallback implements CouponAdapter.SelectionListener {
    public final CouponListView listView;

    public CouponSelectionCallback(CouponListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemSelected(CouponEntity.CouponItem couponItem) {
        CouponListView.selectCoupon(listView, couponItem);
    }

    @Override
    public void onToggle(boolean show) {
        CouponListView.toggleRight(listView, show);
    }
}
