/*
 * Shows the bind-phone web page; the shared WebPageActivity flow turns its result into this
 * screen's result.
 */
package com.baidu.platformsdk;

import platform.sdk.core.base.EnvironmentConfig;

/**
 * 绑定手机页面
 */
public class BindPhoneActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        return EnvironmentConfig.pageUrl("bind_phone");
    }
}
