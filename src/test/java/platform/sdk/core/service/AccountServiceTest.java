/*
 * Tests the facade's queries for a logged-in user against the routes recorded in PlatformRoutes
 * and StandInServer: account state, real-name status, update check and order status. Each test
 * gets fresh server and SDK state from NetTests.setUp and logs in its own phone number. The
 * server-side switches (verified, latestVersionCode, setPaid) are static, so a test changes them
 * partway through and compares the answers before and after; latestVersionCode is restored in a
 * finally block so that later tests see no update.
 */
package platform.sdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.common.model.Account;

import com.baidu.platformsdk.update.GameUpdateModel;
import com.baidu.poly3.PolyTests;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import server.PlatformRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    private Context context;
    /**
     * GameSdkFacade is a singleton, so this field and NetTests share the same state.
     */
    private final GameSdkFacade facade = GameSdkFacade.getInstance();

    @Before
    public void setUp() throws Exception {
        context = NetTests.setUp();
    }

    /** gaps/A J25: the facade's queries for the logged-in user: account state, real-name status, update. */
    @Test
    public void queriesForTheLoggedInUser() throws Exception {
        LoginSession user = NetTests.login(context, "13800000021");
        // isAuthenticated can turn true only after login has returned, so it is polled.
        assertTrue(AppHost.waitUntil(() -> facade.isAuthenticated(context)));
        assertTrue(AccountService.getAccountState(context).hasBoundPhone());
        assertTrue(AccountService.getAccountState(context).isBaiduUser());
        assertTrue(AccountService.getRealNameState().isEnabled());

        Answer<Integer> status = new Answer<>();
        // The call must return true to have started the query; its result arrives in the Answer.
        assertTrue(facade.getVerifyStatus(context, status));
        // Before the user id is in verified, the status is 0.
        assertEquals(0, (int) status.await().data);
        // Adding the user id makes the next query answer 1.
        PlatformRoutes.verified.add(user.getUserId());
        Answer<Integer> verified = new Answer<>();
        facade.getVerifyStatus(context, verified);
        assertEquals(1, (int) verified.await().data);

        Answer<GameUpdateModel> none = new Answer<>();
        facade.checkUpdate(context, none);
        // With latestVersionCode 0 there is no update, so the answer carries null data.
        assertNull(none.await().data);
        PlatformRoutes.latestVersionCode = 99;
        try {
            Answer<GameUpdateModel> update = new Answer<>();
            facade.checkUpdate(context, update);
            // The version is the code as a string: 99 gives "99".
            assertEquals("99", update.await().data.getVersion());
        } finally {
            // Reset even when the assert fails, since the value is static and would leak into
            // other tests.
            PlatformRoutes.latestVersionCode = 0;
        }
    }

    /** gaps/A J20: a paid order's status names the account the cashier order belongs to; an unpaid or unknown order is refused. */
    @Test
    public void orderStatus() throws Exception {
        LoginSession user = NetTests.login(context, "13800000022");
        // Must run before HttpHelper.post, which sends the cashier order.
        PolyTests.setUp();
        // nanoTime keeps the order number unique across runs.
        String orderNo = "order-22-" + System.nanoTime();
        Answer<JSONObject> opened = new Answer<>();
        // Opens a cashier order of "600" for the logged-in uid. Only onSuccess completes the
        // Answer, so any other outcome leaves the await below to fail with "no answer".
        HttpHelper.post("/cashier/order", new JSONObject().put("orderId", orderNo).put("uid", user.getUserId()).put("totalAmount", "600"),
                new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject order) {
                        opened.onCallback(0, "", order);
                    }
                });
        opened.await();
        Answer<Account> unpaid = new Answer<>();
        // An order that is opened but unpaid answers "order not paid" with null data.
        assertTrue(facade.fetchOrderStatus(context, orderNo, unpaid));
        assertEquals("order not paid", unpaid.await().desc);
        assertNull(unpaid.data);

        // Marks the order paid on the server, so the next query answers the account.
        StandInServer.setPaid(orderNo);
        Answer<Account> account = new Answer<>();
        facade.fetchOrderStatus(context, orderNo, account);
        // The account is the uid the cashier order was opened for.
        assertEquals(user.getUserId(), account.await().data.getUid());

        Answer<Account> unknown = new Answer<>();
        // An order number the server never saw answers "unknown order" with null data.
        facade.fetchOrderStatus(context, "no-such-order-000", unknown);
        assertEquals("unknown order", unknown.await().desc);
        assertNull(unknown.data);
    }
}
