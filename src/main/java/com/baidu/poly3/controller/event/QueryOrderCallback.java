/*
 * Receives the order-result query started by handleLifeEvent. Either outcome first hides the
 * panel's loading state. Success then reports result 0 for the current pay channel.
 */
package com.baidu.poly3.controller.event;

import com.baidu.poly3.paychannel.PayChannelConfig;
import com.baidu.poly3.wallet.check.OrderCheckCallback;
import com.baidu.poly3.widget.PayPanel;

public class QueryOrderCallback implements OrderCheckCallback {
    public final PayPanel panel;

    @Override
    public void onPaySucceeded() {
        this.panel.hideLoading();
        this.panel.onPayResult(0, "支付成功#queryOrderStringSuccess", "0", "", null, PayChannelConfig.getInstance().getPayChannel());
    }

    public QueryOrderCallback(PayPanel payPanel) {
        this.panel = payPanel;
    }

    @Override
    public void onPayFailed(String msg) {
        // In half-panel mode a failed query only restores the panel and reports nothing. Otherwise
        // it reports result 3 with the failure message appended.
        boolean isHalfPay = LifeEventController.getInstance().isHalfPay();
        this.panel.hideLoading();
        if (isHalfPay) {
            this.panel.restorePanel();
            return;
        }
        this.panel.onPayResult(3, "支付失败#queryOrderStringSuccess:" + msg, "0", "", null, PayChannelConfig.getInstance().getPayChannel());
    }
}
