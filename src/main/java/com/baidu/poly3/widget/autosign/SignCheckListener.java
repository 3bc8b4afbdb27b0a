/*
 * Ends the status query by dismissing the query toast. A failed check goes through handleResult
 * with code 20003, and a passing check closes with success code 100002.
 */
package com.baidu.poly3.widget.autosign;

import com.baidu.poly3.wallet.check.OrderCheckCallback;

/**
 * 签约状态查询回调
 *
 */
public class SignCheckListener implements OrderCheckCallback {
    private final AutoSignView autoSignView;
    public SignCheckListener(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void onPayFailed(String result) {
        autoSignView.dismissToast();
        AutoSignView.handleResultOf(autoSignView, 1, 20003, "query sign error");
    }

    @Override
    public void onPaySucceeded() {
        autoSignView.dismissToast();
        AutoSignView.closeWithCode(autoSignView, 100002, "");
    }
}
