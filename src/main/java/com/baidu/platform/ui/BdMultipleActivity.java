/*
 * Steps through the "urls" extra with index. A successful page result loads the next URL, and the
 * last success or any non-zero code goes to the default result handling.
 */
package com.baidu.platform.ui;

import android.net.Uri;

import com.baidu.platformsdk.WebPageActivity;

/**
 * Shows the pages of the "urls" extra in turn: each page's 完成 opens the next; the last one, or a
 * cancel, answers.
 */
public class BdMultipleActivity extends WebPageActivity {
    /**
     * Starts at 0, so the first page shown is urls[0].
     */
    private int index;

    @Override
    protected String getPageUrl() {
        return getIntent().getStringArrayExtra("urls")[index];
    }

    @Override
    protected void onPageResult(int code, String desc, Uri uri) {
        // index is incremented only for code 0. With three urls, successes move it to 1, 2 and
        // then 3, where the third success is reported. A failure on any page is reported at once.
        if (code == 0 && ++index < getIntent().getStringArrayExtra("urls").length) {
            webView.loadUrl(getPageUrl());
        } else {
            super.onPageResult(code, desc, uri);
        }
    }
}
