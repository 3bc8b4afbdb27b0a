/*
 * Shows the URL passed in the url extra, full screen, in a WebView with JavaScript and DOM storage
 * on; callers start it through startH5ActivityForResult with REQUEST_CODE. Back steps through the
 * page history first and closes the screen with RESULT_CLOSE_PAY only when no history is left.
 */
package com.zalnevex.hyrbird.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 打开游戏页面里的链接（如支付页），关闭时通知游戏关闭支付弹框
 */
public class H5Activity extends Activity {
    public static final int REQUEST_CODE = 17;
    public static final int RESULT_CLOSE_PAY = 16;

    public WebView webView;

    public static void startH5ActivityForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Only this path sets RESULT_CLOSE_PAY; finishing any other way gives the caller the
        // default cancelled result.
        setResult(RESULT_CLOSE_PAY);
        finish();
    }
}
