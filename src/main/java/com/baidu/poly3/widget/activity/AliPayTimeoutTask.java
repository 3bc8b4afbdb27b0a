/*
 * Runs 200 ms after the activity restarts. If an OK result never cleared the Alipay launched flag,
 * it finishes the page with status 1, code 1002.
 */
package com.baidu.poly3.widget.activity;

public class AliPayTimeoutTask implements Runnable{

    private final PolyApplySignActivity activity;

    public AliPayTimeoutTask(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isAliPayLaunched()) {
          activity.finishWithCode(1, 1002, "ali pay not result");
        }
    }
}
