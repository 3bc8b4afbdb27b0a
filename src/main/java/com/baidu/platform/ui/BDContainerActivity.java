package com.baidu.platform.ui;

import com.baidu.platformsdk.WebPageActivity;

import platform.sdk.core.base.EnvironmentConfig;

/**
 * The SDK's page container, by function_code: 10001 shows the page bdp_operate_url; other codes
 * (10002, the bubble's link) show the platform's container page for that code.
 */
public class BDContainerActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        int code = getIntent().getIntExtra("function_code", 0);
        String url = getIntent().getStringExtra("bdp_operate_url");
        return code == 10001 && url != null ? url : EnvironmentConfig.pageUrl("container") + "?function_code=" + code;
    }
}
