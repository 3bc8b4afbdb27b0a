/*
 * Covers X5MainActivity from launch. open builds the activity and waits until the game address is
 * set or a toast reports a failure. StandInServer runs for every test, and brokenGameFile is reset
 * after each one. The tests cover page setup, the two error toasts, link handling, the back key
 * before and after platform init, and the passing of lifecycle calls and results to the platform.
 * Those calls are traced through the platform's log tag. The X5 view runs on a system WebView
 * here, so Robolectric's WebView shadow can inspect it.
 */
package com.zalnevex.hyrbird.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import app.hybrid.web.util.ExitDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class X5MainActivityTest {
    private static final String GAME_PAGE = "https://g1.gamehost.example/game/g1001/index.html?key=g1001&from=app";

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void repairServer() {
        // A static server flag, reset so a broken file in one test cannot leak into the next.
        StandInServer.brokenGameFile = false;
    }

    private static ActivityController<X5MainActivity> open() throws InterruptedException {
        ActivityController<X5MainActivity> controller = Robolectric.buildActivity(X5MainActivity.class).setup();
        X5MainActivity game = controller.get();
        // Either outcome ends the wait, and each test then checks which one happened.
        AppHost.waitUntil(() -> game.currentUrl != null || ShadowToast.getLatestToast() != null);
        return controller;
    }

    /** The system WebView that the X5 WebView runs on here. */
    private static WebView page(X5MainActivity game) {
        return (WebView) game.webView.getView();
    }

    private static List<String> platformLog() {
        // Messages logged under the platform's tag. Tests match them whole, or by their first
        // word.
        return ShadowLog.getLogsForTag("PYWH5Plamform").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void loadsTheGameFromTheGameHost() throws Exception {
        X5MainActivity game = open().get();
        WebView page = page(game);
        assertEquals(GAME_PAGE, game.currentUrl);
        assertEquals(GAME_PAGE, shadowOf(page).getLastLoadedUrl());
        // The key query parameter of the game page reaches the platform as setKey.
        assertTrue(platformLog().contains("setKey g1001"));
        assertSame(game.platform, shadowOf(page).getJavascriptInterface("AndroidPengYouWan"));
        // The user agent is the default string with a suffix appended.
        assertTrue(page.getSettings().getUserAgentString().endsWith(" is_app_android_3"));
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // The loading view covers the page until 2.5 s have passed; then it is removed and its
        // field cleared, leaving one child.
        assertSame(game.rootLayout, game.loadingView.getParent());
        AppHost.advance(2500);
        assertNull(game.loadingView);
        assertEquals(1, game.rootLayout.getChildCount());
    }

    @Test
    public void noGameHostAnsweringShowsTheFetchError() throws Exception {
        StandInServer.stop();
        X5MainActivity game = open().get();
        // With no server answering, the fetch error toast shows and no address is set.
        assertEquals("获取游戏地址异常", ShadowToast.getTextOfLatestToast());
        assertNull(game.currentUrl);
    }

    @Test
    public void aGameFileThatDoesNotDecryptShowsTheAddressError() throws Exception {
        // The server returns a game file that fails to decrypt, which produces a different toast.
        StandInServer.brokenGameFile = true;
        X5MainActivity game = open().get();
        assertEquals("游戏地址不正确", ShadowToast.getTextOfLatestToast());
        assertNull(game.currentUrl);
    }

    @Test
    public void qqLinkOpensQqOrAsksToInstallIt() throws Exception {
        X5MainActivity game = open().get();
        WebView page = page(game);
        String link = "mqqwpa://im/chat?chat_type=wpa&uin=10001";

        // Nothing resolves the link yet, so the activity posts a toast instead of starting
        // anything. advance(0) runs that posted toast.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        AppHost.advance(0);
        assertEquals("请先安装qq", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        // Registering a resolver for ACTION_VIEW of that exact link makes the second attempt start
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), qq);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }

    @Test
    public void otherLinkOpensH5PageWhoseCloseClosesThePayWindow() throws Exception {
        X5MainActivity game = open().get();
        WebView page = page(game);
        String link = "https://g1.gamehost.example/pay/order.html";

        // Any other link opens H5Activity for a result, with request code 17.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(H5Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(17, started.requestCode);

        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, started.intent).setup().get();
        assertEquals(link, shadowOf((WebView) h5.webView.getView()).getLastLoadedUrl());
        // Back finishes the H5 page with result code 16. Handed back to the game, that code makes
        // the game page run closeWin for payWin.
        h5.onBackPressed();
        assertTrue(h5.isFinishing());
        assertEquals(16, shadowOf(h5).getResultCode());

        shadowOf(game).receiveResult(started.intent, shadowOf(h5).getResultCode(), null);
        assertEquals("javascript:window.H5Sdk.closeWin('payWin')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backBeforeThePlatformIsInitialisedAsksThenExits() throws Exception {
        X5MainActivity game = open().get();
        // Before init, back shows ExitDialog, and the activity keeps running until the positive
        // button is pressed.
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        assertFalse(game.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.advance(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backAfterThePlatformIsInitialisedExitsThroughThePlatform() throws Exception {
        X5MainActivity game = open().get();
        // After init, back shows no dialog, logs exitOnly and finishes.
        game.platform.init();
        game.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(platformLog().contains("exitOnly"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachThePlatform() throws Exception {
        ActivityController<X5MainActivity> controller = open();
        // Cleared so that only the calls made from here on are compared, and the ones from setup
        // are left out.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        Intent request = new Intent(controller.get(), H5Activity.class);
        controller.get().startActivityForResult(request, 5);
        shadowOf(controller.get()).receiveResult(request, 0, null);
        controller.pause().stop().destroy();

        // Only the first word of each message is compared, so anything logged after the call name
        // does not matter.
        List<String> calls = platformLog().stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList());
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "newIntent", "configurationChanged",
                "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
        // Destroying the activity also clears its platform field.
        assertNull(controller.get().platform);
    }

    @Test
    public void promoCodeAndChannelComeFromTheManifest() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("PROMO_CODE", "A17");
        meta.putString("PROMO_CHANNEL", "store");
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // The meta-data is set on the package's ApplicationInfo before open, so the activity reads
        // it into the static fields when it is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).applicationInfo.metaData = meta;
        open();
        assertEquals("A17", X5MainActivity.PROMO_CODE);
        assertEquals("store", X5MainActivity.PROMO_CHANNEL);
    }
}
