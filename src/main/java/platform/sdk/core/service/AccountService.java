/*
 * Wraps the platform server's account endpoints as static calls: each posts JSON from
 * SdkCore.baseParams through NetworkClient and turns the answer into models or callback codes.
 * Login is the pivot: loginWithSession fills a LoginSession from the answer, hands it to
 * LoginManager, saves it and prefetches the account state under SdkTasks.PREFETCH_KEY. The state
 * getters all read that prefetched JSON, so they give null or false until it exists. Update checks
 * and the verify query are separate requests whose results come only through their callbacks.
 */
package platform.sdk.core.service;

import android.content.Context;
import android.content.pm.PackageManager;

import api.common.model.account.AccountState;
import api.common.model.account.RealNameState;

import app.account.LoginManager;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.update.GameUpdateModel;

import common.sdk.core.account.model.AccountInfo;
import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;

import platform.sdk.core.account.AccountCallback;
import platform.sdk.core.account.protocol.LoginRequestParams;
import platform.sdk.core.account.remote.response.VerifyResponse;
import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.base.SdkTasks;

/**
 * The account calls to the platform server: login with a passport session, the login list, the
 * account state fetched after login, real-name verification and game updates.
 */
public class AccountService {
    /** The SDK state while nobody is logged in. */
    public static final int DEFAULT_STATE = 0;

    /** 1 while a user is logged in, else DEFAULT_STATE. */
    public static int getState(Context context) {
        // LoginManager alone decides the result, and only the two values 1 and DEFAULT_STATE are
        // ever returned.
        return LoginManager.getInstance().isLoggedIn() ? 1 : DEFAULT_STATE;
    }

    /** Asks the server for the login info of the current user, then lets the caller pick a login. */
    public static void showLoginList(final Context context, final AccountCallback callback) {
        // The params are built from the user name LoginManager holds now. Only the answer's code
        // is read: 0 leads to onSelect, and any other code goes to onFailure with the server's
        // message.
        LoginRequestParams params = LoginRequestParams.create(context, LoginManager.getInstance().getLoginUserName());
        NetworkClient.getInstance().post(params.getPath(), params.toJson(), (code, msg, data) -> {
            if (code == 0) {
                callback.onSelect(context);
            } else {
                callback.onFailure(context, code, msg);
            }
        });
    }

    /**
     * Exchanges the passport session (bduss) for an SDK login. On 0 the session from the answer
     * becomes the current user, is saved, its account state is fetched and the heartbeat starts;
     * the callback then gets the LoginSession. Other codes (95: account warning) pass through.
     */
    public static void loginWithSession(final Context context, String username, String bduss, String uid,
                                        final ICallback<Object> callback) {
        // The arguments are key/value pairs in order, so the body gets UserName, BDUSS and Uid
        // next to the common fields.
        JSONObject body = SdkCore.getInstance().baseParams("UserName", username, "BDUSS", bduss, "Uid", uid);
        NetworkClient.getInstance().post("/sdk/login", body, (code, msg, data) -> {
            // On a failure the data is ignored and this method touches no login state.
            if (code != 0) {
                callback.onCallback(code, msg, null);
                return;
            }
            // The opt getters give defaults (blank, 0, false) for missing keys, so a sparse answer
            // still yields a session instead of an error.
            LoginSession session = new LoginSession();
            session.setUserId(data.optString("UserID"));
            session.setUsername(data.optString("UserName"));
            session.setDisplayName(data.optString("DisplayName"));
            session.setAccessToken(data.optString("AccessToken"));
            // Flags arrive as integers, and any nonzero value counts as true, e.g. 1 or 2.
            session.setGuest(data.optInt("IsGuest") != 0);
            session.setHasPhoneNum(data.optInt("HasPhoneNum") != 0);
            session.setBaiduAccessToken(data.optString("Baidu_AccessToken"));
            session.setBaiduOauthId(data.optString("BaiduOauthID"));
            session.setLoginTime(data.optLong("LoginTime"));
            AccountInfo account = new AccountInfo();
            account.setType(data.optInt("AccountType"));
            account.setUid(data.optString("AccountID"));
            account.setSign(data.optString("AutoLoginSign"));
            session.setAccount(account);

            LoginManager manager = LoginManager.getInstance();
            // The steps run in this order: make the session current, announce the login, persist
            // it, record the config version, start the account-state prefetch, schedule the
            // heartbeat, and only then answer the caller.
            manager.updateLoginUser(context, session);
            manager.onLoginSuccess(context, session);
            session.save(context);
            SdkCore.getInstance().setBasicConfigVersion(data.optString("BasicConfigVer"));
            SdkTasks.prefetch(context, SdkTasks.PREFETCH_KEY);
            manager.scheduleHeartbeat(context);
            callback.onCallback(0, msg, session);
        });
    }

    /** The current user's account state, fetched after login; null before. */
    public static AccountState getAccountState(Context context) {
        // Flags missing from the prefetched JSON read as false through optBoolean.
        JSONObject state = SdkTasks.getPrefetched(SdkTasks.PREFETCH_KEY);
        return state == null ? null : new AccountState(state.optBoolean("HasBoundPhone"), state.optBoolean("IsBaiduUser"));
    }

    public static RealNameState getRealNameState() {
        // This reads the same prefetched JSON as getAccountState, so it is null until that JSON
        // exists.
        JSONObject state = SdkTasks.getPrefetched(SdkTasks.PREFETCH_KEY);
        return state == null ? null : new RealNameState(state.optBoolean("RealNameEnabled"));
    }

    /** True once the server has accepted the current session (its account state is fetched). */
    public static boolean isAuthenticated(Context context) {
        // Only the presence of the prefetched data is tested; its contents are not checked.
        return SdkTasks.getPrefetched(SdkTasks.PREFETCH_KEY) != null;
    }

    /** True when the current user's real name is verified. */
    public static boolean isUserVerified(Context context) {
        JSONObject state = SdkTasks.getPrefetched(SdkTasks.PREFETCH_KEY);
        return state != null && state.optBoolean("Verified");
    }

    public static void queryVerifyStatus(Context context, String uid, String type, final ICallback<VerifyResponse> callback) {
        JSONObject body = SdkCore.getInstance().baseParams("UserID", uid, "Type", type);
        // The answer is wrapped in a VerifyResponse only when data is present. The code and
        // message pass through either way.
        NetworkClient.getInstance().post("/sdk/verifyStatus", body, (code, msg, data) ->
                callback.onCallback(code, msg, data == null ? null : new VerifyResponse(data)));
    }

    /** Asks whether a newer version of the app is out; the model is null when there is none. */
    public static void checkUpdate(Context context, final ICallback<GameUpdateModel> callback) {
        int versionCode;
        try {
            // A NameNotFoundException for the app's own package is rethrown unchecked, before any
            // request is sent.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        JSONObject body = SdkCore.getInstance().baseParams("package", context.getPackageName(), "versionCode", versionCode);
        NetworkClient.getInstance().post("/sdk/update", body, (code, msg, data) -> {
            GameUpdateModel model = null;
            // A model is built only when the answer has a Version key. For example, data of
            // {"Version":"2.0"} gives a model with a blank Url and Desc, while data without
            // Version gives null even on code 0.
            if (data != null && data.has("Version")) {
                model = new GameUpdateModel(data.optString("Version"), data.optString("Url"), data.optString("Desc"));
            }
            callback.onCallback(code, msg, model);
        });
    }
}
