/*
 * Checks that GameSdkFacade.initSdk with a config of its own replaces the core's app id, marks the
 * SDK ready and reports actions to the platform server, and that logout clears the session and the
 * base URL. received scans the actions PlatformRoutes has recorded for one carrying a given value
 * and app id 2002, so actions sent under NetTests.setUp's app id 1001 never count.
 */
package platform.sdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import api.common.model.SdkConfig;

import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.action.ActionDispatcher;
import platform.sdk.core.action.ActionMessage;
import server.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class SdkLifecycleTest {

    /**
     * The value is compared as a string because optString also reads numbers: received("code",
     * 204) matches an action whose code is the number 204. A missing key gives "", which matches
     * no value used here.
     */
    private static boolean received(String key, Object value) {
        for (JSONObject action : PlatformRoutes.actions) {
            // The appid check keeps actions from the earlier init (app id 1001) from satisfying
            // the wait.
            if (String.valueOf(value).equals(action.optString(key)) && action.optLong("appid") == 2002) {
                return true;
            }
        }
        return false;
    }

    /** gaps/A J16, J26, J27: init sets up the core and sends its action; logout releases. */
    @Test
    public void initThenLogout() throws Exception {
        Context context = NetTests.setUp();
        GameSdkFacade facade = GameSdkFacade.getInstance();
        SdkConfig config = new SdkConfig();
        config.setAppId(2002);
        config.setAppKey("key-2002");
        // Overrides the core's app id 1001 that NetTests.setUp set.
        facade.initSdk(context, config);
        assertEquals(2002, SdkCore.getInstance().getAppId());
        assertTrue(facade.isSdkReady(context));
        // init sends action "1" asynchronously, so the test waits for the server to record it.
        assertTrue(AppHost.waitUntil(() -> received("action", "1")));
        ActionMessage event = ActionMessage.create(204);
        event.setSuccess(true);
        // A dispatched action reaches the server too, recorded with its code 204.
        ActionDispatcher.dispatch(context, event);
        assertTrue(AppHost.waitUntil(() -> received("code", 204)));

        // Logs in so that logout has a session to clear.
        NetTests.login(context, "13800000031");
        facade.logout(context);
        assertFalse(facade.isSessionValid(context));
        assertNull(LoginSession.get(context));
        // Logout also clears the base URL, besides the stored session.
        assertNull(EnvironmentConfig.baseUrl);
    }
}
