/*
 * Drives the game page's bridge calls on X5MainActivity.platform and checks the JavaScript answers
 * that come back into the page's WebView. Before each test, setUp resets the server and SDK state
 * through NetTests, builds the game activity, waits for its first URL and sends init, so every
 * later call reaches an initialised channel plugin. Answers are read from Robolectric's shadow of
 * the WebView: answer() waits until the last loaded URL starts with the onResult prefix. login()
 * creates a session and passes through the LoginActivity screen, which the pay, role and logout
 * tests need first. SdkCore, LoginManager and PlatformRoutes are process-wide, so setUp must run
 * before anything else.
 */
package com.zalnevex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.ConcertActivity;
import com.baidu.platformsdk.FacadeScreensTest;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.poly3.widget.PolyActivity;
import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.X5MainActivity;
import com.zalnevex.plugin.qk.BaiduChannel;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.LoginManager;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.SdkCore;
import server.PlatformRoutes;

/** gaps/A J10-J15: the game page's calls on the bridge reach BaiduChannel and the answers come back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * Prefix of every answer URL; the method name, a success flag, the data JSON and a closing
     * parenthesis follow it, e.g. "init",true,null) after init.
     */
    private static final String ANSWER = "javascript:window.H5Sdk.onResult(";
    /**
     * Rebuilt in every setUp, so no test sees another test's activity.
     */
    private X5MainActivity game;
    /**
     * Cast to the Android WebView so that shadowOf gives the last URL loaded into it.
     */
    private WebView page;

    @Before
    public void setUp() throws Exception {
        // Starts the server, re-initialises the SDK core and logs out, so no session carries over
        // from an earlier test.
        NetTests.setUp();
        game = Robolectric.buildActivity(X5MainActivity.class).setup().get();
        // currentUrl is set once the page starts loading; the view is only taken after that, and
        // assertTrue turns a timeout into a failed test.
        assertTrue(AppHost.waitUntil(() -> game.currentUrl != null));
        page = (WebView) game.webView.getView();
        // Sent here so that j10 only has to read its answer and every other test runs on an
        // initialised plugin (j15 shows channel.act is only set by init).
        game.platform.init("{}");
    }

    /**
     * String.valueOf turns a null URL (nothing loaded yet) into "null", which never matches the
     * prefix. The wait's result is ignored, so after a timeout this returns whatever was loaded
     * last and the caller's assertEquals fails showing that URL.
     */
    private String answer() throws InterruptedException {
        AppHost.waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(ANSWER));
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * The session is made on the SDK side first. The page's login call then goes to the plugin,
     * and through() lets the LoginActivity it opens pass with no input. The session is returned so
     * tests can compare its token and user id.
     */
    private LoginSession login() throws Exception {
        LoginSession user = NetTests.login(game, "13800000061");
        game.platform.login("{}");
        FacadeScreensTest.through(game, LoginActivity.class, target -> { });
        return user;
    }

    @Test
    public void j10_initTurnsTheSettingIntoTheSdkConfig() throws Exception {
        // init answers success with null data.
        assertEquals(ANSWER + "\"init\",true,null)", answer());
        // NetTests.setUp had initialised the core with key "app-key" and id 1001, so these values
        // show that the plugin's init replaced both with the values from its setting.
        assertEquals("YOUR_BAIDU_APP_KEY", SdkCore.getInstance().getAppKey());
        assertEquals(0, SdkCore.getInstance().getAppId());
    }

    /** J11 with the listeners it wires: an expired session shows its toast and reloads the game as a logout. */
    @Test
    public void j11_loginAnswersTheUserAndAnExpiredSessionLogsOut() throws Exception {
        LoginSession user = login();
        // The login data carries the session token as "token" and the user id, as a string, as
        // "sdkUserID".
        assertEquals(ANSWER + "\"login\",true,{\"token\":\"" + user.getSessionToken() + "\",\"sdkUserID\":\""
                + user.getUserId() + "\"})", answer());

        // The reason "expired" is passed, yet the toast below shows its own fixed text rather than
        // the reason.
        LoginManager.getInstance().notifyLoginInvalid(game, "expired");
        // Runs the main-looper tasks posted by the notice, so the toast and the reload happen
        // before the asserts.
        AppHost.advance(0);
        assertEquals("token已过期", ShadowToast.getTextOfLatestToast());
        // The logout appears as the game page itself being loaded again: the last loaded URL is
        // the activity's current URL.
        assertEquals(game.currentUrl, shadowOf(page).getLastLoadedUrl());
    }

    /** J12: the game's order reaches the cashier; Alipay's unpaid answer comes back to the page as cancelled. */
    @Test
    public void j12_payOpensTheCashierAndAnswersItsResult() throws Exception {
        login();
        // nanoTime gives every run its own channel order sn.
        String order = "sn-" + System.nanoTime();
        game.platform.pay(new JSONObject().put("price", "600.00").put("orderID", "g-1").put("productName", "60钻石")
                .put("channel_order_sn", order).put("channel_order_info", "ext").toString());
        // The payment opens ConcertActivity, which starts the cashier; under Robolectric that
        // start is only recorded, so the test builds PolyActivity itself from the recorded intent.
        FacadeScreensTest.through(game, ConcertActivity.class, concert -> {
            PolyActivity cashier = Robolectric.buildActivity(PolyActivity.class, shadowOf(concert).getNextStartedActivity()).setup().get();
            // The channel list is filled asynchronously, so the title and amount are only checked
            // once at least one channel is shown.
            assertTrue(AppHost.waitUntil(() -> cashier.payPanel.channelGroup.getChildCount() > 0));
            assertEquals("60钻石", cashier.payPanel.titleView.getText().toString());
            // The price is in fen: "600.00" is shown as ¥6.00.
            assertEquals("¥6.00", cashier.payPanel.amountView.getText().toString());
            // check() takes a view id, so the id of the view tagged with that channel is looked up
            // first.
            cashier.payPanel.channelGroup.check(cashier.payPanel.channelGroup.findViewWithTag("BAIDU-ALIPAY-WISE").getId());
            cashier.payPanel.payButton.performClick();
            // The cashier's unpaid result has to end the ConcertActivity before the page's answer
            // can be read.
            assertTrue(AppHost.waitUntil(concert::isFinishing));
        });
        // Only the start of the answer is fixed: failure and code -32 as the first data field; the
        // rest of the data is not checked.
        assertTrue(answer().startsWith(ANSWER + "\"pay\",false,{\"code\":-32,"));
    }

    /** J12: a price with a fraction pays the nearest fen; no price is an open amount (0 at ratio 1). */
    @Test
    public void j12_payTakesAPriceWithAFractionOrNone() throws Exception {
        login();
        // Paired with prices by index: no price expects 0 fen, and "599.6" rounds to 600 fen.
        long[] cents = {0, 600};
        String[] prices = {null, "599.6"};
        for (int i = 0; i < 2; i++) {
            // org.json drops a key that is put with a null value, so the first order has no price
            // field at all.
            game.platform.pay(new JSONObject().put("price", prices[i]).put("productName", "60钻石").put("channel_order_sn", "sn-" + i).toString());
            // Copied into a local because the lambda cannot capture the changing loop index.
            long expected = cents[i];
            // Only the order handed to ConcertActivity is read; nothing is paid, and the loop goes
            // on to the next order.
            FacadeScreensTest.through(game, ConcertActivity.class, concert -> assertEquals(expected,
                    ((PayOrderInfo) concert.getIntent().getParcelableExtra("intent_key_pay_order_info")).getTotalPriceCent()));
        }
    }

    @Test
    public void j13_roleReportReachesThePlatform() throws Exception {
        LoginSession user = login();
        // roleCreateTime carries a JSON string, and the power asserted below is taken out of it.
        game.platform.getRoleMessage(new JSONObject().put("serverArea", "s1").put("roleid", "r1").put("roleName", "勇者")
                .put("serverAreaName", "一区").put("roleLevel", "12").put("roleCreateTime", "{\"power\":\"900\"}").toString());
        // Role reports arrive asynchronously; the wait ends once the server has recorded a report
        // with this session's token as AccessToken.
        assertTrue(AppHost.waitUntil(() -> PlatformRoutes.roles.stream().anyMatch(r -> r.optString("AccessToken").equals(user.getSessionToken()))));
        // Takes the newest report, which is this test's role.
        JSONObject role = PlatformRoutes.roles.get(PlatformRoutes.roles.size() - 1).getJSONObject("RoleData");
        // nick comes from roleName, server from serverArea, level 12 is a number made from "12",
        // and power comes from the roleCreateTime JSON; role and region come from none of the
        // game's fields.
        assertEquals("{\"nick\":\"勇者\",\"role\":\"战士\",\"region\":\"中国\",\"server\":\"s1\",\"level\":12,\"power\":\"900\"}", role.toString());
    }

    /** J14: the game's exit asks first; going on keeps the game, confirming calls the exit listener. */
    @Test
    public void j14_exitAsksThenExits() throws Exception {
        game.platform.gameExit("{}");
        // gameExit answers by showing an AlertDialog, so the test takes the newest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal run before isShowing is checked.
        AppHost.advance(0);
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        boolean[] exited = new boolean[1];
        // Called directly so the test can pass its own exit listener; the one-element array lets
        // the lambda set a flag.
        BDGameSDK.gameExit(game, () -> exited[0] = true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The listener runs from a posted task, so the looper is advanced before the flag is read.
        AppHost.advance(0);
        assertTrue(exited[0]);
    }

    /** J15: the plugin is the one the setting names; the lifecycle reaches it before init (no activity yet) and after. */
    @Test
    public void j15_settingNamesThePluginThatGetsTheLifecycle() throws Exception {
        // The game activity serves both as the activity and as the answer callback.
        PYWPluginExecutor executor = new PYWPluginExecutor(game, game);
        // The cast fails with a ClassCastException unless the setting names BaiduChannel.
        BaiduChannel channel = (BaiduChannel) executor.getPlugin();
        executor.onStart();
        executor.onResume();
        executor.onPause();
        // Lifecycle calls before init must not need an activity: act is still null after onStart,
        // onResume and onPause.
        assertNull(channel.act);
        executor.execute("init", "{}");
        // init stores the very activity the executor was built with.
        assertSame(game, channel.act);
        executor.onResume();
        executor.onNewIntent(new Intent());
        executor.onPause();
        executor.onDestroy();
        // The plugin reports its category as "channel".
        assertEquals("channel", channel.getCategory(game));
    }
}
