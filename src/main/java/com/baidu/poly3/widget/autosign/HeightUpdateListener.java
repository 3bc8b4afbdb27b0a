/*
 * Applies each animated integer as the channel board's layout height in pixels and requests a
 * layout, which drives the expand animation started by AutoSignView.
 */
package com.baidu.poly3.widget.autosign;

import android.animation.ValueAnimator;

/**
 * @Description 数字签约view高度更新监听
 */
public class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AutoSignView autoSignView;

    public HeightUpdateListener(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        AutoSignView.getChannelBoard(autoSignView).getLayoutParams().height = (Integer) animation.getAnimatedValue();
        AutoSignView.getChannelBoard(autoSignView).requestLayout();
    }
}
