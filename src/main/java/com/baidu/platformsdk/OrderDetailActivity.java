/*
 * Shows the order-detail web page through the shared WebPageActivity flow.
 */
package com.baidu.platformsdk;

import platform.sdk.core.base.EnvironmentConfig;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        return EnvironmentConfig.pageUrl("order_detail");
    }
}
