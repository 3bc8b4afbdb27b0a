/*
 * Bridges web file inputs to a system picker. onShowFileChooser keeps the page's callback and
 * starts the picker with request code 101. The host activity must pass the result Intent for that
 * request to onFileChooseResult, which answers the page once and clears the callback.
 */
package com.baidu.poly3.core.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 处理网页中的文件选择：以请求码 101 打开选择器，结果经 onFileChooseResult 交回网页
 */
public class FileChooserChromeClient extends WebChromeClient {
    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public FileChooserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), 101);
        } catch (ActivityNotFoundException e) {
            // With no picker available, the page gets null right away instead of waiting.
            onFileChooseResult(null);
        }
        return true;
    }

    /**
     * data 或其中的 Uri 为 null 时视为取消，网页收到 null
     */
    public void onFileChooseResult(Intent data) {
        if (filePathCallback != null) {
            Uri uri = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
