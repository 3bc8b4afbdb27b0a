/*
 * Listens to the lifecycle of RunTextView's number animation. At start it records the time. At end
 * or cancel it logs the elapsed milliseconds, sets the final text and removes every update
 * listener from the view's animator.
 */
package com.baidu.poly3.widget.duvip;

import android.animation.Animator;

import com.baidu.poly3.util.Logger;

public class RunTextAnimatorListener implements Animator.AnimatorListener {
    public final RunTextView runTextView;
    public final String finalText;

    public RunTextAnimatorListener(RunTextView runTextView, String finalText) {
        this.runTextView = runTextView;
        this.finalText = finalText;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        RunTextView.setStartTime(runTextView, System.currentTimeMillis());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.d(RunTextView.getLogTag(runTextView), "onAnimationEnd:" + (System.currentTimeMillis() - RunTextView.getStartTime(runTextView)));
        // 更新最终文案
        runTextView.setText(finalText);
        // Clearing update listeners means a later run of the same animator starts without this
        // run's update listener attached.
        RunTextView.getAnimator(runTextView).removeAllUpdateListeners();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel also sets finalText, so an interrupted animation still leaves the target text
        // displayed.
        Logger.d(RunTextView.getLogTag(runTextView), "onAnimationCancel" + (System.currentTimeMillis() - RunTextView.getStartTime(runTextView)));
        // 更新最终文案
        runTextView.setText(finalText);
        RunTextView.getAnimator(runTextView).removeAllUpdateListeners();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
