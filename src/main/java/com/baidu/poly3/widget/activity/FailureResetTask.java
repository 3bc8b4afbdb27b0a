/*
 * Returns the sign view to its idle state when Alipay reports any code other than 0 or 2, so the
 * user can retry.
 */
package com.baidu.poly3.widget.activity;

public class FailureResetTask implements Runnable{

    private final PolyApplySignActivity activity;

    public FailureResetTask(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSignView().reset();
    }
}
