/*
 * The left button of a factor dialog. It carries the label text, the logicType and factorTag used
 * for statistics, and the FactorCallback to run on click. Each getClickListener call builds a new
 * FactorLeftClickListener over these final fields.
 */
package com.baidu.poly3.controller;

import android.app.Activity;

import com.baidu.poly3.widget.CommonDialog;

/**
 * Description：风控弹框左边按钮实体
 * 流程类
 */
public class FactorLeftButtonEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController riskController;
    public final String leftText;
    public final String logicType;
    public final String factorTag;
    /**
     * May be null; in that case the listener only reports the click and dismisses the dialog.
     */
    public final RiskController.FactorCallback callback;
    public final Activity activity;

    public FactorLeftButtonEntity(RiskController riskController, String leftText, String logicType,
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
        return new FactorLeftClickListener(this);
    }
}
