/*
 * Shows the real-name authentication web page, appending the intent's check_way_login flag (false
 * when absent) to the page URL as a query value.
 */
package com.baidu.platformsdk;

import platform.sdk.core.base.EnvironmentConfig;

/**
 * 实名认证页面；intent_key_is_check_way_login随页面地址传给页面
 */
public class AuthenticateActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        return EnvironmentConfig.pageUrl("authenticate") + "?check_way_login="
                + getIntent().getBooleanExtra("intent_key_is_check_way_login", false);
    }
}
