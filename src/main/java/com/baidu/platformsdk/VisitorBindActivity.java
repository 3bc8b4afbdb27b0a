/*
 * Shows the guest-upgrade web page with UPGRADE_TYPE (0 when absent) in its query. On code 0 it
 * shows a toast with the current user before the shared result handling finishes the screen.
 */
package com.baidu.platformsdk;

import android.net.Uri;

import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.ToastHelper;
import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.util.ResourceUtils;

/**
 * 游客升级页面，UPGRADE_TYPE随页面地址传给页面；升级成功时提示绑定成功
 */
public class VisitorBindActivity extends WebPageActivity {

    @Override
    protected String getPageUrl() {
        return EnvironmentConfig.pageUrl("visitor_bind") + "?type=" + getIntent().getIntExtra("UPGRADE_TYPE", 0);
    }

    @Override
    protected void onPageResult(int code, String desc, Uri uri) {
        if (code == 0) {
            ToastHelper.showVisitorBindToast(this, GameSdkFacade.getInstance().getCurrentUser(this),
                    ResourceUtils.getString(this, "bdp_visitor_bind_success"));
        }
        // Called after the toast, so the result is still delivered and the screen still closes.
        super.onPageResult(code, desc, uri);
    }
}
