/*
 * Reports one statistics event when the panel's slide-in animation ends; the start and repeat
 * callbacks are ignored.
 */
package com.baidu.poly3.widget.autosign;

import android.view.animation.Animation;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

/**
 * @Description 数字签约view动画监听
 */
public class SignAnimationListener implements Animation.AnimationListener {
    private final AutoSignView autoSignView;

    public SignAnimationListener(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Type 2 matches the value the view sends with its other panel events.
        StatisticsReporter.report(new StatisticsEvent("200").put(
                "type", 2));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
