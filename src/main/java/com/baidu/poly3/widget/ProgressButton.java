/*
 * A button built in code as a centered row, with a small spinner that starts hidden and a white
 * label. startLoading and stopLoading show or hide the spinner and switch clickability with it.
 * Clickability and the enabled flag are separate settings.
 */
package com.baidu.poly3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.poly3.R;

/**
 * 带加载转圈的按钮
 */
public class ProgressButton extends LinearLayout {
    public ProgressBar progressBar;
    public TextView textView;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.poly_progress_button_bg);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The size is taken in sp, which is TextView's default unit.
        textView.setTextSize(16);
        addView(textView);
    }

    /**
     * The button takes no clicks while loading.
     */
    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
        setClickable(false);
    }

    public void stopLoading() {
        progressBar.setVisibility(GONE);
        setClickable(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Only the enabled flag changes here, and stopLoading does not touch it. A button disabled
     * with this stays disabled after loading ends.
     */
    public void setEnable(boolean enable) {
        setEnabled(enable);
    }
}
