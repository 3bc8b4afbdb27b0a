/*
 * Holds the signed-in user's session and stores it as one JSON string under the key session in the
 * private preferences file bdp_login_session, so only one session exists at a time and each save
 * replaces the last. get rebuilds an instance from that string and save writes one back, using
 * short keys such as uid, dname and bd_token. Several accessors reach the same field under
 * different names.
 */
package common.sdk.core.account.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.platformsdk.BDPlatformUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的会话，可存入 SharedPreferences（JSON）并读回。
 */
public class LoginSession {

    private static final String PREFS = "bdp_login_session";
    private static final String KEY = "session";

    private String userId;
    private String loginName;
    private String displayName;
    private String sessionToken;
    private boolean guest;
    private AccountInfo account;
    private boolean hasPhoneNum;
    private String baiduAccessToken;
    private String baiduOauthId;
    private String ueda;
    private String linkedName;
    private long loginTime;

    /**
     * 读取保存的会话，没有时返回 null。
     */
    public static LoginSession get(Context context) {
        // A missing string, an empty one, or text that is not JSON all give null, so callers must
        // check the result before use.
        String text = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            LoginSession session = new LoginSession();
            // Missing keys fall back to null strings, false flags and a zero time. Because save
            // leaves out null values, a null field comes back as null after a save and get.
            session.userId = json.optString("uid", null);
            session.loginName = json.optString("name", null);
            session.displayName = json.optString("dname", null);
            session.sessionToken = json.optString("token", null);
            session.guest = json.optBoolean("guest");
            session.hasPhoneNum = json.optBoolean("phone");
            session.baiduAccessToken = json.optString("bd_token", null);
            session.baiduOauthId = json.optString("bd_oauth", null);
            session.ueda = json.optString("ueda", null);
            session.linkedName = json.optString("lname", null);
            session.loginTime = json.optLong("time");
            JSONObject acc = json.optJSONObject("account");
            // The account is rebuilt only when an account object was saved; inside it, a missing
            // type reads as 0.
            if (acc != null) {
                AccountInfo account = new AccountInfo();
                account.setType(acc.optInt("type"));
                account.setUid(acc.optString("uid", null));
                account.setSign(acc.optString("sign", null));
                session.account = account;
            }
            return session;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Overwrites whatever session was stored before. apply updates the in-memory preferences at
     * once and writes to disk in the background, so a get right after this already sees the new
     * session.
     */
    public void save(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", userId);
            json.put("name", loginName);
            json.put("dname", displayName);
            json.put("token", sessionToken);
            json.put("guest", guest);
            json.put("phone", hasPhoneNum);
            json.put("bd_token", baiduAccessToken);
            json.put("bd_oauth", baiduOauthId);
            json.put("ueda", ueda);
            json.put("lname", linkedName);
            json.put("time", loginTime);
            if (account != null) {
                JSONObject acc = new JSONObject();
                acc.put("type", account.getType());
                acc.put("uid", account.getUid());
                acc.put("sign", account.getSign());
                json.put("account", acc);
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written and the earlier saved session stays in place.
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY, json.toString()).apply();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Reads the same field as getLoginName; setUsername is its setter.
     */
    public String getName() {
        return loginName;
    }

    public void setUsername(String username) {
        this.loginName = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Stores into sessionToken, the value getSessionToken returns and save writes under token.
     */
    public void setAccessToken(String accessToken) {
        this.sessionToken = accessToken;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    /**
     * Always the opposite of isGuest.
     */
    public boolean isFullMember() {
        return !guest;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    /**
     * 帐号的 uid。
     */
    public String getAccountId() {
        // Null both when no account is attached and when the account has no uid.
        return account == null ? null : account.getUid();
    }

    public void setHasPhoneNum(boolean hasPhoneNum) {
        this.hasPhoneNum = hasPhoneNum;
    }

    /**
     * 百度帐号令牌（打开帐号网页时需要）。
     */
    public String getAuthToken() {
        // Returns baiduAccessToken, the field that setBaiduAccessToken writes and save stores
        // under bd_token, not sessionToken.
        return baiduAccessToken;
    }

    public void setBaiduAccessToken(String baiduAccessToken) {
        this.baiduAccessToken = baiduAccessToken;
    }

    public void setBaiduOauthId(String baiduOauthId) {
        this.baiduOauthId = baiduOauthId;
    }

    public void setUeda(String ueda) {
        this.ueda = ueda;
    }

    public String getLinkedName() {
        return linkedName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isSameUser(LoginSession other) {
        // Compares userId only, so two sessions whose ids are both null count as the same user.
        return other != null && TextUtils.equals(userId, other.userId);
    }

    public BDPlatformUser toPlatformUser(Context context) {
        // Without an account the platform user gets type 0.
        int type = account == null ? 0 : account.getType();
        return new BDPlatformUser(displayName, guest, type);
    }
}
