/*
 * Drives a height animation. On each frame it writes the animator's value into the layout height
 * of RightInfoView's expandable view, then requests a layout so the new height takes effect.
 */
package com.baidu.poly3.widget.duvip;

import android.animation.ValueAnimator;

public class RightInfoHeightListener implements ValueAnimator.AnimatorUpdateListener{
    public final RightInfoView rightInfoView;

    public RightInfoHeightListener(RightInfoView rightInfoView) {
        this.rightInfoView = rightInfoView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values; a Float-valued animator would fail this cast.
        int value = (Integer) animation.getAnimatedValue();
        RightInfoView.getExpandableView(rightInfoView).getLayoutParams().height = value;
        RightInfoView.getExpandableView(rightInfoView).requestLayout();
    }
}
