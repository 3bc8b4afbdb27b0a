/*
 * Base screen for the SDK's web pages. Subclasses supply getPageUrl, and onCreate loads that page
 * in a WebView. A bdpsdk link opened by the page is caught, and its code and desc are parsed and
 * passed to onPageResult. Subclasses may extend onPageResult before answer sets the result and
 * finishes.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The shared web screen: shows the page of getPageUrl() and ends when the page opens a
 * bdpsdk://result?code=..&desc=.. link, answering with the intent_key_callback_result_* keys.
 */
public abstract class WebPageActivity extends Activity {
    protected WebView webView;

    protected abstract String getPageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!"bdpsdk".equals(uri.getScheme())) {
                    // Links with other schemes load normally in the WebView.
                    return false;
                }
                int code;
                try {
                    code = Integer.parseInt(uri.getQueryParameter("code"));
                } catch (NumberFormatException e) {
                    code = -1;
                }
                onPageResult(code, uri.getQueryParameter("desc"), uri);
                // Returning true stops the WebView from trying to load the bdpsdk link.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getPageUrl());
    }

    protected void onPageResult(int code, String desc, Uri uri) {
        answer(code, desc, null);
    }

    protected void answer(int code, String desc, Parcelable extra) {
        Intent data = new Intent();
        data.putExtra("intent_key_callback_result_code", code);
        data.putExtra("intent_key_callback_result_desc", desc);
        data.putExtra("intent_key_callback_extradata", extra);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the page as a cancel with code -1.
        answer(-1, "cancel", null);
    }
}
