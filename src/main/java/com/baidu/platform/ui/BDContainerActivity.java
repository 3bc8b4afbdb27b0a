/*
 * Chooses the page URL from the intent's function_code extra. 10001 uses the bdp_operate_url
 * extra, and 10002 uses the float ball's bubble link. Any other code, or a missing URL, falls back
 * to the platform container page.
 */
package com.baidu.platform.ui;

import com.baidu.platformsdk.WebPageActivity;

import app.floatwindow.FloatWindow;
import platform.sdk.core.base.EnvironmentConfig;

/**
 * The SDK's page container, by function_code: 10001 shows the page bdp_operate_url, 10002 the
 * float ball's bubble link; other codes show the platform's container page for that code.
 */
public class BDContainerActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        // A missing extra reads as 0, which leads to the container URL with function_code=0.
        int code = getIntent().getIntExtra("function_code", 0);
        // For 10002 with no bubble info, url is null. The line below then gives the container URL
        // with function_code=10002.
        String url = code == 10001 ? getIntent().getStringExtra("bdp_operate_url")
                : code == 10002 && FloatWindow.sBubbleInfo != null ? FloatWindow.sBubbleInfo.getLink() : null;
        return url != null ? url : EnvironmentConfig.pageUrl("container") + "?function_code=" + code;
    }
}
