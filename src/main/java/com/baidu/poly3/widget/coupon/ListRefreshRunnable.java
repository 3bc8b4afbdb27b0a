/*
 * Runnable form of closing the page: it calls switchCouponPage(false, selected item). The view's
 * coupon listener must be set when it runs.
 */
package com.baidu.poly3.widget.coupon;

public class ListRefreshRunnable implements Runnable {
    public final CouponListView listView;

    public ListRefreshRunnable(CouponListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        CouponListView.getCouponListener(listView).switchCouponPage(false, CouponListView.getSelectedItem(listView));
    }
}
