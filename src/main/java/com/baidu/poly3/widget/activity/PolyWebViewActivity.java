/*
 * Hosts a WebView for the URL passed in the intent's "url" extra. The back icon and the hardware
 * back key both step back through the page history and finish the activity only when no history is
 * left. File-chooser results with request code 101 are forwarded to the chrome client.
 */
package com.baidu.poly3.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.poly3.R;
import com.baidu.poly3.core.web.FileChooserChromeClient;

/**
 * webview 页面
 */
public class PolyWebViewActivity extends Activity implements View.OnClickListener {
    public WebView webView;

    public FileChooserChromeClient chromeClient;

    /**
     * Builds the intent that loadUrlFromIntent reads; a null or empty url leaves the page blank.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, PolyWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.poly_web_view);
        WebSettings webSetting = webView.getSettings();
        // An exception from enabling JavaScript is only printed, and setup continues with the
        // remaining settings.
        try {
            webSetting.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webSetting.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSetting.setSaveFormData(false);
        webSetting.setSavePassword(false);
        webSetting.setAllowFileAccess(false);
        //禁止通过文件URL访问其他文件和跨域资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These two setters exist only from API 16 onward, hence the version check.
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new FileChooserChromeClient(this);
        webView.setWebChromeClient(chromeClient);
    }

    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initView() {
        findViewById(R.id.poly_back_icon).setOnClickListener(this);
        initWebView();
        loadUrlFromIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chromeClient is null until initWebView runs, so results are forwarded only after setup.
        if (101 == requestCode && chromeClient != null) {
            chromeClient.onFileChooseResult(data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.poly_back_icon == id) {
            goBack();
        }
    }

    private void goBack() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poly_web_view);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity while history remains.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
