/*
 * Starts PolyWebViewActivity with the intent from its own createIntent and checks three things.
 * The address is loaded with JavaScript on. A file chooser request from the page is started for a
 * result, and the chosen Uri comes back to the page's callback. The back icon finishes the
 * activity.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.baidu.poly3.R;
import com.baidu.poly3.widget.activity.PolyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J2: the cashier's web page, with the page's file chooser and the back icon. */
@RunWith(RobolectricTestRunner.class)
public class PolyWebViewActivityTest {
    private static final String HELP = "https://cashier.poly.example/cashier/help/PASS_CHECK";

    @Test
    public void showsThePageHandsAChosenFileBackAndClosesOnBack() {
        Intent intent = PolyWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), HELP);
        PolyWebViewActivity page = Robolectric.buildActivity(PolyWebViewActivity.class, intent).setup().get();
        assertEquals(HELP, shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());

        // A one-element holder, because the lambda can only assign into an effectively final
        // array.
        Uri[][] chosen = new Uri[1][];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // createIntent hands back the same pick intent, so the result sent below can be matched to
        // the request the activity started.
        page.chromeClient.onShowFileChooser(page.webView, value -> chosen[0] = value, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return pick; }
        });
        // The chooser is expected to be started with request code 101. receiveResult then feeds
        // RESULT_OK and the photo Uri back through the activity's result handling.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(101, chooser.requestCode);
        Uri photo = Uri.parse("content://media/photo/1");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The chosen Uri arrives as the first element of the array passed to the page's callback.
        assertEquals(photo, chosen[0][0]);

        page.findViewById(R.id.poly_back_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
