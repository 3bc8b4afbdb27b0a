/*
 * Main-looper handler for the channel sign timeout. Message 1 is sent 5 seconds after the confirm
 * request and ends the page with status 1, code 1001 unless a result has already arrived.
 */
package com.baidu.poly3.widget.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.poly3.widget.toast.ToastUtil;

public class SignTimeoutHandler extends Handler{

    private final PolyApplySignActivity activity;

    public SignTimeoutHandler(PolyApplySignActivity activity,Looper looper){
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || activity.isResultReceived()) {
            return;
        }

        if (1 == msg.what) {
            // Setting the flag makes a later server callback return early, so only one outcome is
            // reported.
            activity.setResultReceived(true);
            ToastUtil.showSimple(activity, "网络不给力，请稍后查看结果");
            activity.finishWithCode(1, 1001, " sign fail over time");
        }
    }
}
