/*
 * Reports statistics event "237" with the logic type, factor tag and left text, dismisses the
 * dialog, then calls onFinish on the callback with the entity's activity. This is the same
 * sequence as FactorLeftClickListener.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：弹框左边按钮点击事件
 * 流程类
 */
public class LogicLeftClickListener implements CommonDialog.OnButtonClinckListener {
    public final LogicLeftButtonEntity button;

    public LogicLeftClickListener(LogicLeftButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        StatisticsReporter
                .report(new StatisticsEvent("237")
                        .put("logicType", button.logicType)
                        .put("factorTag", button.factorTag)
                        .put("leftButton", button.leftText));
        dialog.dismiss();
        // With a null callback, the click does nothing beyond the report and the dismissal.
        if (button.callback != null) {
            button.callback.onFinish(button.activity);
        }
    }
}
