/*
 * Handles the sign button on the server-confirm path. It starts the button's loading state with
 * false, then sends the channel sign request, which has a 5 second timeout.
 */
package com.baidu.poly3.widget.activity;

import android.view.View;

/**
 * 渠道签约
 */
public class ChannelSignClickListener implements View.OnClickListener{

    private final PolyApplySignActivity activity;

    public ChannelSignClickListener(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getSignView().startLoading(false);
        activity.requestChannelSign();
    }
}
