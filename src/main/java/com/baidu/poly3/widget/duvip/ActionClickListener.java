/*
 * Click listener that keeps the RightInfoView passed at construction, so click handling can reach
 * that view.
 */
package com.baidu.poly3.widget.duvip;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final RightInfoView rightInfoView;

    public ActionClickListener(RightInfoView rightInfoView) {
        this.rightInfoView = rightInfoView;
    }

    @Override
    public void onClick(View v) {

    }
}
