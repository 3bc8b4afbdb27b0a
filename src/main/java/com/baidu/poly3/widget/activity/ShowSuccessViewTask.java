/*
 * Replaces the sign view with the success view after Alipay reports code 0. The success view's
 * confirm button then finishes the page as a success.
 */
package com.baidu.poly3.widget.activity;

import android.view.View;

public class ShowSuccessViewTask implements Runnable{

    private final PolyApplySignActivity activity;

    public ShowSuccessViewTask(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSignView().setVisibility(View.GONE);
        activity.getSuccessView().setVisibility(View.VISIBLE);
    }
}
