package platform.sdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.common.model.Account;

import com.baidu.platformsdk.update.GameUpdateModel;
import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.LoginManager;
import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import platform.sdk.core.net.data.AccountResponse;
import server.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    private Context context;
    private final GameSdkFacade facade = GameSdkFacade.getInstance();

    @Before
    public void setUp() throws Exception {
        context = NetTests.setUp();
    }

    /** gaps/A J25: the facade's queries for the logged-in user: account state, real-name status, update. */
    @Test
    public void queriesForTheLoggedInUser() throws Exception {
        LoginSession user = NetTests.login(context, "13800000021");
        assertTrue(AppHost.waitUntil(() -> facade.isAuthenticated(context)));
        assertTrue(AccountService.getAccountState(context).hasBoundPhone());
        assertTrue(AccountService.getAccountState(context).isBaiduUser());
        assertTrue(AccountService.getRealNameState().isEnabled());

        Answer<Integer> status = new Answer<>();
        assertTrue(facade.getVerifyStatus(context, status));
        assertEquals(0, (int) status.await().data);
        PlatformRoutes.verified.add(user.getUserId());
        Answer<Integer> verified = new Answer<>();
        facade.getVerifyStatus(context, verified);
        assertEquals(1, (int) verified.await().data);

        Answer<GameUpdateModel> none = new Answer<>();
        facade.checkUpdate(context, none);
        assertNull(none.await().data);
        PlatformRoutes.latestVersionCode = 99;
        try {
            Answer<GameUpdateModel> update = new Answer<>();
            facade.checkUpdate(context, update);
            assertEquals("99", update.await().data.getVersion());
        } finally {
            PlatformRoutes.latestVersionCode = 0;
        }
    }

    /** gaps/A J20: an order's status names the paying account; after logout the server refuses the query. */
    @Test
    public void orderStatus() throws Exception {
        LoginSession user = NetTests.login(context, "13800000022");
        Answer<Account> account = new Answer<>();
        assertTrue(facade.fetchOrderStatus(context, "order-22", account));
        assertEquals(user.getUserId(), account.await().data.getUid());

        LoginManager.getInstance().logout(context);
        Answer<AccountResponse> refused = new Answer<>();
        PaymentService.queryOrderStatus(context, "order-22", refused);
        assertEquals(1001, refused.await().code);
    }
}
