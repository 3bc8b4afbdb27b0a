/*
 * Checks how LoginHelper builds a local device guest and then applies a server guest login onto
 * the stored LoginSession, and that LoginManager reports the same user. The single test runs in a
 * fixed order: create a guest, create again to prove reuse, apply an empty result, fetch a guest
 * login through NetworkClient and apply it, then apply a hand-built result with a short display
 * name.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.sdk.core.base.NetTests;
import platform.sdk.core.base.NetTests.Answer;
import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /** J18, J19: a device guest is made once and reused; the server's guest login is then applied to it. */
    @Test
    public void deviceGuestThenServerGuestLogin() throws Exception {
        Context context = NetTests.setUp();
        LoginHelper.createGuestSession(context);
        LoginSession guest = LoginSession.get(context);
        String id = guest.getUserId();
        assertTrue(guest.isGuest());
        // The local guest's display name is the first eight characters of its user id, so the id
        // must be at least eight characters long or substring throws.
        assertEquals(id.substring(0, 8), guest.getDisplayName());
        assertEquals(id, LoginManager.getInstance().getLoginUserId());
        // A second call must keep the stored guest instead of making a new id; the next assertion
        // compares against the id captured above.
        LoginHelper.createGuestSession(context);
        assertEquals(id, LoginSession.get(context).getUserId());

        LoginHelper.saveGuestLogin(context, new JSONObject().put("guest_login_result", new JSONObject()));
        // A result object with no AccessToken leaves the session token as an empty string, not
        // null.
        assertEquals("", LoginSession.get(context).getSessionToken());

        Answer<JSONObject> answer = new Answer<>();
        // The guest login request carries the guest's own id; await blocks until the answer
        // arrives, and guest_login_result is kept so the saved token can be compared with it.
        NetworkClient.getInstance().post("/sdk/guestLogin", SdkCore.getInstance().baseParams("UserID", id), answer);
        JSONObject result = answer.await().data.getJSONObject("guest_login_result");
        LoginHelper.saveGuestLogin(context, answer.data);
        LoginSession saved = LoginSession.get(context);
        assertEquals(result.getString("AccessToken"), saved.getSessionToken());
        assertEquals("guest_" + id, saved.getLoginName());
        // With no server display name, the saved name is a fixed prefix plus the first six
        // characters of the id, while the login name is guest_ plus the full id.
        assertEquals("游客" + id.substring(0, 6), saved.getDisplayName());
        assertEquals(id, saved.getAccountId());
        assertTrue(saved.isGuest());
        assertEquals(saved.getSessionToken(), LoginManager.getInstance().getLoginUser().getSessionToken());

        // a server display name of eight characters or fewer is taken as it is
        LoginHelper.saveGuestLogin(context, new JSONObject().put("guest_login_result", new JSONObject().put("AccessToken", "t").put("DisplayName", "游客1")));
        assertEquals("游客1", LoginSession.get(context).getDisplayName());
    }
}
