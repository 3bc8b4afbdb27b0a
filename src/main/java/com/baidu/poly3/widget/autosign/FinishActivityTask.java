/*
 * Finishes the host activity; the view's context must be an Activity, as the cast requires.
 */
package com.baidu.poly3.widget.autosign;

import android.app.Activity;

/**
 * @Description 数字签约页的关闭任务
 */
public class FinishActivityTask implements Runnable {
    private final AutoSignView autoSignView;

    public FinishActivityTask(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void run() {
        ((Activity) autoSignView.getContext()).finish();
    }
}
