/*
 * On each animation frame, formats the animator's current Float value with RunTextView's
 * NumberFormat and shows it, so the text steps through the animated numbers.
 */
package com.baidu.poly3.widget.duvip;

import android.animation.ValueAnimator;

public class RunTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RunTextView runTextView;

    public RunTextUpdateListener(RunTextView runTextView) {
        this.runTextView = runTextView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //设置文本显示内容
        float animatedValue = (Float) animation.getAnimatedValue();
        runTextView.setText(RunTextView.getNumberFormat(runTextView).format(animatedValue));
    }
}
