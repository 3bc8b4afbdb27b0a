/*
 * Handles taps on isRight items while the adapter disallows them. If a listener exists and the
 * item is not selected, it opens the confirm dialog through showDialog and reports statistics
 * events 305 and 306. Selection waits for the dialog's confirm button.
 */
package com.baidu.poly3.widget.coupon;

import android.view.View;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

public class RightItemClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final CouponEntity.CouponItem item;

    public RightItemClickListener(CouponAdapter adapter, CouponEntity.CouponItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (CouponAdapter.getListener(adapter) != null && item.isSelected != 1) {
            CouponAdapter.showDialog(adapter, item);
            StatisticsReporter.report(new StatisticsEvent("305"));
            StatisticsReporter.report(new StatisticsEvent("306"));
        }
    }
}
