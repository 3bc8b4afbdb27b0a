/*
 * Reports statistics event "238" for the right button and dismisses the dialog. It then builds a
 * JSON object from logicType and factorTag, Base64-encodes its UTF-8 text, and passes that string
 * to the callback's onFinishWithAction as the verify data.
 */
package com.baidu.poly3.controller;

import android.app.Dialog;
import android.util.Base64;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.widget.CommonDialog;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Description：弹框右边按钮点击事件
 * 流程类
 */
public class LogicRightClickListener implements CommonDialog.OnButtonClinckListener {
    public final LogicRightButtonEntity button;

    public LogicRightClickListener(LogicRightButtonEntity entity) {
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
        // 由 logicType 与 factorTag 组成 JSON, Base64 编码后作为 verifyData
        JSONObject result = new JSONObject();
        try {
            // org.json drops a key whose value is null. With logicType x and factorTag y the text
            // is {"logicType":"x","factorTag":"y"}, while a null factorTag leaves only
            // {"logicType":"x"}.
            result.put("logicType", button.logicType);
            result.put("factorTag", button.factorTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("RiskController#doFactorAlert#callPay:" + result.toString());
        // NO_WRAP keeps the encoded string on one line, with no inserted line breaks or trailing
        // newline.
        String base64Result = Base64.encodeToString(
                result.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        if (button.callback != null) {
            button.callback.onFinishWithAction(button.activity, base64Result);
        }
    }
}
