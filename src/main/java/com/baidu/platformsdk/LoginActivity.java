/*
 * Runs login as a stack of pages inside one activity. openPage pushes a page and shows its view,
 * and closePage pops back and hands the result to the page below. Back presses close the top page
 * or cancel the login. The static alive flag lets only one instance run, and onResult ends the
 * screen with a code, a description and any Parcelable extra.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.account.LoginManager;
import app.account.PhoneLoginPage;
import platform.sdk.core.page.BasePage;
import platform.sdk.core.page.PageHost;
import platform.sdk.core.res.ResourceIds;

/**
 * The login screen: hosts PhoneLoginPage and the pages it opens, and answers with the
 * intent_key_callback_result_* keys.
 */
public class LoginActivity extends Activity implements PageHost {
    /** True while a login screen is up; a second one closes at once. */
    private static boolean alive;
    /**
     * pages and views are parallel stacks: index i of each belongs to the same page, and the last
     * entry is the one shown.
     */
    private final List<BasePage> pages = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    /**
     * True only for the instance that set alive, so a duplicate that finished at once does not
     * clear the flag when it is destroyed.
     */
    private boolean holdsFlag;
    private ProgressDialog loading;

    public static void ressetAliveFlag() {
        alive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (alive) {
            finish();
            return;
        }
        alive = holdsFlag = true;
        // When auto-login is requested and a session already exists, answer success with code 0
        // without showing any page.
        if (getIntent().getBooleanExtra("bundle_key_autologin", false) && LoginManager.getInstance().isLoggedIn()) {
            onResult(0, getString(ResourceIds.getStringId(this, "bdp_passport_login")), null);
            return;
        }
        openPage(new PhoneLoginPage(this, "0"), null);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (holdsFlag) {
            alive = false;
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void openPage(BasePage page, Bundle args) {
        // The page is pushed onto the stack before bindEvents and onShow run, so it is already the
        // top page during them.
        page.setArguments(args);
        View view = page.createView(this);
        pages.add(page);
        views.add(view);
        setContentView(view);
        page.bindEvents(this, view);
        page.onShow();
    }

    @Override
    public void closePage(boolean success, Bundle result) {
        // Pops the top page and its view, shows the view below, and passes success and result to
        // the page that is now on top.
        pages.remove(pages.size() - 1);
        views.remove(views.size() - 1);
        setContentView(views.get(views.size() - 1));
        pages.get(pages.size() - 1).onPageResult(success, result);
    }

    @Override
    public void onBackPressed() {
        // Nothing happens when no page is shown or when the top page consumes the back press
        // itself.
        if (pages.isEmpty() || pages.get(pages.size() - 1).handleBack()) {
            return;
        }
        if (pages.size() > 1) {
            closePage(false, null);
        } else {
            // Back on the first page cancels the whole login with code -1002.
            onResult(-1002, getString(ResourceIds.getStringId(this, "bdp_passport_login_cancel")), null);
        }
    }

    @Override
    public void showLoading(int stringId) {
        // Any earlier dialog is dismissed first, so only one loading dialog exists at a time.
        dismissLoading();
        loading = new ProgressDialog(this);
        loading.setMessage(getString(stringId));
        loading.setCancelable(false);
        loading.show();
    }

    @Override
    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onResult(int code, String desc, Object extra) {
        Intent data = new Intent();
        data.putExtra("intent_key_callback_result_code", code);
        data.putExtra("intent_key_callback_result_desc", desc);
        // Only Parcelable extras can travel in the Intent; other extras are dropped.
        if (extra instanceof Parcelable) {
            data.putExtra("intent_key_callback_extradata", (Parcelable) extra);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
