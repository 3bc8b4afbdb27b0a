/*
 * Manages the stored login session for guest play: it builds a local guest session when none is
 * saved, merges a server guest-login result into the saved session, and clears the auto-login
 * flag. The nativeGuest preference records whether the guest session was made locally (true) or
 * filled from a server result (false). Both session paths hand the session to SdkCore before
 * saving it locally, and guest creation also queues a background prefetch.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONObject;

import platform.sdk.core.base.SdkCore;
import platform.sdk.core.base.SdkTasks;
import platform.sdk.core.util.JsonUtils;

import common.sdk.core.account.model.AccountInfo;
import common.sdk.core.account.model.LoginSession;

import platform.sdk.common.prefs.PreferenceStore;

/**
 * 登录相关助手.
 */
public class LoginHelper {

    /**
     * Only forwards to the state's own check; no session data is read here.
     */
    public static boolean isLoggedIn(LoginState state) {
        return state.isLoggedIn();
    }

    /**
     * Reuses the saved session when LoginSession.get returns one; only when it returns null is a
     * new local guest built and nativeGuest set to true. Either way the session is synced, saved,
     * the SDK listener cleared and a prefetch queued.
     */
    public static void createGuestSession(Context context) {
        LoginSession session = LoginSession.get(context);
        if (session == null) {
            session = new LoginSession();
            // A random UUID's 36 characters lose their 4 dashes, leaving a 32-character id that
            // serves as both user id and username.
            String userId = UUID.randomUUID().toString().replaceAll("-", "");
            session.setUserId(userId);
            session.setUsername(userId);
            // The display name is the first 8 characters of that id.
            session.setDisplayName(userId.substring(0, 8));
            session.setAccessToken("");
            session.setGuest(true);
            AccountInfo account = new AccountInfo();
            // Placeholder account with type 0 and uid and sign both "0", which saveGuestLogin
            // replaces with server values.
            account.setType(0);
            account.setUid("0");
            account.setSign("0");
            session.setAccount(account);
            PreferenceStore.getInstance(context).putBoolean("nativeGuest", true);
        }
        // The sync comes before the local save, and the SDK listener is cleared only after both.
        SdkCore.getInstance().syncSession(context, session);
        session.save(context);
        SdkCore.getInstance().setSdkListener(null);
        prefetchAccountData(context);
    }

    /**
     * Does nothing unless data holds a guest_login_result object with a non-empty AccessToken and
     * a session is already saved; then it overwrites that session's token, account, names and
     * flags from the result and persists it.
     */
    public static void saveGuestLogin(Context context, JSONObject data) {
        JSONObject guest = data.optJSONObject("guest_login_result");
        if (guest != null && !TextUtils.isEmpty(JsonUtils.getString(guest, "AccessToken"))) {
            LoginSession session = LoginSession.get(context);
            if (session != null) {
                // The guest session is no longer only local once a server token is applied.
                PreferenceStore.getInstance(context).putBoolean("nativeGuest", false);
                session.setAccessToken(JsonUtils.getString(guest, "AccessToken"));
                String autoLoginSign = JsonUtils.getString(guest, "AutoLoginSign");
                String accountId = JsonUtils.getString(guest, "AccountID");
                AccountInfo account = new AccountInfo();
                account.setType(0);
                account.setUid(accountId);
                account.setSign(autoLoginSign);
                session.setAccount(account);
                String hasPhoneNum = JsonUtils.getString(guest, "HasPhoneNum");
                String baiduAccessToken = JsonUtils.getString(guest, "Baidu_AccessToken");
                String baiduOauthId = JsonUtils.getString(guest, "BaiduOauthID");
                String ueda = JsonUtils.getString(guest, "Ueda");
                String username = JsonUtils.getString(guest, "UserName");
                String displayName = JsonUtils.getString(guest, "DisplayName");
                // The username is written even when empty, unlike the display name below.
                session.setUsername(username);
                // Names longer than 8 characters are cut to 8; an empty or null name keeps the old
                // display name.
                if (displayName != null && displayName.length() > 8) {
                    session.setDisplayName(displayName.substring(0, 8));
                } else if (!TextUtils.isEmpty(displayName)) {
                    session.setDisplayName(displayName);
                }
                // HasPhoneNum is read as an integer: "0" gives false, any other integer such as
                // "1" gives true, and text that does not parse leaves the previous value after
                // printing the stack trace.
                try {
                    session.setHasPhoneNum(Integer.parseInt(hasPhoneNum) != 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Both values are written even if empty, whereas Ueda below keeps its old value
                // unless the result supplies one.
                session.setBaiduAccessToken(baiduAccessToken);
                session.setBaiduOauthId(baiduOauthId);
                if (!TextUtils.isEmpty(ueda)) {
                    session.setUeda(ueda);
                }
                String isGuest = JsonUtils.getString(guest, "IsGuest");
                try {
                    // Same parsing rule as HasPhoneNum.
                    session.setGuest(Integer.parseInt(isGuest) != 0);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                }
                // Saved through SdkCore, then synced, then stored locally, in that order.
                SdkCore.getInstance().saveSession(context, session);
                SdkCore.getInstance().syncSession(context, session);
                session.save(context);
            }
        }
    }

    /**
     * Only removes the nativeAutoLogin preference; the saved session is left as it is.
     */
    public static void clearAutoLogin(Context context) {
        PreferenceStore.getInstance(context).remove("nativeAutoLogin");
    }

    /**
     * Queues the work on the shared executor and returns at once; the task prefetches only if the
     * PREFETCH_KEY entry is still pending when it runs. An exception thrown while submitting is
     * printed and swallowed.
     */
    public static void prefetchAccountData(final Context context) {
        try {
            SdkTasks.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    if (SdkTasks.isPending(context, SdkTasks.PREFETCH_KEY)) {
                        SdkTasks.prefetch(context, SdkTasks.PREFETCH_KEY);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
