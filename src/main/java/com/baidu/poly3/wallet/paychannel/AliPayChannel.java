/*
 * Sends an Alipay order through the Alipay SDK and turns its result status into a numeric code for
 * a ChannelPayCallback. pay stores the callback and channel in instance fields, then runs
 * PayTask.payV2 on a ThreadPoolUtil thread. The result map is wrapped in an AliPayResult and
 * posted to a handler bound to the main looper, which maps the status and calls the stored
 * listener. Each pay call overwrites both fields, so an instance reports only to its latest
 * callback.
 */
package com.baidu.poly3.wallet.paychannel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baidu.poly3.statistics.StabilityIndexKt;
import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.thread.ThreadPoolUtil;
import com.baidu.poly3.util.Logger;

import java.util.Map;

public class AliPayChannel {

    public static final String KEY_ORDER_INFO = "orderInfo";

    public static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Clears every pending message and callback on this handler first, so any message
            // queued behind this one is dropped.
            handler.removeCallbacksAndMessages(null);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = (AliPayResult) msg.obj;
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String errorMsg = payResult.getMemo();

                    StatusResult r = new StatusResult(resultStatus, errorMsg);
                    // Mapping: 9000 gives code 0, 8000 gives 1 plus a statPayStatus record, 6001
                    // gives 2, and 6002 or any other status gives 3. A map without resultStatus
                    // also gives 3. The message string is built from the status and memo.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 同步返回成功，这个结果是可靠的，可以确定为支付成功
                        listener.onResult(0, r.toString());
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        StabilityIndexKt.statPayStatus(
                                119101,
                                "23",
                                payChannel, resultStatus, errorMsg);
                        listener.onResult(1, r.toString());
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消
                        listener.onResult(2, r.toString());
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        listener.onResult(3, r.toString());
                    } else {
                        // 其他值就当做失败吧
                        listener.onResult(3, r.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public ChannelPayCallback listener;

    public String payChannel;

    public void pay(final Activity activity, final ChannelPayInfo info,
                    ChannelPayCallback callback) {
        if (info == null || info.payInfo == null) {
            callback.onResult(3, "ali pay info error");
            return;
        }

        payChannel = info.channel;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // Runs on a pool thread. The map is handed to the main-looper handler instead
                    // of being handled here, so the status mapping and listener call run on the
                    // main thread.
                    Map<String, String> result = alipay.payV2(info.payInfo.optString(KEY_ORDER_INFO), true);

                    AliPayResult payResult = new AliPayResult(result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = payResult;
                    handler.sendMessage(msg);
                } catch (Throwable e) {
                    // A throwable skips the handler and calls the listener directly on the pool
                    // thread, with status 4000 and the exception message.
                    if (listener != null) {
                        StatusResult r = new StatusResult(
                                "4000", e.getMessage());
                        listener.onResult(3, r.toString());
                    }
                    Logger.error("AliPay Error", e);
                }
            }
        };

        // The runnable reads listener when it runs, not when it is created, so listener must be
        // set before execute.
        listener = callback;
        ThreadPoolUtil.execute(payRunnable);
    }
}
