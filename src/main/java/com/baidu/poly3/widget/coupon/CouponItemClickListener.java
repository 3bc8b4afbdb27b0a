/*
 * Selects a plain coupon row on tap. When the adapter has a listener and the item is not already
 * selected (isSelected != 1), it passes the item to onItemSelected and reports statistics event
 * 305. A tap on the selected row does nothing, so the event is not repeated.
 */
package com.baidu.poly3.widget.coupon;

import android.view.View;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

public class CouponItemClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final CouponEntity.CouponItem item;

    public CouponItemClickListener(CouponAdapter adapter, CouponEntity.CouponItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (CouponAdapter.getListener(adapter) != null && item.isSelected != 1) {
            CouponAdapter.getListener(adapter).onItemSelected(item);
            StatisticsReporter.report(new StatisticsEvent("305"));
        }
    }
}
