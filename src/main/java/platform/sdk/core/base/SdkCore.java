/*
 * Holds the SDK's global configuration in one instance. init records the app id, key and
 * LoginManager, setters fill the rest, and baseParams builds the common body every platform
 * request starts from. The session methods pass sessions on to the login manager or to storage.
 */
package platform.sdk.core.base;

import android.content.Context;

import app.account.LoginManager;

import common.sdk.core.account.model.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's core state: the app's ids, the basic config version the server last named, the login
 * manager sessions are handed to, and the listener.
 */
public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    private long appId;
    private String appKey;
    private String signKey;
    private String packageName;
    private int uidPreferType;
    private String basicConfigVersion;
    private LoginManager loginManager;
    private SdkListener listener;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before syncSession, which uses the manager stored here; the context is not kept.
     */
    public void init(Context context, long appId, String appKey, LoginManager loginManager) {
        this.appId = appId;
        this.appKey = appKey;
        this.loginManager = loginManager;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUidPreferType(int uidPreferType) {
        this.uidPreferType = uidPreferType;
    }

    public String getBasicConfigVersion() {
        return basicConfigVersion;
    }

    /** Set from the login answer's BasicConfigVer. */
    public void setBasicConfigVersion(String basicConfigVersion) {
        this.basicConfigVersion = basicConfigVersion;
    }

    public void setSdkListener(SdkListener listener) {
        this.listener = listener;
    }

    /** Makes the session the login manager's current user. */
    public void syncSession(Context context, LoginSession session) {
        // Uses the manager passed to init, while baseParams reads LoginManager.getInstance().
        loginManager.updateLoginUser(context, session);
    }

    /** Records the session as logged in now and stores it. */
    public void saveSession(Context context, LoginSession session) {
        // The login time is set before save, so the stored copy carries it.
        session.setLoginTime(TimeUtils.now());
        session.save(context);
    }

    /**
     * What every request to the platform server carries (the app id and the session token), plus
     * the given key-value pairs.
     */
    public JSONObject baseParams(Object... keyValues) {
        LoginSession user = LoginManager.getInstance().getLoginUser();
        try {
            // With no logged-in user the token is sent as an empty string.
            JSONObject params = new JSONObject().put("appid", appId).put("AccessToken", user == null ? "" : user.getSessionToken());
            // keyValues must alternate String key and value: baseParams("UserName", "a") adds one
            // pair. An odd count throws ArrayIndexOutOfBoundsException, a non-String key throws
            // ClassCastException, and a null value drops that key.
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
            return params;
        } catch (JSONException e) {
            // A JSONException from put, such as for a null key, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
