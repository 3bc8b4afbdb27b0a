/*
 * Holds the server's closeDialog JSON and shows a non-cancelable leave-or-stay dialog from it.
 * parse stores the config and shouldShow tells whether it has content. show reads the config
 * directly, so call it only after shouldShow returns true.
 */
package com.baidu.poly3.core.staydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 关闭面板时的挽留弹窗，配置来自服务端的 closeDialog {title, content, confirmTxt, cancelTxt}
 */
public class StayDialogController {
    private JSONObject config;

    public void parse(JSONObject closeDialog) {
        config = closeDialog;
    }

    public boolean shouldShow() {
        // A missing config, or content that is missing or empty, means no dialog.
        return config != null && !TextUtils.isEmpty(config.optString("content"));
    }

    public void show(Context context, final StayDialogCallback callback) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons to leave
        // it.
        new AlertDialog.Builder(context)
                .setTitle(config.optString("title"))
                .setMessage(config.optString("content"))
                .setCancelable(false)
                .setPositiveButton(config.optString("confirmTxt", "确认离开"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(config.optString("cancelTxt", "继续签约"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
