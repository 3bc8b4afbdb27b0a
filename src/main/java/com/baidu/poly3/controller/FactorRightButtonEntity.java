/*
 * The right button of a factor dialog. The label, logicType and factorTag go into the click
 * statistics. verifyData is fixed at construction and is what the listener hands to the callback's
 * onFinishWithAction.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：风控弹框右边按钮实体
 * 流程类
 */
public class FactorRightButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final String rightText;
    public final String logicType;
    public final String factorTag;
    /**
     * Passed unchanged to onFinishWithAction. By contrast, the listener of LogicRightButtonEntity
     * builds this value from logicType and factorTag.
     */
    public final String verifyData;
    public final Activity activity;
    public final RiskController.FactorCallback callback;

    public FactorRightButtonEntity(RiskController riskController, String rightText, String logicType,
                                   String factorTag, RiskController.FactorCallback callback, Activity activity,
                                   String verifyData) {
        this.riskController = riskController;
        this.rightText = rightText;
        this.logicType = logicType;
        this.factorTag = factorTag;
        this.callback = callback;
        this.activity = activity;
        this.verifyData = verifyData;
    }

    @Override
    public String getButtonText() {
        return rightText;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new FactorRightClickListener(this);
    }
}
