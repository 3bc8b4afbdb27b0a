/*
 * Dialog button labelled 取消 that holds only the controller; each call to getClickListener returns
 * a new AccountRiskCancelListener built from this entity.
 */
package com.baidu.poly3.controller;

import com.baidu.poly3.widget.CommonDialog;

public class CancelVerifyEntity extends CommonDialog.ButtonViewEntity {
    public final RiskController controller;

    public CancelVerifyEntity(RiskController riskController) {
        this.controller = riskController;
    }

    @Override
    public String getButtonText() {
        return "取消";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new AccountRiskCancelListener(this);
    }
}
