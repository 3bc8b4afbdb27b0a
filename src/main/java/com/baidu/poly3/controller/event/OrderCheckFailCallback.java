/*
 * Order-query callback used by checkPayStatus: a successful payment is ignored, and a failure only
 * reports a fixed event code, discarding the message.
 */
package com.baidu.poly3.controller.event;

import com.baidu.poly3.event.PayEventReporter;
import com.baidu.poly3.wallet.check.OrderCheckCallback;

public class OrderCheckFailCallback implements OrderCheckCallback {
    public final LifeEventController controller;

    public OrderCheckFailCallback(LifeEventController lifeEventController) {
        this.controller = lifeEventController;
    }

    @Override
    public void onPaySucceeded() {
    }

    @Override
    public void onPayFailed(String msg) {
        PayEventReporter.reportEvent(30100);
    }
}
