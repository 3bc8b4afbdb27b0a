/*
 * Drives StartActivity through the first launch: the launcher layout and a splash dialog, then
 * after one second the agreement dialog. The agreement's web page comes from the platform address,
 * or from a bundled asset when the server is down. The tests also cover agreeing, refusing and
 * moving around inside the agreement page. Agreeing stores the choice, creates cache folders and
 * starts X5MainActivity after a delay; refusing exits the process. Every test begins with
 * StandInServer running; tests that stop it take the offline path.
 */
package com.zalnevex.hyrbird.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zalnevex.open.PYWPoxyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.security.Permission;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Launches past the splash and waits for the agreement dialog. */
    private StartActivity.AgreementDialog agreement(StartActivity activity) throws InterruptedException {
        // The splash takes one looper second. The dialog also waits on a network answer, so
        // waitUntil lets real time pass too.
        AppHost.advance(1000);
        assertTrue(AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StartActivity.AgreementDialog));
        return (StartActivity.AgreementDialog) ShadowDialog.getLatestDialog();
    }

    private static View find(Dialog dialog, String id) {
        Context context = dialog.getContext();
        // Dialog views are looked up by resource name through Resources.getIdentifier in the app's
        // package.
        return dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    @Test
    public void firstLaunchShowsLauncherThenSplashThenTheAgreementPage() throws Exception {
        StartActivity activity = launch();
        // The launcher layout is recognised by the tag on its view: "portrait" here, "landscape"
        // under the land qualifier.
        assertTrue(activity.findViewById(android.R.id.content).findViewWithTag("portrait") != null);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());

        StartActivity.AgreementDialog dialog = agreement(activity);
        // Once the agreement appears, the splash is dismissed. The close button starts hidden,
        // because the page has not navigated yet.
        assertFalse(splash.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals("https://g1.gamehost.example/privacy/g1001.html", shadowOf(dialog.webView).getLastLoadedUrl());
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLaunchUsesTheLandscapeLayout() {
        StartActivity activity = launch();
        assertTrue(activity.findViewById(android.R.id.content).findViewWithTag("landscape") != null);
    }

    @Test
    public void agreementPageFallsBackToTheAssetWhenThePlatformHasNoAddress() throws Exception {
        StandInServer.stop();
        StartActivity.AgreementDialog dialog = agreement(launch());
        // With the server stopped, the page falls back to the bundled asset.
        assertEquals("file:///android_asset/u.html", shadowOf(dialog.webView).getLastLoadedUrl());
    }

    @Test
    public void agreeingStoresTheChoiceAndEntersTheGame() throws Exception {
        // Cleared first, so the check below shows that the agree path assigned the value.
        PYWPoxyApplication.OAID = null;
        StartActivity activity = launch();
        StartActivity.AgreementDialog dialog = agreement(activity);

        find(dialog, "dialog_sure").performClick();
        assertFalse(dialog.isShowing());
        // The choice lives under the same key in a preference file of that name; the second-launch
        // test depends on it persisting.
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
        // the device-id SDK answers "not supported": the empty result is handed on
        assertEquals("", PYWPoxyApplication.OAID);
        assertTrue(new File(activity.getCacheDir(), "cache_path_name").isDirectory());
        assertTrue(new File(activity.getCacheDir(), "dynamic_webview_cache").isDirectory());

        // The game start is delayed: nothing is started at 1400 ms, and at 1500 ms X5MainActivity
        // is started and StartActivity is finishing.
        AppHost.advance(1400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppHost.advance(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaunchAfterAgreeingSkipsTheAgreement() throws Exception {
        StartActivity first = launch();
        find(agreement(first), "dialog_sure").performClick();
        // Moves past the 1500 ms, so the first launch's delayed start has run before the second
        // launch.
        AppHost.advance(1500);

        // The stored choice persists within the test, so the second launch shows no agreement
        // dialog after the splash and starts the game 1500 ms later.
        StartActivity second = launch();
        AppHost.advance(1000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof StartActivity.AgreementDialog);
        AppHost.advance(1500);
        assertEquals(X5MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingEndsTheApp() throws Exception {
        StartActivity.AgreementDialog dialog = agreement(launch());
        // checkPermission allows everything, so installing this manager blocks nothing else. Only
        // checkExit throws, which turns System.exit into an exception whose message carries the
        // status.
        SecurityManager exitTrap = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitTrap);
        String exit = null;
        try {
            find(dialog, "dialog_refuse").performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Removed in finally, so later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeButtonAndBackKeyGoBackInThePage() throws Exception {
        StartActivity.AgreementDialog dialog = agreement(launch());
        WebView web = dialog.webView;
        ShadowWebView page = shadowOf(web);

        // A link followed inside the page loads in the same WebView and makes the close button
        // visible.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://g1.gamehost.example/privacy/more.html");
        assertEquals("https://g1.gamehost.example/privacy/more.html", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://g1.gamehost.example/privacy/last.html");
        // The shadow's back history is filled by hand with the three pages, so goBack has entries
        // to step through.
        for (String shown : new String[]{"https://g1.gamehost.example/privacy/g1001.html", "https://g1.gamehost.example/privacy/more.html", "https://g1.gamehost.example/privacy/last.html"}) {
            page.pushEntryToHistory(shown);
        }
        // one press of the back key (its DOWN and its UP) steps back one page
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // The DOWN and UP pair cost a single goBack, landing on the second page, and the dialog
        // stays open.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals("https://g1.gamehost.example/privacy/more.html", web.getUrl());
        assertTrue(dialog.isShowing());

        // After navigating again, the close button also goes back through goBack, counted as the
        // second call, and hides itself.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://g1.gamehost.example/privacy/more.html");
        dialog.closeButton.performClick();
        assertEquals(2, page.getGoBackInvocations());
        assertEquals(View.GONE, dialog.closeButton.getVisibility());
    }
}
