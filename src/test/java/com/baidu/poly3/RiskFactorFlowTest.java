/*
 * Checks RiskController's handling of a risk factor on a pay panel. Given a logic type and Base64
 * verify params, it shows a CommonDialog built from those params. For FACTOR_BLOCK, the right
 * button opens the answerUrl in PolyWebViewActivity, finishes the host activity, reports pay
 * result 3 and sends a stat carrying the factorTag.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.controller.RiskController;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.widget.CommonDialog;
import com.baidu.poly3.widget.PayPanel;
import com.baidu.poly3.widget.activity.PolyWebViewActivity;
import com.zalnevex.hyrbird.game.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RiskFactorFlowTest {
    private static final String HELP = "https://cashier.poly.example/cashier/help/FACTOR_BLOCK";
    /**
     * The verify params are NO_WRAP Base64 of JSON: title, content and button labels feed the
     * dialog, answerUrl is where the help page leads, and factorTag goes into the stat.
     */
    private final String verifyParams = Base64.encodeToString(("{\"title\":\"安全提醒\",\"content\":\"请确认是本人操作\","
            + "\"leftButton\":\"取消\",\"rightButton\":\"确认\",\"answerUrl\":\"" + HELP + "\",\"factorTag\":\"sms\"}").getBytes(), Base64.NO_WRAP);
    private Activity activity;
    private PayPanel panel;

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new PayPanel(activity);
        // The panel is given order rf1 for the flow to work on.
        panel.polyParam = new PolyParam(PolyTests.params("orderId", "rf1"));
    }

    private CommonDialog flow(String logicType) {
        new RiskController().handleFactorFlow(activity, logicType, verifyParams, panel);
        // Reading the dialog straight from ShadowDialog relies on handleFactorFlow showing it
        // before returning.
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aBlockingFactorOpensTheHelpPageAndEndsThePay() throws Exception {
        List<String> results = new ArrayList<>();
        CashierCallbackDispatcher.getInstance().setPayResultListener((code, desc, extra) -> results.add(code + " " + desc));
        CommonDialog dialog = flow("FACTOR_BLOCK");
        assertEquals("安全提醒", dialog.mTvTitle.getText().toString());
        // mButtons[1] is the right button, labelled 确认.
        dialog.mButtons[1].performClick();

        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolyWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(HELP, help.getStringExtra("url"));
        assertTrue(activity.isFinishing());
        // Exactly one pay result is expected: code 3, with the desc shown.
        assertEquals("[3 risk error logic type factor block]", results.toString());
        assertTrue(AppHost.waitUntil(() -> PolyTests.statReceived("238", "factorTag", "sms")));
    }
}
