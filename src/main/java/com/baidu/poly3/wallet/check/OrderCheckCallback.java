/*
 * Receives the outcome of a server status query made by SignChecker.
 */
package com.baidu.poly3.wallet.check;

/**
 * 订单（或签约）状态查询结果
 */
public interface OrderCheckCallback {
    void onPaySucceeded();

    void onPayFailed(String msg);
}
