/*
 * Intercepts every link the game page tries to open and hands it to WebViewCallback along with a
 * link type. The WebView never navigates by itself.
 */
package app.hybrid.web.client;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.hybrid.web.util.WebViewCallback;

/**
 * 游戏页面的WebViewClient：页面里的链接交给WebViewCallback打开
 */
public class HybridWebViewClient extends WebViewClient {
    public static final int REDIRECT_PAGE = 1;
    public static final int REDIRECT_QQ = 3;

    public WebViewCallback callback;

    public HybridWebViewClient(Context context, WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the "mqqwpa:" scheme counts as QQ (3). Every other URL, including http, is passed
        // as REDIRECT_PAGE (1).
        int redirect = url.startsWith("mqqwpa:") ? REDIRECT_QQ : REDIRECT_PAGE;
        callback.shouldOverrideUrlLoading(url, redirect, null);
        // Returning true stops the WebView from loading the URL itself. The callback decides what
        // happens.
        return true;
    }
}
