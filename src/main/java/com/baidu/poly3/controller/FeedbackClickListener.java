/*
 * Dismisses the dialog and opens the controller's answer URL in PolyWebViewActivity when it is
 * non-empty. In every case it then ends the flow through RiskController.finishWithError.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.poly3.widget.CommonDialog;
import com.baidu.poly3.widget.activity.PolyWebViewActivity;

/**
 * 问题反馈按钮点击监听
 */
public class FeedbackClickListener implements CommonDialog.OnButtonClinckListener {
    public final FeedbackButtonEntity button;

    public FeedbackClickListener(FeedbackButtonEntity entity) {
        this.button = entity;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(RiskController.getAnswerUrl(button.riskController))) {
            // 打开答案页
            Intent intent = PolyWebViewActivity.createIntent(button.activity,
                    RiskController.getAnswerUrl(button.riskController));
            // The page is started before finishWithError runs, so it is launched from the activity
            // before the flow reports its error.
            button.activity.startActivity(intent);
        }
        RiskController.finishWithError(button.riskController, button.activity,
                RiskController.getErrorMessage(button.riskController));
    }
}
