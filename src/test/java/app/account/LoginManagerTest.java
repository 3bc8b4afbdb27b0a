/*
 * Exercises LoginManager's held login state against the stored LoginSession and the broadcasts the
 * app sends: login, replacement by a second user, logout, restoreLogin, a session the server has
 * dropped, and the heartbeat the server records. Each test starts from NetTests.setUp, and
 * NetTests.login performs a full login for one phone number. lastLoginBroadcast reads the
 * broadcasts Robolectric captured, so assertions always see the newest login-action intent.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.FacadeScreensTest;
import com.baidu.platformsdk.LoginActivity;
import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import platform.sdk.core.service.AccountService;
import server.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    private Context context;
    private final LoginManager manager = LoginManager.getInstance();

    @Before
    public void setUp() throws Exception {
        context = NetTests.setUp();
    }

    /**
     * Walks the captured broadcasts from the end, so the most recent intent with the login action
     * is returned; returns null when none was sent.
     */
    private static Intent lastLoginBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.baidu.platformsdk.intent.login".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** J11, J13: a login becomes the current, stored user; a second user replacing it is broadcast. */
    @Test
    public void loginHoldsTheUserAndBroadcastsAReplacement() throws Exception {
        LoginSession first = NetTests.login(context, "13800000001");
        assertSame(first, manager.getLoginUser());
        assertEquals("13800000001", manager.getLoginUserName());
        assertTrue(manager.getLoginTime() > 0);
        assertEquals(first.getUserId(), LoginSession.get(context).getUserId());
        // refreshState is expected to return 1 while a user is held; after logout it must return
        // AccountService.DEFAULT_STATE instead.
        assertEquals(1, manager.refreshState(context));

        NetTests.login(context, "13800000002");
        // The second login replaces the held user; user ids take the form uid- followed by the
        // phone number.
        assertEquals("uid-13800000002", manager.getLoginUserId());
        Intent login = lastLoginBroadcast();
        // Code 0 with the success description marks the broadcast sent for the replacing login;
        // the -1 default makes a missing extra fail.
        assertEquals(0, login.getIntExtra("result_code", -1));
        assertEquals("登录成功", login.getStringExtra("result_desc"));
    }

    /** J12: logout drops the user and the stored session; restoreLogin clears and broadcasts the logout. */
    @Test
    public void logoutAndRestoreLogin() throws Exception {
        NetTests.login(context, "13800000003");
        manager.logout(context);
        assertFalse(manager.isLoggedIn());
        assertNull(LoginSession.get(context));
        assertEquals(AccountService.DEFAULT_STATE, manager.refreshState(context));

        NetTests.login(context, "13800000003");
        // restoreLogin returns true when it had a user to drop, clears it and broadcasts code
        // -1003; a second call with nothing held returns false.
        assertTrue(manager.restoreLogin(context));
        assertNull(manager.getLoginUser());
        Intent logout = lastLoginBroadcast();
        assertEquals(-1003, logout.getIntExtra("result_code", 0));
        assertEquals("已退出登录", logout.getStringExtra("result_desc"));
        assertFalse(manager.restoreLogin(context));
    }

    /** J14: when the server no longer knows the session, the next call it refuses reaches the game's session listener and ends it here, so the game's next login shows the login page. */
    @Test
    public void aRefusedSessionReachesTheGame() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkFacade facade = GameSdkFacade.getInstance();
        Context before = facade.hostContext;
        // The facade's hostContext is swapped for a live activity so loginPrivate can start
        // LoginActivity from it; the finally block restores the previous value so later tests see
        // the original host.
        facade.hostContext = host;
        try {
            LoginSession user = NetTests.login(context, "13800000004");
            String[] heard = new String[1];
            BDGameSDK.setSessionInvalidListener((code, desc, data) -> heard[0] = desc);
            // Removing the token from the server's session table makes the next request that
            // carries it be refused.
            PlatformRoutes.sessions.remove(user.getSessionToken());
            // Any call carrying the session triggers the refusal; queryVerifyStatus is used only
            // for that, and its own answer is ignored.
            AccountService.queryVerifyStatus(context, user.getUserId(), "1", new Answer<>());
            // The listener is reached asynchronously, so the test polls with waitUntil until it
            // has recorded the session-invalid description, and only then checks the held user is
            // gone.
            assertTrue(AppHost.waitUntil(() -> "session invalid".equals(heard[0])));
            assertNull(manager.getLoginUser());

            // Clears LoginActivity's static alive flag, since static state survives between tests
            // in the same process.
            LoginActivity.ressetAliveFlag();
            facade.loginPrivate(host, new Answer<>());
            FacadeScreensTest.through(host, LoginActivity.class, screen -> assertFalse("the login page is shown", screen.isFinishing()));
        } finally {
            facade.hostContext = before;
        }
    }

    /** J15: the login's heartbeat reaches the server. */
    @Test
    public void heartbeatAfterLogin() throws Exception {
        String token = NetTests.login(context, "13800000005").getSessionToken();
        // The heartbeat is sent in the background after login, so the test polls until the
        // server's session entry for this token has a HeartbeatTime field.
        assertTrue(AppHost.waitUntil(() -> PlatformRoutes.sessions.get(token).has("HeartbeatTime")));
    }
}
