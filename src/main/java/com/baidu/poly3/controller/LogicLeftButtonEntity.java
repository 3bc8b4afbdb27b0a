/*
 * The left button of a logic dialog. It holds the label, the logicType and factorTag reported on
 * click, and the FactorCallback whose onFinish the listener invokes. Its fields and behaviour
 * match FactorLeftButtonEntity; only the listener type differs.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：风控弹框左边按钮实体
 * 流程类
 */
public class LogicLeftButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final String leftText;
    public final String logicType;
    public final String factorTag;
    /**
     * May be null; the listener checks it before calling onFinish.
     */
    public final RiskController.FactorCallback callback;
    public final Activity activity;

    public LogicLeftButtonEntity(RiskController riskController, String leftText, String logicType,
                                 String factorTag, RiskController.FactorCallback callback, Activity activity) {
        this.riskController = riskController;
        this.leftText = leftText;
        this.logicType = logicType;
        this.factorTag = factorTag;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public String getButtonText() {
        return leftText;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new LogicLeftClickListener(this);
    }
}
