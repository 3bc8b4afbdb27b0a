/*
 * Drives each GameSdkFacade entry point from a bare host Activity and follows the started intents
 * by hand: through() builds the AssistActivity the host asked for, then the screen AssistActivity
 * started for a result, lets a Step act on it and relays its result back. Web-page screens are
 * closed by finish(), which fakes the page's result link so callers see code 0 and desc done.
 * NetTests supplies the context and logged-in sessions, Answer records each callback, and setUp
 * gives every test a fresh host.
 */
package com.baidu.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.poly3.PolyTests;
import com.baidu.poly3.widget.PayPanel;
import com.baidu.poly3.widget.PolyActivity;
import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.account.LoginHelper;
import platform.sdk.core.CancellableCallback;
import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.MainThreadCallback;
import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import platform.sdk.core.res.ResourceIds;
import platform.sdk.core.service.AccountService;
import server.StandInServer;

/** gaps/A J17-J24, J28-J30: the facade's screens, each opened through AssistActivity and answering its caller. */
@RunWith(RobolectricTestRunner.class)
public class FacadeScreensTest {
    private final GameSdkFacade facade = GameSdkFacade.getInstance();
    private Context context;
    private Activity host;

    /**
     * Action run against the screen through() opened, before that screen's result is read.
     */
    public interface Step {
        void run(Activity screen) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        // The context every test logs in with and resolves string and view ids against.
        context = NetTests.setUp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before every test; j17 clears it again between its two openings of
        // LoginActivity, so each opening starts from a cleared flag.
        LoginActivity.ressetAliveFlag();
    }

    /** Runs the AssistActivity the starter started, lets step act on the screen it opens and hands that screen's answer back. */
    public static void through(Activity starter, Class<? extends Activity> screen, Step step) throws Exception {
        // getNextStartedActivity takes the host's newest started intent off its queue, so each
        // through() call consumes exactly one start.
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class, shadowOf(starter).getNextStartedActivity()).setup().get();
        // The intent AssistActivity started for a result; receiveResult below needs this same
        // intent to route the answer back.
        ShadowActivity.IntentForResult opened = shadowOf(assist).getNextStartedActivityForResult();
        Activity target = Robolectric.buildActivity(screen, opened.intent).setup().get();
        // Runs before the result is read, because acting on the screen is what makes it set its
        // result.
        step.run(target);
        shadowOf(assist).receiveResult(opened.intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        // Relaying the result must also finish AssistActivity.
        assertTrue(assist.isFinishing());
    }

    /** The facade's web page: checks its address and follows its 完成 link. */
    private void finish(Class<? extends Activity> screen, String url) throws Exception {
        through(host, screen, page -> {
            // The page must have loaded exactly this URL, query string included.
            assertEquals(url, AppHost.webUrl(page.getWindow().getDecorView()));
            WebView view = ((WebPageActivity) page).webView;
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "bdpsdk://result?code=0&desc=done");
        });
    }

    private static PayOrderInfo order(String cpUid, long cents, String name) {
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial("sn-" + System.nanoTime());
        order.setProductName(name);
        order.setTotalPriceCent(cents);
        // Ratio 1 is the default; j18 sets it to 0 to make a zero price invalid.
        order.setRatio(1);
        order.setCpUid(cpUid);
        return order;
    }

    private String text(String name) {
        // Looks the string up by resource name so expected error texts match the SDK's own
        // strings.
        return context.getString(ResourceIds.getStringId(context, name));
    }

    @Test
    public void j17_loginAndChangeAccountOpenTheLoginScreen() throws Exception {
        // Logging in first is what lets loginPrivate answer without showing the login page.
        NetTests.login(context, "13800000071");
        Answer<Void> login = new Answer<>();
        facade.loginPrivate(host, login);
        through(host, LoginActivity.class, screen -> assertTrue("a logged-in user is answered at once", screen.isFinishing()));
        assertEquals(0, login.await().code);

        LoginActivity.ressetAliveFlag();
        facade.changeAccount(host, new Answer<>());
        // peekNextStartedActivity leaves the intent queued so through() can still take it.
        assertTrue(shadowOf(host).peekNextStartedActivity().getBooleanExtra("bundle_key_changeaccount_flag", false));
        through(host, LoginActivity.class, screen -> assertFalse("the login page is shown", screen.isFinishing()));
    }

    /** J18's checks: a negative price, a zero price without a ratio, an empty product name and another user's cp uid are refused before any screen; a zero price with a ratio is an open amount. */
    @Test
    public void j18_payRefusesBadOrders() throws Exception {
        String uid = NetTests.login(context, "13800000072").getUserId();
        List<String> answers = new ArrayList<>();
        // Records code, desc and whether an order object came back, one string per answer.
        IResponse<PayOrderInfo> record = (code, desc, order) -> answers.add(code + " " + desc + " " + (order != null));
        BDGameSDK.pay(host, order(uid, -1, "60钻石"), null, record);
        PayOrderInfo noRatio = order(uid, 0, "60钻石");
        noRatio.setRatio(0);
        BDGameSDK.pay(host, noRatio, null, record);
        BDGameSDK.pay(host, order(uid, 600, ""), null, record);
        BDGameSDK.pay(host, order("uid-someone-else", 600, "60钻石"), null, record);
        // Answers follow the call order: -1 cents gives error 7, 0 cents with ratio 0 error 4, an
        // empty name error 2 with no order, another user's cp uid error 6.
        assertEquals(List.of("-3002 " + text("bdp_sdk_pay_error_7") + " true", "-3002 " + text("bdp_sdk_pay_error_4") + " true",
                "-3002 " + text("bdp_sdk_pay_error_2") + " false", "-3002 " + text("bdp_sdk_pay_error_6") + " true"), answers);
        // All four refusals happen before any activity is started.
        assertNull(shadowOf(host).getNextStartedActivity());
        BDGameSDK.pay(host, order(uid, 0, "60钻石"), null, record);
        // Still four answers: the zero-price order with a ratio is not refused, it opens a screen
        // instead.
        assertEquals(4, answers.size());
        // The started intent carries action 2 for this order.
        assertEquals(2, shadowOf(host).getNextStartedActivity().getIntExtra("intent_key_action", 0));
    }

    /** J19: the cashier desk pays the order (the wallet app's pay is confirmed) and answers 0 with the order. */
    @Test
    public void j19_cashierDeskPaysAndAnswersTheOrder() throws Exception {
        PolyTests.setUp();
        Answer<PayOrderInfo> refused = new Answer<>();
        // No one is logged in yet, so payInCashier returns false and answers -3002 at once,
        // without a screen.
        assertFalse(facade.payInCashier(host, order("uid-x", 600, "60钻石"), "cb", refused));
        assertEquals(-3002, refused.code);

        PayOrderInfo order = order(NetTests.login(context, "13800000073").getUserId(), 600, "60钻石");
        Answer<PayOrderInfo> paid = new Answer<>();
        assertTrue(facade.payInCashier(host, order, "cb", paid));
        through(host, CashierDeskActivity.class, desk -> {
            ActivityController<PolyActivity> cashier = Robolectric.buildActivity(PolyActivity.class, shadowOf(desk).getNextStartedActivity()).setup();
            PayPanel panel = cashier.get().payPanel;
            // Waits for the cashier to load its channels before one can be picked by tag.
            assertTrue(AppHost.waitUntil(() -> panel.channelGroup.getChildCount() > 0));
            panel.channelGroup.check(panel.channelGroup.findViewWithTag("BAIDU-BOC-DRMB-WISE").getId());
            panel.payButton.performClick();
            AppHost.waitUntil(() -> !panel.payButton.isEnabled() && panel.loadingView == null);
            StandInServer.setPaid(order.getCooperatorOrderSerial());
            // Cycling the cashier through pause, stop, restart and resume stands for coming back
            // from the wallet app, after which the paid order is picked up.
            cashier.pause().stop().restart().start().resume();
            // Moves time on 600 ms so delayed work after the resume can run.
            AppHost.advance(600);
            assertTrue(AppHost.waitUntil(desk::isFinishing));
        });
        assertEquals(0, paid.code);
        assertEquals(order.getCooperatorOrderSerial(), paid.data.getCooperatorOrderSerial());
    }

    @Test
    public void j20_orderDetailIsForLoggedInUsers() throws Exception {
        // No user is logged in yet, so the facade refuses and starts nothing.
        assertFalse(facade.openOrderDetail(host));
        NetTests.login(context, "13800000074");
        assertTrue(facade.openOrderDetail(host));
        finish(OrderDetailActivity.class, EnvironmentConfig.pageUrl("order_detail"));
    }

    @Test
    public void j21_accountPagesAnswerTheirCallers() throws Exception {
        List<Answer<Void>> answers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            answers.add(new Answer<>());
        }
        // Each page gets its own Answer so the loop below can check that every caller was
        // answered.
        facade.openUserCenter(host, answers.get(0));
        finish(ConcertActivity.class, EnvironmentConfig.pageUrl("user_center"));
        facade.openAssist(host, answers.get(1));
        finish(ConcertActivity.class, EnvironmentConfig.pageUrl("assist"));
        facade.openRealName(host, answers.get(2));
        finish(ConcertActivity.class, EnvironmentConfig.pageUrl("real_name"));
        // The true flag shows up as check_way_login=true on the page's URL.
        facade.authenticate(host, true, answers.get(3));
        finish(AuthenticateActivity.class, EnvironmentConfig.pageUrl("authenticate") + "?check_way_login=true");
        for (Answer<Void> answer : answers) {
            assertEquals(0, answer.code);
            assertEquals("done", answer.desc);
        }
    }

    /** J22: a Baidu user without a phone gets the passport's bind page; nothing to change yet; the bind screen answers. */
    @Test
    public void j22_phoneBinding() throws Exception {
        NetTests.login(context, "player22");
        // Waits for the session to be authenticated, since the phone checks below depend on it.
        assertTrue(AppHost.waitUntil(() -> facade.isAuthenticated(context)));
        assertTrue(facade.openBindPhone(host));
        // mode 1 opens the bind page; changePassword in j23 opens mode 0.
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("mode", -1));
        assertFalse(facade.changeBindPhone(host));

        Answer<Void> bound = new Answer<>();
        // Starting the bind with the current account state goes through AssistActivity like the
        // other web pages.
        facade.startBindPhone(host, AccountService.getAccountState(context), bound);
        finish(BindPhoneActivity.class, EnvironmentConfig.pageUrl("bind_phone"));
        assertEquals(0, bound.code);
    }

    @Test
    public void j23_changePasswordOpensThePassportPage() throws Exception {
        assertFalse(facade.changePassword(host));
        NetTests.login(context, "13800000075");
        assertTrue(AppHost.waitUntil(() -> facade.isAuthenticated(context)));
        assertTrue(facade.changePassword(host));
        assertEquals(0, shadowOf(host).getNextStartedActivity().getIntExtra("mode", -1));
    }

    /** J24 with J30: a guest's upgrade page answers 0 and the bind toast shows the user; a full member cannot upgrade. */
    @Test
    public void j24_j30_guestUpgradeShowsTheBindToast() throws Exception {
        // A guest session is what makes upgradeVisitor accept the request.
        LoginHelper.createGuestSession(context);
        Answer<Void> upgrade = new Answer<>();
        assertTrue(facade.upgradeVisitor(host, upgrade, 1));
        // The type passed to upgradeVisitor appears as the page's type query parameter.
        finish(VisitorBindActivity.class, EnvironmentConfig.pageUrl("visitor_bind") + "?type=1");
        assertEquals(0, upgrade.code);
        // The toast uses a custom view, read through the SDK's own view ids.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(facade.getCurrentUser(context).getDisplayName(),
                ((TextView) toast.findViewById(ResourceIds.getId(context, "tv_guest_title"))).getText().toString());
        assertEquals(text("bdp_visitor_bind_success"), ((TextView) toast.findViewById(ResourceIds.getId(context, "txt_tip"))).getText().toString());

        NetTests.login(context, "13800000076");
        // Once a full member is logged in, the same call returns false.
        assertFalse(facade.upgradeVisitor(host, upgrade, 1));
    }

    @Test
    public void j29_callbackWrappers() throws Exception {
        Answer<String> onMain = new Answer<>();
        // The callback fires on a worker thread that has ended by the time of the check.
        Thread worker = new Thread(() -> MainThreadCallback.wrap(onMain).onCallback(0, "ok", "x"));
        worker.start();
        worker.join();
        assertFalse("delivered on the main looper, not the worker", onMain.done);
        // The answer arrives only through await, carrying desc ok.
        assertEquals("ok", onMain.await().desc);

        Answer<String> dropped = new Answer<>();
        // Cancelling before the call means the late result never reaches the wrapped Answer.
        CancellableCallback.wrap(dropped).cancel().onCallback(0, "late", null);
        assertFalse(dropped.done);
    }
}
