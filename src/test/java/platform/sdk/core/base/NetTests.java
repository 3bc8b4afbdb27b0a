/*
 * Shared setup for the platform tests: setUp starts StandInServer, initialises SdkCore with app id
 * 1001, key "app-key" and the LoginManager, then logs out so that no session survives from an
 * earlier test. login signs a phone in through AccountService and returns the LoginSession it
 * answers, so it has to run after setUp. Answer records one ICallback answer, and await blocks on
 * it through AppHost.waitUntil.
 */
package platform.sdk.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.account.LoginManager;

import com.baidu.platformsdk.ICallback;
import com.zalnevex.hyrbird.game.AppHost;

import common.sdk.core.account.model.LoginSession;

import org.robolectric.RuntimeEnvironment;

import platform.sdk.core.account.AccountService;
import server.StandInServer;

/** What the platform tests share: the stand-in server, a fresh SDK state, a login and an answer recorder. */
public class NetTests {

    /**
     * Records a single answer; a second answer overwrites the first.
     */
    public static class Answer<T> implements ICallback<T> {
        /**
         * Volatile and written last, so once await sees it true, the code, desc and data written
         * on the callback's thread are visible too.
         */
        public volatile boolean done;
        public int code;
        public String desc;
        public T data;

        @Override
        public void onCallback(int resultCode, String resultDesc, T extraData) {
            code = resultCode;
            desc = resultDesc;
            data = extraData;
            done = true;
        }

        public Answer<T> await() throws InterruptedException {
            // A timeout fails the test with "no answer" instead of returning empty fields.
            assertTrue("no answer", AppHost.waitUntil(() -> done));
            return this;
        }
    }

    public static Context setUp() throws Exception {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SdkCore.getInstance().init(context, 1001L, "app-key", LoginManager.getInstance());
        // Logging out after init clears any session left by an earlier test.
        LoginManager.getInstance().logout(context);
        return context;
    }

    /** Logs the phone in as the login page does once the passport has a session for it. */
    public static LoginSession login(Context context, String phone) throws Exception {
        Answer<Object> answer = new Answer<>();
        // The passport values are derived from the phone: "13800000061" gives "bduss-13800000061"
        // and "uid-13800000061".
        AccountService.loginWithSession(context, phone, "bduss-" + phone, "uid-" + phone, answer);
        // Any code other than 0 fails the test, so the cast below only ever sees a successful
        // answer.
        assertEquals(0, answer.await().code);
        return (LoginSession) answer.data;
    }
}
