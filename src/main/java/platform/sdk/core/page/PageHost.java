/*
 * The contract between pages and the activity showing them. BasePage calls these methods, so an
 * implementation keeps the page stack, delivers onPageResult to the page below on close, and
 * returns the final result.
 */
package platform.sdk.core.page;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that shows pages: one page at a time, a back stack, loading, title and the result.
 */
public interface PageHost {
    Activity getActivity();

    /** Shows the page on top of the current one; it gets the args. */
    void openPage(BasePage page, Bundle args);

    /** Removes the top page; the page below gets onPageResult(success, result). */
    void closePage(boolean success, Bundle result);

    void showLoading(int stringId);

    void dismissLoading();

    void setTitle(String title);

    /** Answers the host's caller with the result and finishes. */
    void onResult(int code, String desc, Object extra);
}
