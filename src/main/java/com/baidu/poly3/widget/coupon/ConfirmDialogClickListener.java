/*
 * Handles the confirm tap. If the adapter has a selection listener, it first calls onToggle(true)
 * and then onItemSelected with the dialog's item. In every case it reports statistics event 307
 * and dismisses the dialog.
 */
package com.baidu.poly3.widget.coupon;

import android.app.Dialog;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.widget.duvip.RightInfoDialog;

public class ConfirmDialogClickListener implements RightInfoDialog.OnDialogButtonClickListener {
    public final ConfirmDialogButton button;

    public ConfirmDialogClickListener(ConfirmDialogButton button) {
        this.button = button;
    }

    @Override
    public void onClick(Dialog dialog) {
        // The listener is read from the adapter at click time, so the listener most recently
        // passed to setData is the one called.
        if (CouponAdapter.getListener(button.adapter) != null) {
            CouponAdapter.getListener(button.adapter).onToggle(true);
            CouponAdapter.getListener(button.adapter).onItemSelected(button.item);
        }

        StatisticsReporter.report(new StatisticsEvent("307"));
        dialog.dismiss();
    }
}
