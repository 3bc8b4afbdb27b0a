/*
 * A ProgressBar whose startLoading and stop only switch between VISIBLE and GONE, so a stopped
 * indicator takes no layout space.
 */
package com.baidu.poly3.widget.autosign;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 转圈加载指示
 */
public class LoadingIndicatorView extends ProgressBar {
    public LoadingIndicatorView(Context context) {
        super(context);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
