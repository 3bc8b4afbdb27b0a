/*
 * Builds a centred loading box in code: a spinner above one line of white text, on a toast
 * background with even padding on all sides.
 */
package com.baidu.poly3.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.poly3.R;

/**
 * 加载提示：转圈加一行文案
 */
public class LoadingToastView extends LinearLayout {
    public TextView messageView;

    public LoadingToastView(Context context, String msg) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.poly_toast_bg);
        // Converts 16 dp to pixels and truncates: density 2.75 gives 44 px and density 3 gives 48.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(msg);
        addView(messageView);
    }
}
