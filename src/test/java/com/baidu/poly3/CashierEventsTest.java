/*
 * Checks how the cashier reports to the host and to statistics, through the dispatcher's
 * listeners, the pay-event reporter and the pay-channel memory. Each case starts from
 * PolyTests.setUp, which starts the StandInServer and resets the app context. Stats reach the
 * server asynchronously, so each case polls PolyTests.statReceived through AppHost.waitUntil.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.core.config.PayConfigManager;
import com.baidu.poly3.event.PayEventReporter;
import com.baidu.poly3.paychannel.PayChannelConfig;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierEventsTest {

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
    }

    @Test
    public void theHostHearsActionsThenOneResultAndNothingAfter() throws Exception {
        CashierCallbackDispatcher dispatcher = CashierCallbackDispatcher.getInstance();
        List<String> heard = new ArrayList<>();
        // Both listeners append to one list, so the list's order is the order in which the
        // dispatcher called them.
        dispatcher.setPayResultListener((code, desc, extra) -> heard.add("result " + code + " " + desc));
        dispatcher.setActionListener((event, subCode, extra) -> heard.add("action " + extra.optInt("code") + "/" + extra.optInt("subCode")));
        dispatcher.dispatchAction(20, 0, null);
        dispatcher.dispatchPayResult(0, "支付成功", new JSONObject());
        // The second result and the action after it are expected to be dropped: the assertion
        // below holds exactly one action and one result.
        dispatcher.dispatchPayResult(3, "again", null);
        dispatcher.dispatchAction(30, 0, null);
        assertEquals(Arrays.asList("action 20/0", "result 0 支付成功"), heard);
        // The stat with code 300004 arrives only after an upload, hence the wait rather than a
        // direct check.
        assertTrue(AppHost.waitUntil(() -> PolyTests.statReceived("1", "code", 300004)));
    }

    @Test
    public void payActionsCountByPanelType() throws Exception {
        PayEventReporter.reportPayEvent(10, 0, new JSONObject().put("payPanelType", 2));
        // Between the two reports the user params switch to panelType NONE with DIRECTPAY, so the
        // second event is counted under another panel type; both codes are awaited together.
        PayConfigManager.getInstance().putUserParams("TYPE_PAY", PolyTests.params("panelType", "NONE", "payMode", "DIRECTPAY"));
        PayEventReporter.reportPayEvent(30, 1, null);
        assertTrue(AppHost.waitUntil(() -> PolyTests.statReceived("1", "code", 300002)
                && PolyTests.statReceived("1", "code", 300011)));
    }

    @Test
    public void payChannelFallsBackToMemoryAndSelectionIsReportedTenTimes() throws Exception {
        PayChannelConfig config = PayChannelConfig.getInstance();
        config.clear();
        config.setLastPayChannel("BAIDU-SUPER-WECHAT-WISE");
        // The order seen across these lines: a non-empty channel argument wins, otherwise the
        // default once one is set, otherwise the last channel; null and the empty string both
        // count as absent.
        assertEquals("BAIDU-SUPER-WECHAT-WISE", config.resolvePayChannel(null));
        config.setDefaultPayChannel("BAIDU-ALIPAY-WISE");
        assertEquals("BAIDU-ALIPAY-WISE", config.resolvePayChannel(""));
        assertEquals("BAIDU-BOC-DRMB-WISE", config.resolvePayChannel("BAIDU-BOC-DRMB-WISE"));

        // Twelve selections are reported, but channel9 is expected to arrive and channel10 not, so
        // at most ten are reported.
        for (int i = 0; i < 12; i++) {
            config.reportSelectedChannel("channel" + i, "month");
        }
        assertTrue(AppHost.waitUntil(() -> PolyTests.statReceived("12", "selected", "channel9")));
        assertFalse(PolyTests.statReceived("12", "selected", "channel10"));
    }
}
