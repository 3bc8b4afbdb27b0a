/*
 * A cancel button that needs only the controller and no activity. Its listener dismisses the
 * dialog and signals cancellation through the controller's callback, and getClickListener returns
 * a new listener on each call.
 */
package com.baidu.poly3.controller;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 取消按钮
 */
public class CancelButtonEntity extends CommonDialog.ButtonViewEntity {

    public final RiskController riskController;

    public CancelButtonEntity(RiskController riskController) {
        this.riskController = riskController;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new CancelClickListener(this);
    }


    @Override
    public String getButtonText() {
        return "取消";
    }
}
