/*
 * Reports statistics event "238" with the logic type, factor tag and right button text, closes the
 * dialog, then passes the entity's activity and stored verifyData to the callback's
 * onFinishWithAction.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：弹框右边按钮点击事件
 * 流程类
 */
public class FactorRightClickListener implements CommonDialog.OnButtonClinckListener {
    public final FactorRightButtonEntity button;

    public FactorRightClickListener(FactorRightButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        StatisticsReporter
                .report(new StatisticsEvent("238")
                        .put("logicType", button.logicType)
                        .put("factorTag", button.factorTag)
                        .put("rightButton", button.rightText));
        dialog.dismiss();
        // Without a callback, the click still reports and dismisses, but nothing else follows.
        if (button.callback != null) {
            button.callback.onFinishWithAction(button.activity, button.verifyData);
        }
    }
}
