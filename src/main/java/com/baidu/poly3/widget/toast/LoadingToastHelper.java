/*
 * Adds a LoadingToastView to a given parent and removes it again, either after a timeout or on
 * demand.
 */
package com.baidu.poly3.widget.toast;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LoadingToastHelper {

    /**
     * 在 parent 中加入加载提示；durationMs 大于 0 时到时自动移除，-1 表示一直显示到 dismiss
     */
    public static LoadingToastView show(ViewGroup parent, FrameLayout.LayoutParams params, String msg, long durationMs) {
        final LoadingToastView view = new LoadingToastView(parent.getContext(), msg);
        parent.addView(view, params);
        // Zero and negative durations schedule nothing, so the view stays until dismiss is called.
        if (durationMs > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss(view);
                }
            }, durationMs);
        }
        return view;
    }

    /**
     * view 可为 null
     */
    public static void dismiss(LoadingToastView view) {
        // After removal getParent is null, so a second dismiss, e.g. a manual one after the timer
        // has fired, does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
