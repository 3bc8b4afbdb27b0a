/*
 * Checks the cashier's two request paths against the StandInServer. HttpRequester sends plain
 * HTTP. BdtlsRequester hands the request to the host's BdtlsAbility when one is set and reports
 * itself available, and otherwise falls back to plain HTTP. Answer records whichever of success or
 * error arrives, and the test polls its done flag through AppHost.waitUntil. Each request is a
 * PolyRequestConfig holding UrlUtil.HOST plus a path and a JSON body.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.http.api.UrlUtil;
import com.baidu.poly3.http.dispatch.BdtlsRequester;
import com.baidu.poly3.http.dispatch.HttpRequester;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;
import com.baidu.poly3.runtime.i.BdtlsAbility;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PolyHttpTest {

    static class Answer extends StringCallBack {
        /**
         * Written last in both callbacks, so once another thread reads it as true the fields
         * written before it are visible too.
         */
        volatile boolean done;
        String body;
        int code;
        String msg;

        @Override
        public void onSuccess(String response, int statusCode) {
            body = response;
            code = statusCode;
            done = true;
        }

        @Override
        public void onError(Throwable e, int errorNo, String msg) {
            // On error, code holds the error number rather than an HTTP status.
            code = errorNo;
            this.msg = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
    }

    private static PolyRequestConfig post(String path, String body) {
        // The config carries the full URL and the JSON text as its body.
        return new PolyRequestConfig(UrlUtil.HOST + path, body);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void plainRequestAnswersTheServersDataOrTheErrorTip() throws Exception {
        Answer order = new Answer();
        // Expects status 200 and the server's JSON, where the string "600" sent comes back as a
        // number readable as 600.
        new HttpRequester().execute(post("/cashier/order", "{\"orderId\":\"h1\",\"title\":\"60金币\",\"totalAmount\":\"600\"}"), order);
        assertTrue(AppHost.waitUntil(() -> order.done));
        assertEquals(200, order.code);
        assertEquals(600, new JSONObject(order.body).getLong("totalAmount"));

        Answer unknown = new Answer();
        new HttpRequester().execute(post("/cashier/orderStatus", "{\"orderId\":\"none\"}"), unknown);
        assertTrue(AppHost.waitUntil(() -> unknown.done));
        // An unknown order gives error number -1000 and the app's poly_error_tips text, not the
        // server's own message.
        assertEquals(-1000, unknown.code);
        assertEquals(text(R.string.poly_error_tips), unknown.msg);
    }

    @Test
    public void withoutNetworkTheRequestFailsAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, execute fails before sending: done is asserted without waiting,
        // so the error arrives on the calling thread, with 119501 and common_error_tips.
        shadowOf(manager).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        new HttpRequester().execute(post("/cashier/order", "{}"), answer);
        assertTrue(answer.done);
        assertEquals(119501, answer.code);
        assertEquals(text(R.string.common_error_tips), answer.msg);
    }

    @Test
    public void bdtlsRequestsUseTheHostAbilityElsePlainHttp() throws Exception {
        // The host ability says BDTLS is available, so BdtlsRequester must use it; the ability
        // checks that the X-Poly-Bdtls header is "1" and answers with an error that must reach the
        // caller unchanged.
        PolyAppContext.setPolyAppAbility(() -> new BdtlsAbility() {
            @Override
            public void doBdtlsRequest(PolyRequestConfig config, StringCallBack callback) {
                assertEquals("1", config.getHeaders().map().get("X-Poly-Bdtls"));
                callback.onError(new IOException("handshake failed"), 7, "bdtls down");
            }

            @Override
            public boolean isBdtlsAviable() {
                return true;
            }
        });
        Answer host = new Answer();
        new BdtlsRequester().execute(post("/cashier/order", "{}"), host);
        assertTrue(AppHost.waitUntil(() -> host.done));
        assertEquals(7, host.code);
        assertEquals("bdtls down", host.msg);

        // With no ability set, the same requester falls back to plain HTTP and the server's reply
        // carries the order id h2.
        PolyAppContext.setPolyAppAbility(null);
        Answer fallback = new Answer();
        new BdtlsRequester().execute(post("/cashier/order", "{\"orderId\":\"h2\",\"totalAmount\":\"100\"}"), fallback);
        assertTrue(AppHost.waitUntil(() -> fallback.done));
        assertEquals("h2", new JSONObject(fallback.body).getString("orderId"));
    }
}
