/*
 * Drives the auto-sign panel: open starts the job through startAutoSign with the given key/value
 * pairs plus a fresh orderId, then builds the panel activity from the intent the host was asked to
 * start. open returns the controller rather than the activity so tests can pause and resume the
 * panel. loaded waits until the channel list has arrived, which is when the panel can be tapped.
 * Each report lands in results as "type,code,msg"; TestChannelAuth.answer decides what the auth
 * returns and TestChannelAuth.signInfo records what it was given, so a test sets answer before the
 * step that uses it and waits on signInfo to know the auth was reached.
 */
package com.baidu.poly3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.poly3.PolyTests;
import com.baidu.poly3.R;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;
import com.baidu.poly3.widget.autosign.AutoSignView;
import com.baidu.poly3.widget.autosign.ChannelItemView;
import com.zalnevex.hyrbird.game.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J3-J8: the auto-sign panel, started through CashierCallbackDispatcher.startAutoSign. */
@RunWith(RobolectricTestRunner.class)
public class AutoSignTest {
    private final List<String> results = new ArrayList<>();
    private Activity host;
    /**
     * Made once per test from the host and passed to every open, so every panel in a test signs
     * through this one object.
     */
    private TestChannelAuth auth;

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        auth = TestChannelAuth.withAlipay(host);
    }

    /**
     * keyValues alternate keys and values; orderId is put after them, so it always replaces any
     * orderId a caller passes.
     */
    private ActivityController<PolyAutoSignActivity> open(String... keyValues) {
        Bundle params = PolyTests.params(keyValues);
        params.putString("orderId", "auto-" + System.nanoTime());
        CashierCallbackDispatcher.getInstance().startAutoSign(host, new PolyParam(params), auth,
                (type, code, msg, extra) -> results.add(type + "," + code + "," + msg));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PolyAutoSignActivity.class, intent).setup();
    }

    private AutoSignView loaded(ActivityController<PolyAutoSignActivity> page) throws InterruptedException {
        AutoSignView panel = page.get().autoSignView;
        // channels stays null until the channel query has answered; once it is set, the rows and
        // the sign button have been built.
        AppHost.waitUntil(() -> panel.channels != null);
        return panel;
    }

    @Test
    public void panelLoadsTheChannelsAndSwitchesTheSelection() throws Exception {
        AutoSignView panel = loaded(open("title", "会员", "totalAmount", "1500"));
        assertTrue(panel.signButton.isEnabled());
        assertEquals("开通会员", panel.mTitleText.getText().toString());
        assertEquals("到期自动续费，可随时取消", panel.tipText.getText().toString());
        assertEquals(2, panel.channelListLayout.getChildCount());
        // The price text is read only after the clock has moved 500 ms past loading.
        AppHost.advance(500);
        assertEquals("0.00", panel.priceText.getText().toString());

        // Clicking the second row moves the selection: the selected entity and the check marks
        // follow the click, and only one row stays checked.
        panel.channelListLayout.getChildAt(1).performClick();
        assertEquals("BAIDU-SUPER-WECHAT-WISE", panel.getSelectEntity().getPayChannel());
        assertTrue(((ChannelItemView) panel.channelListLayout.getChildAt(1)).checkView.isSelected());
        assertFalse(((ChannelItemView) panel.channelListLayout.getChildAt(0)).checkView.isSelected());
    }

    @Test
    public void aFailedChannelQueryShowsThePopupAndReportsOnDismiss() throws Exception {
        // With no active network the channel query fails, so the panel shows its popup instead of
        // rows and keeps the sign button disabled.
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<PolyAutoSignActivity> page = open();
        AppHost.advance(0);
        AutoSignView panel = page.get().autoSignView;
        assertTrue(panel.popupWindow.isShowing());
        assertFalse(panel.signButton.isEnabled());
        assertEquals("网络连接失败，请检查网络", ((TextView) panel.popupWindow.getContentView().findViewById(R.id.pop_tips)).getText().toString());
        // The failure is reported only when the popup's button is pressed, as code 20001 with the
        // error number and message inside; the page finishes 480 ms later.
        panel.popupWindow.getContentView().findViewById(R.id.pop_button).performClick();
        assertEquals(Collections.singletonList("1,20001,errNo:119501,msg:网络连接失败，请检查网络"), results);
        AppHost.advance(480);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void alipaySignResetsOnCancelAndReportsSuccess() throws Exception {
        AutoSignView panel = loaded(open());
        // With answer 60001 the auth is reached, the button's spinner is hidden again and nothing
        // is reported, leaving the panel ready for another tap.
        TestChannelAuth.answer = "60001";
        panel.signButton.performClick();
        AppHost.waitUntil(() -> TestChannelAuth.signInfo != null);
        // The sign info given to the auth starts with "SIGN-" followed by the channel selected by
        // default.
        assertTrue(TestChannelAuth.signInfo.startsWith("SIGN-BAIDU-ALIPAY-WISE-"));
        assertEquals(View.GONE, panel.signButton.progressBar.getVisibility());
        assertTrue(results.isEmpty());

        // With answer 10000 the second tap reports type 0, code 10001 and an empty message.
        TestChannelAuth.answer = "10000";
        panel.signButton.performClick();
        AppHost.waitUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("0,10001,"), results);
    }

    @Test
    public void chosenChannelSignsAtOnceAndReportsAFailure() throws Exception {
        // panelType NONE with a chosenChannel signs without any tap, so the answer must be set
        // before open; answer 4000 is reported as code 20005.
        TestChannelAuth.answer = "4000";
        ActivityController<PolyAutoSignActivity> page = open("panelType", "NONE", "chosenChannel", "BAIDU-ALIPAY-WISE");
        AppHost.waitUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("1,20005,fail back from ali pay"), results);
        // The page finishes 480 ms after the failure report, the same delay as after the popup.
        AppHost.advance(480);
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void returningWithoutAnAlipayAnswerRechecksTheSign() throws Exception {
        ActivityController<PolyAutoSignActivity> page = open("panelType", "NONE", "chosenChannel", "BAIDU-ALIPAY-WISE");
        // The auth is reached but no answer comes back; the lifecycle cycle then brings the panel
        // back to the front, which starts a sign query.
        AppHost.waitUntil(() -> TestChannelAuth.signInfo != null);
        page.pause().stop().restart().start().resume();
        AppHost.advance(200);
        // 200 ms after resuming, the panel's own toast shows its query text while the query runs.
        assertEquals("查询中", page.get().autoSignView.toastHandle.messageView.getText().toString());
        AppHost.waitUntil(() -> !results.isEmpty());
        // The query fails and is reported as code 20003.
        assertEquals(Collections.singletonList("1,20003,query sign error"), results);
    }

    @Test
    public void closingAsksToStayAndReportsTheCancel() throws Exception {
        ActivityController<PolyAutoSignActivity> page = open();
        AutoSignView panel = loaded(page);
        // The back key does nothing; only the close button asks whether to stay.
        page.get().onBackPressed();
        assertFalse("the back key is swallowed: only the panel's buttons end the sign", page.get().isFinishing());
        panel.findViewById(R.id.poly_sign_close_button).performClick();
        AlertDialog stay = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开通后可享受自动续费", shadowOf(stay).getMessage().toString());
        // The positive button leaves: after one advance the panel reports type 2, code 30001 and
        // an empty message.
        stay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.advance(0);
        assertEquals(Collections.singletonList("2,30001,"), results);
    }
}
