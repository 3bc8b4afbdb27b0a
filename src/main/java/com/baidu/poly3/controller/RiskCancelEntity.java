/*
 * Dialog button labelled 取消 that holds only the controller; each call to getClickListener builds a
 * new RiskDismissListener, which uses the controller to restore and cancel.
 */
package com.baidu.poly3.controller;

import com.baidu.poly3.widget.CommonDialog;

public class RiskCancelEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController controller;

    public RiskCancelEntity(RiskController riskController) {
        this.controller = riskController;
    }

    @Override
    public String getButtonText() {
        return "取消";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new RiskDismissListener(this);
    }
}
