/*
 * Removes the sign view from its parent after the fade-out, starting the slide-out animation on it
 * first. Does nothing if the parent is not a ViewGroup.
 */
package com.baidu.poly3.widget.autosign;

import android.view.ViewGroup;

/**
 * @Description 数字签约view移除任务
 */
public class RemoveViewTask implements Runnable {
    private final AutoSignView autoSignView;

    public RemoveViewTask(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void run() {
        if (autoSignView.getParent() instanceof ViewGroup) {
            autoSignView.startAnimation(AutoSignView.getSlideOutAnimation(autoSignView));
            ((ViewGroup) autoSignView.getParent()).removeView(autoSignView);
        }
    }
}
