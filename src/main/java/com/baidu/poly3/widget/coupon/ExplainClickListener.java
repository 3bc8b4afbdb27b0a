/*
 * Handles a tap on the RightInfoView row. It reports statistics event 304, then flips the right
 * item through CouponAdapter.selectItem, which notifies the listener and picks a matching coupon.
 */
package com.baidu.poly3.widget.coupon;

import android.view.View;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

public class ExplainClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final CouponEntity.CouponItem item;

    public ExplainClickListener(CouponAdapter adapter, CouponEntity.CouponItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.report(new StatisticsEvent("304"));
        CouponAdapter.selectItem(adapter, item);
    }
}
