/*
 * Opens passport web pages chosen by a mode index into PAGES and, for a web login, hands the
 * outcome to a one-shot static LoginCallback. When a page reports code 0 with a bduss,
 * onPageResult builds an account from the link's query values and passes it to
 * SapiAccountManager.validate. The shared result handling then finishes the screen.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import app.account.LoginCallback;
import platform.sdk.core.base.EnvironmentConfig;

/**
 * The passport's web pages: mode 0 change password, 1 bind phone, 2 change the bound phone,
 * 4 web login. A web login that ends with code 0 makes the passport (sapi2) session from the
 * account the page sends (bduss, username, uid).
 */
public class SapiWebActivityNew extends WebPageActivity {
    /**
     * Indexed by mode: 0 password, 1 bind, 2 rebind, 4 login.
     */
    private static final String[] PAGES = {"password", "bind", "rebind", null, "login"};
    private static LoginCallback loginCallback;

    /** Opens the web login (mode 4); its result goes to the callback. */
    public static void startHorizontalScreenLogin(Activity activity, int mode, LoginCallback callback) {
        loginCallback = callback;
        show(activity, mode);
    }

    public static void show(Context context, int mode) {
        Intent intent = new Intent(context, SapiWebActivityNew.class);
        intent.putExtra("mode", mode);
        // A non-Activity context has no task to start in, so FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageUrl() {
        // Without a mode extra, the login page at index 4 is used.
        return EnvironmentConfig.HOST + "/passport/" + PAGES[getIntent().getIntExtra("mode", 4)] + ".html";
    }

    @Override
    protected void onPageResult(int code, String desc, Uri uri) {
        if (code == 0 && uri.getQueryParameter("bduss") != null) {
            SapiAccount account = new SapiAccount();
            account.bduss = uri.getQueryParameter("bduss");
            account.username = uri.getQueryParameter("username");
            account.uid = uri.getQueryParameter("uid");
            SapiAccountManager.getInstance().validate(account);
        }
        super.onPageResult(code, desc, uri);
    }

    @Override
    protected void answer(int code, String desc, Parcelable extra) {
        // The callback is cleared before answering, so it fires at most once and is not kept for a
        // later screen.
        LoginCallback callback = loginCallback;
        loginCallback = null;
        super.answer(code, desc, extra);
        if (callback != null) {
            callback.onCallback(code, desc, null);
        }
    }
}
