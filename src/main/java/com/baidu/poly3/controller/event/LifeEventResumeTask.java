/*
 * Delayed check posted by LifeEventController.onResume. When it runs, it drains the controller's
 * event pool only if the page is still resumed and has resumed at least twice since onCreate.
 */
package com.baidu.poly3.controller.event;

import android.text.TextUtils;

import com.baidu.poly3.widget.PayPanel;

public class LifeEventResumeTask implements Runnable {
    public final LifeEventController controller;
    public final PayPanel panel;

    public LifeEventResumeTask(LifeEventController controller, PayPanel panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public void run() {
        if (TextUtils.equals("ON_RESUME", LifeEventController.getCurrentEvent(controller)) && LifeEventController.getResumeCount(controller) >= 2) {
            LifeEventController.processEvents(controller, panel);
        }
    }
}
