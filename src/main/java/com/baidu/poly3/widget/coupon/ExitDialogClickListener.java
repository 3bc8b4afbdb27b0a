/*
 * Handles the exit tap of the confirm dialog. It reports statistics event 308 and dismisses the
 * dialog, leaving toggle and selection unchanged.
 */
package com.baidu.poly3.widget.coupon;

import android.app.Dialog;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.widget.duvip.RightInfoDialog;

public class ExitDialogClickListener implements RightInfoDialog.OnDialogButtonClickListener {
    public final ExitDialogButton button;

    public ExitDialogClickListener(ExitDialogButton button) {
        this.button = button;
    }

    @Override
    public void onClick(Dialog dialog) {
        StatisticsReporter.report(new StatisticsEvent("308"));
        dialog.dismiss();
    }
}
