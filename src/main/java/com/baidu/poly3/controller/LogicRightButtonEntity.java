/*
 * The right button of a logic dialog, with label, logicType, factorTag, callback and activity but
 * no verifyData. Its listener derives the verify value from logicType and factorTag instead, and
 * each getClickListener call returns a new LogicRightClickListener.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：风控弹框右边按钮实体
 * 流程类
 */
public class LogicRightButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final String rightText;
    public final String logicType;
    public final String factorTag;
    public final Activity activity;
    /**
     * May be null; the listener then still builds the encoded value but passes it nowhere.
     */
    public final RiskController.FactorCallback callback;

    public LogicRightButtonEntity(RiskController riskController, String rightText, String logicType,
                                  String factorTag, RiskController.FactorCallback callback, Activity activity) {
        this.riskController = riskController;
        this.rightText = rightText;
        this.logicType = logicType;
        this.factorTag = factorTag;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public String getButtonText() {
        return rightText;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new LogicRightClickListener(this);
    }
}
