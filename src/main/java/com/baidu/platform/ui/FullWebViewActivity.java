/*
 * Full-screen web page activity. show puts the URL in the "url" extra, and getPageUrl reads it
 * back.
 */
package com.baidu.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.platformsdk.WebPageActivity;

/**
 * Shows a web page (agreements, platform pages) full screen.
 */
public class FullWebViewActivity extends WebPageActivity {

    public static void show(Context context, String url, boolean showTitle, boolean safeInset, boolean closable) {
        Intent intent = new Intent(context, FullWebViewActivity.class);
        intent.putExtra("url", url);
        // Starting from a non-Activity context needs NEW_TASK, while an Activity starts it in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageUrl() {
        // Null if the activity was started without a "url" extra.
        return getIntent().getStringExtra("url");
    }
}
