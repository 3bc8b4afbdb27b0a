/*
 * Picks a platform web page from intent_key_action. For action 2 it loads a blank page and opens
 * the cashier with the intent's order, acting as the cashier's host so that the payment result
 * becomes its own result.
 */
package com.baidu.platformsdk;

import android.os.Bundle;

import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.service.PaymentService;

/**
 * 平台页面，按intent_key_action：0 用户中心，1 客服，4 实名认证；2 支付时打开收银台
 */
public class ConcertActivity extends WebPageActivity {
    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the parent calls getPageUrl during its own onCreate
        // and needs the action by then.
        action = getIntent().getIntExtra("intent_key_action", 0);
        super.onCreate(savedInstanceState);
        if (action == 2 && savedInstanceState == null) {
            CashierDeskActivity.openCashier(this, getIntent().getParcelableExtra("intent_key_pay_order_info"),
                    PaymentService.getPayUserInfo(this), null);
        }
    }

    @Override
    protected String getPageUrl() {
        switch (action) {
            case 1:
                return EnvironmentConfig.pageUrl("assist");
            case 2:
                return "about:blank";
            case 4:
                return EnvironmentConfig.pageUrl("real_name");
            default:
                return EnvironmentConfig.pageUrl("user_center");
        }
    }
}
