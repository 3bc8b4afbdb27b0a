/*
 * Describes the cancel button of the PASS_CHECK_VERIFY risk dialog. It keeps the controller and
 * returns a RiskDialogCancelListener bound to itself, which closes the dialog and resets the
 * panel.
 */
package com.baidu.poly3.controller;

import com.baidu.poly3.widget.CommonDialog;

/**
 * 风控弹窗 -- 取消
 */
public class RiskDialogCancelButton extends CommonDialog.ButtonViewEntity {

    public final RiskController controller;

    public RiskDialogCancelButton(RiskController controller) {
        this.controller = controller;
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return new RiskDialogCancelListener(this);
    }

    @Override
    public String getButtonText() {
        return "取消";
    }
}
