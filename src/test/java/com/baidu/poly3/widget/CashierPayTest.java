/*
 * Runs the cashier's pay job the way a host calls ICashier.pay: open builds the order params,
 * starts the pay from a bare host, builds the cashier from the intent the host was asked to start
 * and waits for its channel rows. pay checks one channel by its tag and taps the pay button; the
 * final result lands in results as "code desc" and each action event in actions as
 * "event/subCode". The extra pairs given to open switch on coupons, host marketing or a risk
 * check, and the risk tests walk the CommonDialog buttons by label with press. Verify pages are
 * never run: offerVerifyPages makes their intents resolve, verifyPage takes the started intent and
 * answer delivers a reply by hand.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.baidu.poly3.ICashier;
import com.baidu.poly3.PolyTests;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.util.ActivityIntents;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.widget.activity.PolyWebViewActivity;
import com.baidu.poly3.widget.coupon.CouponListView;
import com.zalnevex.hyrbird.game.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The cashier's pay job as a host runs it (ICashier.pay), with each risk check on the way. */
@RunWith(RobolectricTestRunner.class)
public class CashierPayTest {
    /**
     * Counts opens; together with System.nanoTime it keeps each orderId distinct, even across
     * several opens in one test.
     */
    private static int orders;
    private final List<String> results = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();
    /**
     * Replaced on every open, so helpers always act on the latest cashier and leave any earlier
     * one in the test as it was.
     */
    private ActivityController<PolyActivity> controller;
    private PolyActivity cashier;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
    }

    /** The host pays for an order; the cashier opens on the server's order and channels. */
    private void open(String... extra) throws Exception {
        orderId = "pay-" + (++orders) + "-" + System.nanoTime();
        String[] params = {"orderId", orderId, "title", "60钻石", "totalAmount", "600"};
        // The fixed pairs come first and extra is appended after them; both must be even-length
        // key/value lists.
        String[] all = new String[params.length + extra.length];
        System.arraycopy(params, 0, all, 0, params.length);
        System.arraycopy(extra, 0, all, params.length, extra.length);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ICashier cashierApi = CashierCallbackDispatcher.getInstance();
        // The first callback gets the final pay result, the second each action event; tests
        // compare both with exact strings.
        cashierApi.pay(host, new PolyParam(PolyTests.params(all)), (code, desc, info) -> results.add(code + " " + desc),
                (event, subCode, info) -> actions.add(event + "/" + subCode));
        controller = Robolectric.buildActivity(PolyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        cashier = controller.get();
        // A channel row in channelGroup means the server's order and channels are bound;
        // assertTrue fails the test if the wait ends first.
        assertTrue(AppHost.waitUntil(() -> cashier.payPanel.channelGroup.getChildCount() > 0));
    }

    private void pay(String channel) throws Exception {
        PayPanel panel = cashier.payPanel;
        // Each row carries its channel string as its tag, so the channel is found by tag and
        // checked by id through the group.
        panel.channelGroup.check(panel.channelGroup.findViewWithTag(channel).getId());
        panel.payButton.performClick();
        // && binds tighter than ||, so the wait ends either when the button is disabled with no
        // loading view, or as soon as the cashier is finishing.
        AppHost.waitUntil(() -> !panel.payButton.isEnabled() && panel.loadingView == null || cashier.isFinishing());
    }

    private boolean ended(String result) throws Exception {
        // Both the result and a finishing cashier are needed, so a result reported while the
        // cashier stays open does not count as an end.
        return AppHost.waitUntil(() -> results.contains(result)) && cashier.isFinishing();
    }

    private void press(String label) {
        // Only the latest dialog is searched; a missing label fails with that dialog's title so
        // the wrong dialog is easy to spot.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        for (TextView button : dialog.mButtons) {
            if (label.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + dialog.mTvTitle.getText());
    }

    private String dialogTitle() {
        return ((CommonDialog) ShadowDialog.getLatestDialog()).mTvTitle.getText().toString();
    }

    /** The host app offers the verify pages (risk and pay auth), as a phone with them installed would. */
    private static void offerVerifyPages() {
        for (String action : new String[]{ActivityIntents.ACTION_RISK, ActivityIntents.ACTION_AUTH}) {
            // Each verify action gets its own activity entry, named from the action's hash code,
            // with a filter on that action so intents for it resolve; tests that skip this call
            // see the cashier carry on without the verify page.
            ComponentName page = new ComponentName(RuntimeEnvironment.getApplication(), "host.Verify" + action.hashCode());
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(page);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(page, new IntentFilter(action));
        }
    }

    private ShadowActivity.IntentForResult verifyPage(int requestCode) {
        // The tests expect request code 100 for the second-auth page and 101 for every other
        // verify page.
        ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void answer(ShadowActivity.IntentForResult started, Intent data) throws Exception {
        // The reply is always RESULT_OK; how the check went is carried only by the extras in data.
        shadowOf(cashier).receiveResult(started.intent, Activity.RESULT_OK, data);
        AppHost.advance(0);
    }

    @Test
    public void payShowsTheOrderAndEndsWithAlipaysUnpaidAnswer() throws Exception {
        open();
        assertEquals("60钻石", cashier.payPanel.titleView.getText().toString());
        // totalAmount 600 shows as ¥6.00, so amounts are in hundredths.
        assertEquals("¥6.00", cashier.payPanel.amountView.getText().toString());
        pay("BAIDU-ALIPAY-WISE");
        // The channel's unpaid answer ends the pay with code 2 and that answer's JSON as desc.
        assertTrue(ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
        // The action events arrive in this order, and the last one carries the same code 2 as the
        // result.
        assertEquals("[10/0, 20/0, 30/2]", actions.toString());
    }

    /** The cashier server charges (in the wallet app's order) the amount that the panel shows. */
    private void assertChargedAsShown(String shown) throws Exception {
        // Coupon and marketing changes reach amountView some time after they are made, so the
        // shown amount is awaited before paying.
        assertTrue(AppHost.waitUntil(() -> shown.equals(cashier.payPanel.amountView.getText().toString())));
        pay("BAIDU-BOC-DRMB-WISE");
        // The wallet channel starts an activity whose data URI holds the order, with the amount as
        // a query parameter without the ¥ sign: ¥5.40 must appear as &amount=5.40&.
        String order = shadowOf(cashier).getNextStartedActivity().getDataString();
        assertTrue(order, order.contains("&amount=" + shown.substring(1) + "&"));
    }

    private void chooseCoupon(int index) {
        // When shown, the coupon page is the panel's last child.
        CouponListView list = (CouponListView) cashier.payPanel.getChildAt(cashier.payPanel.getChildCount() - 1);
        CouponListView.selectCoupon(list, list.items.get(index));
        // The price is given 300 ms to settle before it is read.
        AppHost.advance(300);
    }

    private void switchMarket() {
        ((android.widget.CompoundButton) cashier.payPanel.findViewById(com.baidu.poly3.R.id.switch_button)).setChecked(true);
    }

    @Test
    public void couponAndHostMarketingChangeThePrice() throws Exception {
        open("coupons", "1");
        PayPanel panel = cashier.payPanel;
        // With coupons on, the panel picks a coupon by itself: 600 less 60 shows as ¥5.40, and
        // tapping the row only opens the coupon page.
        TextView couponRow = panel.findViewById(com.baidu.poly3.R.id.poly_pay_coupon);
        assertEquals("满减券2", couponRow.getText().toString());
        couponRow.performClick();
        assertEquals(android.view.View.VISIBLE, panel.getChildAt(panel.getChildCount() - 1).getVisibility());
        assertChargedAsShown("¥5.40");

        open("market", "1");
        // Host marketing leaves the price at ¥6.00 until its switch is turned on, then takes 60
        // off as well.
        assertEquals("¥6.00", cashier.payPanel.amountView.getText().toString());
        switchMarket();
        assertChargedAsShown("¥5.40");

        open("coupons", "1", "market", "1");
        chooseCoupon(1);
        // The coupon at index 1 takes 30 off (¥5.70); with marketing on too, both cuts apply: 600
        // - 30 - 60 = 510.
        assertEquals("¥5.70", cashier.payPanel.amountView.getText().toString());
        switchMarket();
        assertChargedAsShown("¥5.10");

        open("coupons", "1", "market", "1");
        switchMarket();
        // Marketing with the auto-picked coupon gives 600 - 60 - 60 = 480; switching to coupon 1
        // afterwards charges the same ¥5.10 as the order above, so the order of choices does not
        // change the charge.
        assertTrue(AppHost.waitUntil(() -> "¥4.80".equals(cashier.payPanel.amountView.getText().toString())));
        chooseCoupon(1);
        assertChargedAsShown("¥5.10");
    }

    @Test
    public void closingThePanelCancels() throws Exception {
        open();
        // Back on the open panel ends the pay as a user cancel with code 2.
        cashier.onBackPressed();
        assertTrue(ended("2 用户取消支付"));
    }

    @Test
    public void returningFromTheWalletAppQueriesTheOrder() throws Exception {
        open();
        pay("BAIDU-ALIPAY-WISE");
        assertTrue("an earlier pay in the session leaves nothing behind", ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
        open();
        pay("BAIDU-BOC-DRMB-WISE");
        // The wallet channel leaves through a dcep URI; each pause-to-resume cycle below brings
        // the cashier back to the front as if returning from that wallet.
        assertTrue(shadowOf(cashier).getNextStartedActivity().getDataString().startsWith("dcep://uniwallet/unipay?"));
        controller.pause().stop().restart().start().resume();
        // 600 ms after the return the order has been queried; it is still unpaid, so the pay
        // button is enabled again.
        AppHost.advance(600);
        assertTrue(AppHost.waitUntil(() -> cashier.payPanel.payButton.isEnabled()));
        assertFalse("unpaid: the half panel stays for another try", cashier.isFinishing());

        pay("BAIDU-BOC-DRMB-WISE");
        // The order is marked paid before the second return, so that query ends the pay with code
        // 0.
        StandInServer.setPaid(orderId);
        controller.pause().stop().restart().start().resume();
        AppHost.advance(600);
        assertTrue(ended("0 支付成功#queryOrderStringSuccess"));
    }

    @Test
    public void loginPhoneAndNormalizeChecksWithoutTheVerifyPage() throws Exception {
        open("risk", "LOGIN_REQUIRED");
        pay("BAIDU-ALIPAY-WISE");
        // With no verify page to open, LOGIN_REQUIRED fails with a dialog whose feedback button
        // opens the web page with the help URL for that risk type.
        assertEquals("支付失败", dialogTitle());
        press("问题反馈");
        Intent help = shadowOf(cashier).getNextStartedActivity();
        assertEquals(PolyWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://cashier.poly.example/cashier/help/LOGIN_REQUIRED", help.getStringExtra("url"));
        // substring(2) drops the code from the first result, so this passes only if that first
        // result had code 3 and the cashier finished.
        assertTrue(ended("3 " + results.get(0).substring(2)));

        results.clear();
        open("risk", "LOGIN_REQUIRED");
        pay("BAIDU-ALIPAY-WISE");
        // Dismissing the same dialog instead also ends with code 3.
        press("我知道了");
        assertTrue(AppHost.waitUntil(() -> results.size() == 1 && results.get(0).startsWith("3 ")) && cashier.isFinishing());

        // Without a verify page the phone and normalize checks are skipped and the pay carries on.
        for (String type : new String[]{"PHONE_REQUIRED", "LOGIN_NORMALIZATION"}) {
            results.clear();
            open("risk", type);
            pay("BAIDU-ALIPAY-WISE");
            assertTrue(type + " is skipped and the pay goes on", ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
        }
    }

    @Test
    public void loginPhoneAndNormalizeChecksRetryThenPass() throws Exception {
        offerVerifyPages();
        // Each step gives the risk type, the cmd the verify page receives, the resultCode that
        // passes it and the retry button's label; for example LOGIN_REQUIRED sends cmd login and
        // passes on 200.
        String[][] steps = {{"LOGIN_REQUIRED", "login", "200", "重新登录"}, {"PHONE_REQUIRED", "bindphone", "300", "重新绑定"},
                {"LOGIN_NORMALIZATION", "normalize", "400", "重新绑定"}};
        for (String[] step : steps) {
            results.clear();
            open("risk", step[0]);
            pay("BAIDU-ALIPAY-WISE");
            ShadowActivity.IntentForResult started = verifyPage(101);
            assertEquals(step[1], started.intent.getStringExtra("cmd"));
            // resultCode -1 fails the check and brings the pay-failed dialog; its retry button
            // opens the same page again, and the pass code lets the pay go on to the unpaid
            // answer.
            answer(started, new Intent().putExtra("resultCode", -1));
            assertEquals("支付失败", dialogTitle());
            press(step[3]);
            started = verifyPage(101);
            assertEquals(step[1], started.intent.getStringExtra("cmd"));
            answer(started, new Intent().putExtra("resultCode", Integer.parseInt(step[2])));
            assertTrue(step[0], ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
        }
        open("risk", "PHONE_REQUIRED");
        pay("BAIDU-ALIPAY-WISE");
        // An empty reply has no resultCode and fails; results is not cleared after the loop, so
        // the new code-3 result is the second entry.
        answer(verifyPage(101), new Intent());
        press("我知道了");
        assertTrue(AppHost.waitUntil(() -> results.size() == 2 && results.get(1).startsWith("3 ")));
    }

    @Test
    public void secondAuthorisation() throws Exception {
        open("risk", "PASS_CHECK");
        pay("BAIDU-ALIPAY-WISE");
        // Without an auth page, PASS_CHECK is skipped.
        assertTrue("no auth page: the pay goes on", ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));

        results.clear();
        offerVerifyPages();
        open("risk", "PASS_CHECK");
        pay("BAIDU-ALIPAY-WISE");
        // With the pages offered, a risk dialog comes first; cancel leaves the panel open with its
        // pay button enabled.
        assertEquals("帐号风险提示", dialogTitle());
        press("取消");
        assertTrue(cashier.payPanel.payButton.isEnabled());
        assertFalse(cashier.isFinishing());

        cashier.payPanel.payButton.performClick();
        // Tapping pay again brings the risk dialog back, so the test waits for it to show before
        // pressing.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        press("去验证");
        ShadowActivity.IntentForResult auth = verifyPage(100);
        // The auth page receives an id built from the orderId.
        assertEquals("auth-" + orderId, auth.intent.getStringExtra("EXTRA_PARAM_AUTH_ID"));
        // RESULT_KEY_CODE 1 fails with a retry dialog; 0 passes and the pay goes on.
        answer(auth, new Intent().putExtra("RESULT_KEY_CODE", 1));
        assertEquals("验证失败提示", dialogTitle());
        press("去验证");
        answer(verifyPage(100), new Intent().putExtra("RESULT_KEY_CODE", 0));
        assertTrue(ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
    }

    @Test
    public void realNameAndPictureChecks() throws Exception {
        offerVerifyPages();
        open("risk", "PASS_CHECK_VERIFY");
        pay("BAIDU-ALIPAY-WISE");
        press("去验证");
        ShadowActivity.IntentForResult page = verifyPage(101);
        assertEquals("realName", page.intent.getStringExtra("cmd"));
        // resultCode 500 with only seniorRealNameSuc still fails; the retry passes once
        // juniorRealNameSuc is set.
        answer(page, new Intent().putExtra("resultCode", 500).putExtra("seniorRealNameSuc", true));
        assertEquals("the order's level 1 reads the junior check", "验证失败提示", dialogTitle());
        press("去验证");
        answer(verifyPage(101), new Intent().putExtra("resultCode", 500).putExtra("juniorRealNameSuc", true));
        assertTrue(ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));

        results.clear();
        open("risk", "PASS_CHECK_PIC");
        pay("BAIDU-ALIPAY-WISE");
        press("去验证");
        page = verifyPage(101);
        assertEquals("validation", page.intent.getStringExtra("cmd"));
        // For the picture check resultCode 0 fails; 600 with ds and tk passes.
        answer(page, new Intent().putExtra("resultCode", 0));
        assertEquals("帐号验证失败", dialogTitle());
        press("再次验证");
        answer(verifyPage(101), new Intent().putExtra("resultCode", 600).putExtra("ds", "d").putExtra("tk", "t"));
        assertTrue(ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));
    }

    @Test
    public void factorChecksInThePayFlow() throws Exception {
        open("risk", "FACTOR_ALERT");
        pay("BAIDU-ALIPAY-WISE");
        // The alert's second button is pressed, whatever its label; confirming resends the pay and
        // it goes on.
        press(((CommonDialog) ShadowDialog.getLatestDialog()).mButtons[1].getText().toString());
        assertTrue("confirmed: the re-sent pay carries the confirmation and goes on", ended("2 {\"statusCode\":\"6001\",\"msg\":\"支付未完成\"}"));

        results.clear();
        open("risk", "FACTOR_BLOCK");
        pay("BAIDU-ALIPAY-WISE");
        ((CommonDialog) ShadowDialog.getLatestDialog()).mButtons[0].performClick();
        assertTrue(ended("3 risk error logic type factor block"));
    }
}
