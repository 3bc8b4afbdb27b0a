/*
 * Callback for settlement requests such as RecordApi.uploadRecords.
 */
package com.baidu.poly3.settle;

/**
 * 结算类请求结果：status 0 成功，1 失败
 */
public abstract class SettleResultListener {
    public abstract void onResult(int status, String message);
}
