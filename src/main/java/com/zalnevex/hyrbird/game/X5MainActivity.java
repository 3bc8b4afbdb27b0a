/*
 * Hosts the game: a Tencent X5 WebView inside a full-screen, immersive, screen-on activity, with
 * the PYWH5Plamform singleton exposed to page scripts as "AndroidPengYouWan". onCreate builds the
 * loading overlay and the WebView, then fetchGameUrl downloads a text file named after the game
 * key. The response is Base64-decoded and decrypted to get the game URL, and applyUrlKey takes the
 * platform key from its query. On the UI thread openGameUrl then loads the page and removes the
 * overlay 2.5 s later. Lifecycle, configuration, intent and activity results are forwarded to the
 * platform until onDestroy clears it. Page links come back through the HybridWebViewClient
 * callbacks to open QQ or an H5Activity for payment, whose close result calls a script on the
 * page.
 */
package com.zalnevex.hyrbird.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pengyouwan.sdk.web.PYWH5Plamform;
import com.pengyouwan.sdk.web.interfaces.HybridCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.hybrid.web.client.HybridWebViewClient;
import app.hybrid.web.util.ActivityHelper;
import app.hybrid.web.util.ExitDialog;
import app.hybrid.web.util.ExitListener;
import app.hybrid.web.util.HybridUtils;
import app.hybrid.web.util.WebViewCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class X5MainActivity extends Activity implements HybridCallback, WebViewCallback {
    public WebView webView;
    public RelativeLayout rootLayout;
    public PYWH5Plamform platform;
    public LoadView loadingView;
    public String currentUrl;
    /**
     * Static, so the values read by readPromoCodes are shared by every instance. They keep their
     * empty defaults until a promo info array is found.
     */
    public static String PROMO_CHANNEL = "";
    public static String PROMO_CODE = "";
    public ProgressDialog progressDialog;

    /**
     * 使用游戏key和extra1合成游戏地址文件的URL
     */
    public final String buildGameUrl() {
        // The key comes from the "pyw_gamekey" string resource. With key "abc", the file name is
        // "abc-x.txt" when an "extra1" resource "x" exists, and "abc.txt" otherwise.
        String pywKey = getString(getId("pyw_gamekey", "string"));
        int extra1Id = getId("extra1", "string");
        String url;
        // getId returns 0 for a missing resource, so a positive id means the "extra1" string
        // exists.
        if (extra1Id > 0) {
            url = "https://g1.gamehost.example/iosUrl/" + pywKey + '-' + getString(extra1Id) + ".txt";
        } else {
            url = "https://g1.gamehost.example/iosUrl/" + pywKey + ".txt";
        }
        return url;
    }

    public final void hideProgress() {
        // Does nothing while progressDialog is null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public final void initWebView() {
        // Index 0 of the promo info is the code and index 1 is the channel. A null array keeps
        // both defaults, and a one-element array sets only the code.
        readPromoCodes();

        rootLayout = findViewById(getId("root", "id"));
        webView = findViewById(getId("pyw_webview", "id"));
        // loadingView must already exist, which is why onCreate creates it before calling
        // initWebView. The overlay stays in place until showMask removes it.
        rootLayout.addView(loadingView);

        configureWebSettings();

        // The platform is reset and given this activity as its hybrid callback before the page is
        // loaded, because page scripts reach it through the interface added below.
        platform = PYWH5Plamform.getInstance(this);
        platform.setDepartmentCode("2");
        platform.reset();
        platform.setHybridCall(this);

        webView.addJavascriptInterface(platform, "AndroidPengYouWan");

        webView.setWebViewClient(new HybridWebViewClient(this, this));
        watchSystemUi();

        // Third-party cookies and mixed content are allowed on Lollipop and later, the API level
        // these calls require.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        int dh = getWindowManager().getDefaultDisplay().getHeight();
        // setInitialScale takes a percentage, computed here with integer division from the display
        // height. 1920 px gives 96000/1920 = 50, and 1080 px gives 88.
        webView.setInitialScale(96000 / dh);
    }

    public final void readPromoCodes() {
        String[] codesAndChannel = HybridUtils.getPromoInfo(this);
        if (codesAndChannel != null) {
            if (codesAndChannel.length >= 2) {
                PROMO_CHANNEL = codesAndChannel[1];
            }
            PROMO_CODE = codesAndChannel[0];
        }
    }

    public int getId(String name, String type) {
        Resources resources = getResources();
        int id = resources.getIdentifier(name, type, getPackageName());
        if (id == 0) Log.i("GameShell", "can not find id：" + name);
        return id;
    }

    public final void configureWebSettings() {
        // JavaScript, DOM storage and file access are on, zoom is off, and the page is laid out at
        // its wide viewport width scaled to fit the screen.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File URLs may not read other files or other origins, even though general file access
            // is enabled above.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The suffix " is_app_android_3" is added to the default user agent, so every page request
        // carries it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " is_app_android_3");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
    }



    public void hideNavKey(Context context) {
        // Below KitKat only the hide-navigation and fullscreen flags are used. Later versions add
        // the layout flags and IMMERSIVE_STICKY so the bars stay hidden after a swipe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A payment page returning the close result makes closePayWindow run a script that closes
        // the page's "payWin". Every result is still forwarded to the platform afterwards.
        if (requestCode == H5Activity.REQUEST_CODE && resultCode == H5Activity.RESULT_CLOSE_PAY) {
            closePayWindow();
        }
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Once the platform is initialized it handles the exit itself. Before that, the ExitDialog
        // confirms, and only its onExit finishes the activity.
        if (platform.isInit()) {
            platform.exitOnly();
        } else {
            new ExitDialog(this, new ExitListener() {
                @Override
                public void onExit() {
                    X5MainActivity.this.finish();
                }
            }).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (platform != null) {
            platform.configurationChanged(config);
        }
    }

    /**
     * Asks the page's H5Sdk whether it may exit.
     */
    public void onCountFinish() {
        if (webView != null) {
            webView.loadUrl("javascript:window.H5Sdk.isExit()");
            Log.d("px", "mWebview.loadUrl(\"javascript:window.H5Sdk.isExit()\")");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView looks up "root" and "pyw_webview".
        // fetchGameUrl runs last, once the WebView and platform exist.
        setContentView(getId("activity_x5_main", "layout"));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        loadingView = new LoadView(this);
        ActivityHelper.setup(this);
        initWebView();
        fetchGameUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The platform is set to null so that any later lifecycle callback skips its forwarding.
        if (platform != null) {
            platform.onDestroy();
            platform = null;
        }
        if (webView != null) {
            // The script interface is removed before destroy so the page can no longer call into
            // the platform.
            webView.removeJavascriptInterface("AndroidPengYouWan");
            webView.destroy();
        }
    }

    @Override
    public void onLogout() {
        if (webView != null) {
            Log.d("px", "onLogout mWebview.loadUrl(\"javascript:window.H5Sdk.isExit()\")");
            // Logout reloads the last game URL stored by openGameUrl. The reload is posted to the
            // UI thread because the callback may arrive on another thread.
            runOnUiThread(() -> {
                webView.loadUrl(currentUrl);
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (platform != null) {
            platform.newIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (platform != null) {
            platform.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (platform != null) {
            platform.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (platform != null) {
            platform.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (platform != null) {
            platform.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes the cookies to storage whenever the activity stops, so the session survives if
        // the process is killed.
        CookieManager.getInstance().flush();
        if (platform != null) {
            platform.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The navigation bar is hidden again every time focus changes, for example after a dialog
        // or another activity closes.
        hideNavKey(this);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void shouldOverrideUrlLoading(String url, int redirect, String tel) {
        // QQ redirects try to open QQ and show a toast if that fails. Every other intercepted URL
        // opens in H5Activity, whose result comes back through onActivityResult.
        if (redirect == HybridWebViewClient.REDIRECT_QQ) {
            if (!HybridUtils.openQQ(X5MainActivity.this, url)) {
                runOnUiThread(() -> showToast("请先安装qq"));
            }
        } else {
            H5Activity.startH5ActivityForResult(X5MainActivity.this, url);
        }
    }

    @Override
    public void showMask() {
        // The overlay is removed 2.5 s after the page starts loading. The null check and the reset
        // to null keep a second call from removing it twice.
        new Handler(getMainLooper()).postDelayed(() -> {
            if (loadingView != null) {
                rootLayout.removeView(loadingView);
                this.loadingView = null;
            }
        }, 2500);
    }

    @Override
    public void noWarnning() {
    }

    @Override
    public void showWarnning(String warnText) {
    }

    @Override
    public void webViewLoad(String url) {
        runOnUiThread(() -> {
            webView.loadUrl(url);
        });
    }

    @Override
    public void showAppFloatView() {
    }

    /**
     * Stores the URL in currentUrl before loading it, so onLogout can reload the same game later.
     */
    public final void openGameUrl(String url) {
        if (webView != null) {
            showMask();
            currentUrl = url;
            webView.loadUrl(url);
            onPageReady();
        } else {
            Toast.makeText(X5MainActivity.this, "控件加载有误", Toast.LENGTH_SHORT).show();
        }
    }

    public final void onPageReady() {
    }

    /**
     * The request runs asynchronously through OkHttp, and its callbacks run off the UI thread.
     * That is why every UI change below is posted back with runOnUiThread.
     */
    public final void fetchGameUrl() {
        String url = buildGameUrl();
        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Call call = client.newCall(requestBuilder.build());
        // The callback looks the activity up through a weak reference, so a pending request does
        // not keep a closed activity alive. In that case onResponse only logs and returns.
        final WeakReference<X5MainActivity> weakActivity = new WeakReference<>(this);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (weakActivity.get() != null) {
                    weakActivity.get().runOnUiThread(() -> {
                        hideProgress();
                        showToast("获取游戏地址异常");
                    });
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                X5MainActivity activity = weakActivity.get();
                if (activity == null) {
                    Log.e("GameShell", "wr get null");
                    return;
                }
                // The body text is Base64-decoded and then passed to HybridUtils.decrypt. A
                // missing body or a null decrypt result falls through to the "游戏地址不正确" toast.
                if (response.body() != null) {
                    byte[] decoded = HybridUtils.decrypt(Base64.decode(response.body().string(), Base64.DEFAULT));
                    if (decoded != null) {
                        // NUL characters are removed from the decrypted text before it is used as
                        // a URL.
                        String gameUrl = new String(decoded).replaceAll("\0", "");
                        // The platform key is set before the page is loaded on the UI thread.
                        applyUrlKey(gameUrl);
                        weakActivity.get().runOnUiThread(() -> {
                            hideProgress();
                            openGameUrl(gameUrl);
                        });
                        return;
                    }
                }

                weakActivity.get().runOnUiThread(() -> {
                    hideProgress();
                    showToast("游戏地址不正确");
                });
            }
        });
    }

    /**
     * 关闭支付弹框
     */
    public final void closePayWindow() {
        if (webView != null) {
            Log.d("px", "closePay mWebview.loadUrl(\"javascript:window.H5Sdk.closeWin('payWin')\")");
            webView.loadUrl("javascript:window.H5Sdk.closeWin('payWin')");
        }
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void watchSystemUi() {
        // Whenever the navigation bar becomes visible again, the immersive flags are set once
        // more.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                hideNavKey(this);
            }
        });
    }

    public final void applyUrlKey(String url) {
        // Takes the value of the first query parameter, and only when there are at least two. For
        // "p?k=v1&t=2" the query is "k=v1&t=2", params[0] is "k=v1", and the key is "v1". With
        // "p?k=v1" alone, nothing is set.
        String[] splitUrl = url.split("\\?");
        if (splitUrl.length < 2) {
            return;
        }

        String queryParams = splitUrl[1];
        String[] params = queryParams.split("&");

        if (params.length < 2) {
            return;
        }

        // The text after the first "=" up to any next "=" is used as the value. A parameter with
        // no "=" leaves the key unchanged.
        String[] keyValuePair = params[0].split("=");

        if (keyValuePair.length < 2) {
            return;
        }

        platform.setKey(keyValuePair[1]);
    }


}
