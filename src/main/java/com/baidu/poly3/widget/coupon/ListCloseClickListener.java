/*
 * Closes the coupon page on tap. When the CouponListView has a coupon listener, it calls
 * switchCouponPage(false, ...) with the view's selected item. Statistics event 311 is reported on
 * every tap, whether or not a listener exists.
 */
package com.baidu.poly3.widget.coupon;

import android.view.View;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

public class ListCloseClickListener implements View.OnClickListener {
    public final CouponListView listView;

    public ListCloseClickListener(CouponListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (CouponListView.getCouponListener(listView) != null) {
            CouponListView.getCouponListener(listView).switchCouponPage(false, CouponListView.getSelectedItem(listView));
        }
        StatisticsReporter.report(new StatisticsEvent("311"));
    }
}
