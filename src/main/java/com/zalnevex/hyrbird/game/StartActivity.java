/*
 * Runs the launch flow: it shows a layout for the current orientation, then the BDGameSDK splash,
 * then checks whether the user agreement was already accepted. The agreement flag is stored in the
 * SharedPreferences file and key both named "userAgreementResult". If the flag is missing, the
 * activity first fetches the privacy page address through PYWPlatform, then shows AgreementDialog,
 * which has to be accepted before anything else runs. Accepting stores the flag and goes through
 * enterApp to initSdks, which loads the device-identifier library and sets up the WebView cache.
 * After 1500 ms it hands over to X5MainActivity and finishes. Refusing ends the process.
 */
package com.zalnevex.hyrbird.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.pengyouwan.sdk.open.OnPricyListener;
import com.pengyouwan.sdk.open.PYWPlatform;
import com.zalnevex.open.PYWPoxyApplication;

import g.a.i_2;
import g.a.j_2;
import g.a.l.a_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StartActivity extends Activity implements IIdentifierListener {
    /**
     * Set true once MdidSdkHelper.InitCert accepts the certificate, so later getDeviceIds calls on
     * this instance skip loading the certificate again.
     */
    public boolean certReady = false;
    public boolean isSDKLogOn = true;

    public static boolean hasP = false;

    /**
     * Returns at once into enterApp when the stored flag is true. Otherwise the dialog is shown
     * only from the privacy URL callback, so privacyUrl is already filled in when AgreementDialog
     * reads it in its constructor.
     */
    public final void checkUserAgreement() {
        SharedPreferences sp = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        boolean agreed = sp.getBoolean("userAgreementResult", false);
        if (agreed) {
            enterApp();
            return;
        }
        // The game key is read from the string resource "pyw_gamekey" by name, and the request for
        // the privacy URL is built from that key.
        PYWPlatform.getPriceyUrl(this, getString(getId("pyw_gamekey", "string")), new OnPricyListener() {
            @Override
            public void onResponse(String url) {
                privacyUrl = url;
                new AgreementDialog(StartActivity.this, 0).show();
            }
        });

    }

    /**
     * Written by the OnPricyListener callback just before the dialog is created. When it is empty
     * the dialog falls back to a page bundled in the assets.
     */
    public String privacyUrl;

    /**
     * A modal agreement page: it can be closed only with the sure button, which stores consent and
     * enters the app, or the refuse button, which exits the process.
     */
    public class AgreementDialog extends Dialog {
        public Context context;
        public WebView webView;
        public ImageView closeButton;

        public AgreementDialog(Context context, int mode) {
            // The theme, layout and view ids are looked up by name with getIdentifier, so they
            // resolve against the resources of whatever package hosts this class.
            super(context, context.getResources().getIdentifier("PYWTheme_Widget_Dialog", "style", context.getPackageName()));
            this.context = context;
            setContentView(context.getResources().getIdentifier("dialog_commit", "layout", context.getPackageName()));
            webView = findViewById(context.getResources().getIdentifier("web", "id", context.getPackageName()));
            if (TextUtils.isEmpty(privacyUrl)) {
                webView.loadUrl("file:///android_asset/u.html");
            } else {
                webView.loadUrl(privacyUrl);
            }
            closeButton = findViewById(context.getResources().getIdentifier("re", "id", context.getPackageName()));


            // Every link tapped inside the agreement page opens in the same WebView, and the close
            // button is shown so the user can get back to the agreement text.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //加载需要显示的网页
                    view.loadUrl(url);
                    closeButton.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            // 关闭按钮添加点击事件
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back one page if there is history, then hides the button again until
                    // another link is opened.
                    if (webView.canGoBack()) {
                        webView.goBack(); // 返回上一个页面
                    }
                    closeButton.setVisibility(View.GONE);
                }
            });
            View sureButton = findViewById(context.getResources().getIdentifier("dialog_sure", "id", context.getPackageName()));
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before dismiss and enterApp, so checkUserAgreement skips
                    // the dialog on every later launch.
                    SharedPreferences.Editor editor = context.getSharedPreferences("userAgreementResult", MODE_PRIVATE).edit();
                    editor.putBoolean("userAgreementResult", true);
                    editor.apply();
                    dismiss();
                    enterApp(); // 同意后进入应用
                }
            });
            View refuseButton = findViewById(context.getResources().getIdentifier("dialog_refuse", "id", context.getPackageName()));
            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The process ends even though the dialog was dismissed, so nothing after a
                    // refusal runs.
                    System.exit(0);
                }
            });

            // 返回键监听
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first ACTION_UP of the back key is handled. It steps back in the
                    // WebView history and always consumes the event, so back never dismisses the
                    // dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                        // 如果WebView可以返回上一页，则执行返回操作
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                        // 消耗掉这个事件
                        return true;
                    }
                    return false;
                }
            });

            // 设置不可点击外面关闭
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
            // The window attributes are changed after super.show() because the window has to be
            // showing for the sizing to take effect.
            super.show();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(layoutParams);
            // The final size comes from this setLayout call, not from the MATCH_PARENT values set
            // above. Each side is divided before it is multiplied. For a 1080x1920 display:
            // 1080/4*3 = 810 wide and 1920/5*3 = 1152 high.
            getWindow().setLayout(display.getWidth() / 4 * 3, display.getHeight() / 5 * 3);
        }
    }

    public final void enterApp() {
        startMainDelayed();
    }

    /**
     * The result of isSupported is not checked. Whatever getOAID returns is passed to
     * PYWPoxyApplication, including from the empty IdSupplierImpl that getDeviceIds passes in.
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        idSupplier.isSupported();
        PYWPoxyApplication.setOAID(idSupplier.getOAID());
    }

    /**
     * Each MdidSdkHelper call is wrapped in catch (Error) so that a missing or failing native
     * library is only logged and never stops the start-up path.
     */
    public void getDeviceIds(Context cxt, boolean isGetOaid, boolean isGetVaid, boolean isGetAaid) {
        if (!certReady) {
            // The certificate asset is named after the package, for example "com.foo.cert.pem". A
            // missing asset gives an empty string from loadPemFromAssetFile, so InitCert receives
            // empty text.
            String certPath = getPackageName() + ".cert.pem";
            try {
                certReady = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, certPath));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!certReady) {
                Log.d("px", "zhegnshubuzhichi");
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error e) {
            e.printStackTrace();
        }
        // Stays 0 when InitSdk throws, and 0 matches none of the codes below, so in that case
        // onSupport is not called here.
        int code = 0;
        try {
            code = MdidSdkHelper.InitSdk(cxt, true, isGetOaid, isGetVaid, isGetAaid, this);
        } catch (Error e) {
            e.printStackTrace();
        }

        // 以下初始化返回码直接以空结果回调
        IdSupplierImpl supplier = new IdSupplierImpl();
        // For these return codes InitSdk produces no identifier through its listener, so onSupport
        // is called at once with an empty IdSupplierImpl. Any other code leaves the call to the
        // SDK listener.
        if (code == 1008616) {
            onSupport(supplier);
        } else if (code == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {
            onSupport(supplier);
        } else if (code == 1008613) {
            onSupport(supplier);
        } else if (code == 1008611) {
            onSupport(supplier);
        } else if (code == 1008615) {
            onSupport(supplier);
        }
        Log.d("px", "code:" + code);
    }

    /**
     * Returns the asset as text with a "\n" after every line, so the result always ends in a
     * newline. It returns an empty string if the asset cannot be opened or read.
     */
    public String loadPemFromAssetFile(Context ctx, String assetName) {
        try (InputStream is = ctx.getAssets().open(assetName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            for (String line = null; (line = in.readLine()) != null; ) {
                builder.append(line).append("\n");
            }
            return builder.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /* id资源获取方法 */
    public int getId(String name, String type) {
        // getIdentifier returns 0 for an unknown name. The 0 is only logged and then returned, so
        // callers receive it unchanged.
        Resources resources = getResources();
        int id = resources.getIdentifier(name, type, getPackageName());
        if (id == 0) Log.i("GameShell", "can not find id：" + name);
        return id;
    }


    /**
     * initSdks runs synchronously first. The handler is created on the main thread, so after 1500
     * ms the switch to X5MainActivity and finish() also run on the main thread.
     */
    public final void startMainDelayed() {
        initSdks();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartActivity.this, X5MainActivity.class);
                startActivity(intent);
                finish(); // 结束当前Activity
            }
        }, 1500);
    }

    public final void initSdks() {
        // The native library is loaded before getDeviceIds so that the MdidSdkHelper calls can
        // link to it.
        System.loadLibrary("msaoaidsec");
        getDeviceIds(this,true, true, true);
        // Configures the i_2.b_2 builder with two directories under the cache dir, the size and
        // count values, and a whitelist of "json" and "swf". The builder is then handed to the j_2
        // singleton, which the following WebView activity presumably relies on.
        i_2.b_2 builder = new i_2.b_2(this);
        builder.a(new File(getCacheDir(), "cache_path_name"));
        builder.b(new File(getCacheDir(), "dynamic_webview_cache"));
        builder.a(1024L * 1024 * 1024);
        builder.b(20L);
        builder.c(20L);
        a_2 cacheWhiteList = new a_2();
        cacheWhiteList.a("json");
        cacheWhiteList.e("swf");
        builder.a(cacheWhiteList);
        builder.a(true);
        builder.b(false);
        j_2.a().a(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (isScreenLandscape(this)) { // true表示是横屏
            setContentView(getResources().getIdentifier("pyw_activity_launcher_landscape", "layout", getPackageName()));// 横屏界面
        } else { // false表示是竖屏
            setContentView(getResources().getIdentifier("pyw_activity_launcher_portrait", "layout", getPackageName()));// 竖屏界面
        }

        //显示SDK闪屏
        BDGameSDK.showSplash(this, new IResponse<Void>() {
            // Runs whatever result code the splash returns, so the agreement check follows every
            // splash.
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
          checkUserAgreement();
            }
        });

    }

    public boolean isScreenLandscape(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
