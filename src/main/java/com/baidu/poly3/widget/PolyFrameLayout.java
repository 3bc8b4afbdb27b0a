/*
 * A FrameLayout kept only for inflating from XML; it adds nothing beyond the two-argument
 * constructor.
 */
package com.baidu.poly3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 收银台面板容器，高度由面板动画设置
 */
public class PolyFrameLayout extends FrameLayout {
    public PolyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
