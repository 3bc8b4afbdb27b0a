/*
 * Runs after the user returns to the app and queries the sign status only while the Alipay flag is
 * still set.
 */
package com.baidu.poly3.widget.autosign;

/**
 * @Description 重新查询协议任务
 */
public class RequeryTask implements Runnable {
    private final AutoSignView autoSignView;

    public RequeryTask(AutoSignView autoSignView) {
        this.autoSignView = autoSignView;
    }

    @Override
    public void run() {
        if (autoSignView.isAliPayErrorClosed()) {
            AutoSignView.recheckSignStatus(autoSignView);
        }
    }
}
