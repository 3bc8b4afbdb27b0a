/*
 * A PopupWindow that takes the module's own DismissListener and wraps it in the platform listener,
 * so the listener runs however the window closes.
 */
package com.baidu.poly3.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗，关闭时通知 DismissListener
 */
public class PopupDialog extends PopupWindow {

    public PopupDialog(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Each call replaces the previous listener. The listener is called without a null check, so it
     * must not be null.
     */
    public void setDismissListener(final DismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public interface DismissListener {
        void onDismiss();
    }
}
