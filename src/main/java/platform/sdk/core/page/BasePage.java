/*
 * Base for pages that live inside a PageHost. Subclasses build their view in createView and may
 * override the hooks. Every UI action below goes through the host, which owns the activity, the
 * page stack, loading and the final result.
 */
package platform.sdk.core.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A view-based page shown by a PageHost.
 */
public abstract class BasePage {
    private final PageHost host;
    private BasePage opener;
    private Bundle args;

    public BasePage(PageHost host) {
        this.host = host;
    }

    public abstract View createView(Activity activity);

    public void bindEvents(Activity activity, View rootView) {
    }

    /** A page opened from this one has finished. */
    public void onPageResult(boolean success, Bundle result) {
    }

    /** True when the page consumed the back press. */
    public boolean handleBack() {
        // Default false lets the host handle the back press.
        return false;
    }

    public void onShow() {
    }

    public Activity getActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        // The host activity doubles as the context.
        return host.getActivity();
    }

    public PageHost getHost() {
        return host;
    }

    /** The page that opened this one, or null. */
    public BasePage getOpener() {
        return opener;
    }

    public Bundle getArguments() {
        return args;
    }

    public void setArguments(Bundle args) {
        this.args = args;
    }

    public void openPage(BasePage page, Bundle args) {
        // The opener is set before the host shows the page, so getOpener already works once the
        // page is on screen.
        page.opener = this;
        host.openPage(page, args);
    }

    /** Closes this page (the top one); its opener gets onPageResult. */
    public void finish(boolean success, Bundle result) {
        // Passes through to the host whichever page calls it; the host closes the top page.
        host.closePage(success, result);
    }

    public void onResult(int code, String desc, Object extra) {
        // Ends the whole host with a result, not just this page.
        host.onResult(code, desc, extra);
    }

    public void showLoading(int stringId) {
        host.showLoading(stringId);
    }

    public void dismissLoading() {
        host.dismissLoading();
    }

    public void setTitle(String title) {
        host.setTitle(title);
    }
}
