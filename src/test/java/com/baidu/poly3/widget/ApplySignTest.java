/*
 * Drives the sign page the way a host starts it: open calls CashierCallbackDispatcher.startSign
 * from a bare host activity, builds the page from the intent the host was asked to start, and
 * waits for its sign card before any test touches it. Every report the job makes is kept in
 * results as one "result,code,desc" string, so tests check both how many reports there were and
 * what they said. The channel string picks the path: the alipay channel signs through an auth page
 * started for a result, while "BAIDU-SUPER-WECHAT-WISE" signs through the server.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.baidu.poly3.PolyTests;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.widget.activity.PolyApplySignActivity;
import com.zalnevex.hyrbird.game.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** J1: the "open the sign ability" page, started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class ApplySignTest {
    /**
     * Reports in the order they came; tests that expect no report assert this stays empty, which
     * also proves a failure did not report early.
     */
    private final List<String> results = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
        // The flag is static, and signWithoutPromptDataStillShowsTheCard sets it to true, so it is
        // cleared before every test or later tests would get the card data without its prompt.
        StandInServer.noSignPrompt = false;
        // Robolectric only records the activity a host asks to start without running it, so open
        // builds the page itself from that recorded intent.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PolyApplySignActivity open(String payChannel) throws InterruptedException {
        // System.nanoTime gives each open its own orderId, so opens within one run never share an
        // order.
        Bundle params = PolyTests.params("orderId", "sign-" + System.nanoTime(), "payChannel", payChannel);
        CashierCallbackDispatcher.getInstance().startSign(host, new PolyParam(params), TestChannelAuth.withAlipay(host),
                (result, code, desc, extra) -> results.add(result + "," + code + "," + desc));
        // Pops the intent that startSign asked the host to start; it is null if startSign started
        // nothing.
        Intent intent = shadowOf(host).getNextStartedActivity();
        PolyApplySignActivity page = Robolectric.buildActivity(PolyApplySignActivity.class, intent).setup().get();
        // The card appears some time after the page starts, so open returns only once signView
        // exists and tests may use it straight away.
        AppHost.waitUntil(() -> page.signView != null);
        return page;
    }

    @Test
    public void alipaySignShowsTheSuccessCardAndReportsOnConfirm() throws Exception {
        PolyApplySignActivity page = open("BAIDU-ALIPAY-WISE");
        assertEquals(View.VISIBLE, page.signView.getVisibility());
        assertEquals("开通支付宝免密支付", page.signView.titleView.getText().toString());

        // The click starts the auth page for a result; answer is set before that page is built
        // because, as asserted below, the page has already finished by the end of its setup.
        page.signView.getProgressBtn().performClick();
        ShadowActivity.IntentForResult auth = shadowOf(page).getNextStartedActivityForResult();
        TestChannelAuth.answer = "10000";
        AgreeNoPwdPayAuthActivity authPage = Robolectric.buildActivity(AgreeNoPwdPayAuthActivity.class, auth.intent).setup().get();
        // The sign info handed to the channel auth is the same one the page holds.
        assertEquals(page.signInfo, TestChannelAuth.signInfo);
        assertTrue(authPage.isFinishing());
        // Robolectric does not pass results between activities, so the auth page's result code and
        // intent are delivered to the sign page by hand.
        shadowOf(page).receiveResult(auth.intent, shadowOf(authPage).getResultCode(), shadowOf(authPage).getResultIntent());
        // One advance lets the page handle that result before the card and the success view are
        // checked.
        AppHost.advance(0);
        assertEquals(View.GONE, page.signView.getVisibility());
        assertEquals("开通成功，下次付款免输密码", page.successView.tipView.getText().toString());

        // Only the confirm button reports: results stays empty until this click, then holds
        // exactly one success and the page finishes.
        page.successView.getSureBtn().performClick();
        assertEquals(Collections.singletonList("0,0,  sign success ali"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void serverSignStaysOpenAfterAnErrorAndClosesOnTimeout() throws Exception {
        // With the active network removed, the server request made by the click fails.
        PolyApplySignActivity page = open("BAIDU-SUPER-WECHAT-WISE");
        ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The saved NetworkInfo is put back later so the second click can reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.signView.getProgressBtn().performClick();
        AppHost.advance(0);
        // A failure only shows a toast: nothing is reported, the page stays open and the button is
        // back at its idle label, so the user can try again.
        assertEquals("开通失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
        assertEquals("立即开通", page.signView.progressBtn.textView.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.signView.getProgressBtn().performClick();
        // The clock jumps before the reply can come back; stepping through frames would let it in first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // With the clock already past the limit, one advance triggers the timeout, which reports
        // code 1001 and closes the page.
        AppHost.advance(0);
        assertEquals("网络不给力，请稍后查看结果", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("1,1001, sign fail over time"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void serverSignSucceeds() throws Exception {
        PolyApplySignActivity page = open("BAIDU-SUPER-WECHAT-WISE");
        page.signView.getProgressBtn().performClick();
        // The success report follows the server reply, so the test waits on results instead of
        // advancing a fixed time.
        AppHost.waitUntil(() -> !results.isEmpty());
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("0,0,  sign success server"), results);
        assertTrue(page.isFinishing());
        // Once the page has finished, no message with what 1 is left queued on its handler.
        assertFalse(page.getHandler().hasMessages(1));
    }

    @Test
    public void signWithoutPromptDataStillShowsTheCard() throws Exception {
        // Set before open so the reply that builds the card already lacks the prompt data; setUp
        // clears it again.
        StandInServer.noSignPrompt = true;
        PolyApplySignActivity page = open("BAIDU-SUPER-WECHAT-WISE");
        assertEquals(View.VISIBLE, page.signView.getVisibility());
        // The missing data neither closes the page nor reports anything.
        assertTrue(results.isEmpty());
    }

    @Test
    public void closingTheCardReportsUserCancel() throws Exception {
        PolyApplySignActivity page = open("BAIDU-SUPER-WECHAT-WISE");
        // The close icon alone ends the job with code 1000 and finishes the page.
        page.signView.getCloseView().performClick();
        assertEquals(Collections.singletonList("1,1000,user cancel"), results);
        assertTrue(page.isFinishing());
    }
}
