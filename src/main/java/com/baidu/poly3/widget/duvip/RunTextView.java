/*
 * Animates a price text from 0 up to a target amount given in fen, over 500 ms, and formats the
 * final amount to two decimals. The static accessors expose the view's fields to code that holds
 * only the view.
 */
package com.baidu.poly3.widget.duvip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 价格文本：从 0 滚动到目标金额（元，两位小数）
 */
public class RunTextView extends TextView {
    private static final String TAG = "RunTextView";

    public NumberFormat numberFormat = new DecimalFormat("0.00");
    public ValueAnimator animator;
    public long startTime;

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param price 金额，单位分
     */
    public void setShowPrice(long price) {
        // Cancelling the running animator first stops two animations from writing the text at once
        // when the price changes mid-run.
        if (animator != null) {
            animator.cancel();
        }
        // Converts fen to yuan, e.g. 1999 becomes 19.99f. The end listener receives the already
        // formatted string, so 1999 yields "19.99" and 5 yields "0.05".
        float yuan = price / 100f;
        animator = ValueAnimator.ofFloat(0f, yuan);
        animator.addUpdateListener(new RunTextUpdateListener(this));
        animator.addListener(new RunTextAnimatorListener(this, numberFormat.format(yuan)));
        animator.setDuration(500).start();
    }

    public static String getLogTag(RunTextView view) {
        return TAG;
    }

    public static void setStartTime(RunTextView view, long startTime) {
        view.startTime = startTime;
    }

    public static long getStartTime(RunTextView view) {
        return view.startTime;
    }

    public static ValueAnimator getAnimator(RunTextView view) {
        return view.animator;
    }

    public static NumberFormat getNumberFormat(RunTextView view) {
        return view.numberFormat;
    }
}
