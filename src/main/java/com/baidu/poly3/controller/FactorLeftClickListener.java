/*
 * Reports statistics event "237" with the logic type, factor tag and left button text, dismisses
 * the dialog, then calls the callback's onFinish with the entity's activity.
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
public class FactorLeftClickListener implements CommonDialog.OnButtonClinckListener {
    public final FactorLeftButtonEntity button;

    public FactorLeftClickListener(FactorLeftButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        // The report is sent before the null check on the callback, so the click is counted even
        // when no callback is set.
        StatisticsReporter
                .report(new StatisticsEvent("237")
                        .put("logicType", button.logicType)
                        .put("factorTag", button.factorTag)
                        .put("leftButton", button.leftText));
        dialog.dismiss();
        if (button.callback != null) {
            button.callback.onFinish(button.activity);
        }
    }
}
