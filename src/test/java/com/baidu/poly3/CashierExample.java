/*
 * Drives the cashier as a host app does, in one Robolectric run with native graphics: a payment, a
 * sign-up and an auto sign-up through ICashier, with each result and action printed to standard
 * output. In each flow, the call on the host activity only starts an Intent. That Intent is taken
 * from the shadow and built into the cashier's own activity, whose buttons are clicked once their
 * views or data are present. StartApp.show captures each screen. main runs the class through
 * JUnitCore so it can be launched as a program.
 */
package com.baidu.poly3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.PolyActivity;
import com.baidu.poly3.widget.activity.PolyApplySignActivity;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;
import com.alipay.sdk.app.PayTask;
import com.zalnevex.hyrbird.game.AppHost;
import com.zalnevex.hyrbird.game.StartApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The README's cashier example: a host app pays, signs and auto-signs through ICashier, printing
 * each screen and result (PNGs in target/screens/). A host driver, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashierExample {

    /** The host's Alipay authorisation for signing, as a host supplies it: through the Alipay SDK. */
    public static class HostAlipayAuth implements IChannelAuth {
        @Override
        public void aLiAuth(Activity activity, String signInfo, Callback<JSONObject> callback) {
            // payV2 is the Alipay SDK call and returns a result map; only resultStatus is read,
            // and comparing it against the literal copes with a missing value.
            String status = new PayTask(activity).payV2(signInfo, true).get("resultStatus");
            try {
                // Alipay status 9000 becomes code 10000 for the cashier; any other status, a
                // missing one included, becomes 60001.
                callback.onSuccess(new JSONObject().put("code", "9000".equals(status) ? "10000" : "60001"));
            } catch (JSONException e) {
                // A JSONException goes to the callback's onError instead of escaping aLiAuth.
                callback.onError(e, e.getMessage());
            }
        }
    }

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so the Robolectric runner the Android classes
        // need is used here too.
        Result result = JUnitCore.runClasses(CashierExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 0 only when every test passed, and each failure's trace is printed
        // first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException on
     * the last key. Every bundle also gets a fresh orderId from the clock, so the three flows
     * never share one.
     */
    private static Bundle params(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        bundle.putString("orderId", "example-" + System.currentTimeMillis());
        return bundle;
    }

    @Test
    public void run() throws Exception {
        // Started before any cashier call so the requests made below have a server to reach.
        StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatcher singleton is the ICashier the host talks to.
        ICashier cashier = CashierCallbackDispatcher.getInstance();

        cashier.pay(host, new PolyParam(params("title", "60钻石", "totalAmount", "600")),
                (code, desc, extra) -> System.out.println("pay result: " + code + " " + desc + " " + extra),
                (event, subCode, extra) -> System.out.println("pay action: " + event + "/" + subCode));
        // Robolectric records the started Intent but does not launch it, so the Intent is built
        // into a PolyActivity here.
        PolyActivity pay = Robolectric.buildActivity(PolyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The pay button is pressed only once the panel's channel group has child views.
        AppHost.waitUntil(() -> pay.payPanel.channelGroup.getChildCount() > 0);
        StartApp.show(pay, "cashier");
        pay.payPanel.payButton.performClick();
        // The pay flow counts as done when the pay activity finishes itself.
        AppHost.waitUntil(pay::isFinishing);

        IChannelAuth auth = new HostAlipayAuth();
        // The same HostAlipayAuth is handed to the sign flow here and to the auto-sign flow below.
        cashier.startSign(host, new PolyParam(params("payChannel", "BAIDU-SUPER-WECHAT-WISE")), auth,
                (result, subResult, desc, extra) -> System.out.println("sign result: " + result + "," + subResult + " " + desc));
        PolyApplySignActivity sign = Robolectric.buildActivity(PolyApplySignActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppHost.waitUntil(() -> sign.signView != null);
        StartApp.show(sign, "sign");
        sign.signView.getProgressBtn().performClick();
        AppHost.waitUntil(sign::isFinishing);

        // With no pairs the bundle still carries a fresh orderId.
        cashier.startAutoSign(host, new PolyParam(params()), auth,
                (errNo, extErrNo, msg, extra) -> System.out.println("auto-sign result: " + errNo + "," + extErrNo + " " + msg));
        PolyAutoSignActivity autoSign = Robolectric.buildActivity(PolyAutoSignActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppHost.waitUntil(() -> autoSign.autoSignView.channels != null);
        AppHost.advance(300);
        StartApp.show(autoSign, "auto sign");
        autoSign.autoSignView.signButton.performClick();
        // Waits for a toast whose text is something other than 开通成功, the message the sign button
        // leads to in this run.
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null && !"开通成功".equals(ShadowToast.getTextOfLatestToast()));
        StartApp.show(autoSign, "auto sign after the sign button");
        // The close button brings up an AlertDialog; its positive button is pressed after the
        // capture, and the page is then expected to finish.
        autoSign.autoSignView.findViewById(R.id.poly_sign_close_button).performClick();
        StartApp.show(autoSign, "auto sign close");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(autoSign::isFinishing);
    }
}
