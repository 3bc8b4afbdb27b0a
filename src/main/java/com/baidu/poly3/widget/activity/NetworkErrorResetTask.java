/*
 * Returns the sign view to its idle state after Alipay reports a network error (code 2), so the
 * user can retry.
 */
package com.baidu.poly3.widget.activity;

public class NetworkErrorResetTask implements Runnable{

    private final PolyApplySignActivity activity;

    public NetworkErrorResetTask(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSignView().reset();
    }
}
