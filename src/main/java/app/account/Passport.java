/*
 * Holds one saved account credential and converts it to and from the JSON objects that
 * PassportStore keeps in its encrypted lists. fromLoginUser builds one from a live session, while
 * fromJson and toJson use the keys name, sign_millis, uid, sign, g, lname, bs and type. Both JSON
 * directions accept only account types 0, 1 and 2 and return null otherwise, which makes the store
 * drop such entries. getDisplayName and getMaskedName choose the name shown for the account.
 */
package app.account;

import android.text.TextUtils;

import platform.sdk.core.util.StringUtils;

import common.sdk.core.account.model.AccountInfo;
import common.sdk.core.account.model.LoginSession;

import org.json.JSONObject;

/**
 * 用户凭证类，包含用户基本信息、帐号登录时间等
 */
public class Passport {

    /**
     * 用户名
     */
    public String name;
    /**
     * 登录时间
     */
    public long signMillis;
    /**
     * 登录帐号基本信息
     */
    public AccountInfo account;
    /**
     * 该帐号是否是访客帐号
     */
    public boolean guest;

    /**
     * 绑定的用户名，展示时优先使用
     */
    public String linkedName;

    /**
     * 登录令牌，对应json字段bs
     */
    public String sessionToken;

    /**
     * LoginSession数据结构转换为Passport数据结构
     *
     * @param loginSession
     * @param signMillis   登录时间
     */
    public static Passport fromLoginUser(LoginSession loginSession, long signMillis) {

        Passport passport = new Passport();
        passport.setName(loginSession.getName());
        passport.setSignMillis(signMillis);
        passport.setAccount(loginSession.getAccount());
        passport.setGuest(loginSession.isGuest());
        passport.setLinkedName(loginSession.getLinkedName());
        // Only type 0 accounts carry a session token; for other types sessionToken stays null.
        if (loginSession.getAccount().getType() == 0) {
            String token = loginSession.getSessionToken();
            long signTime = Long.MIN_VALUE;
            // An empty token is stored as null rather than "".
            if (!TextUtils.isEmpty(token)) {
                signTime = Long.MAX_VALUE;
            } else {
                // 没有令牌时清空
                token = null;
            }
            passport.setSessionToken(token, signTime);
        }

        return passport;
    }

    /**
     * 从json中构造Passport对象
     *
     * @param json
     * @return {@code null}表示解析失败
     */
    public static Passport fromJson(JSONObject json) {
        Passport pp = new Passport();
        pp.setName(json.optString("name", ""));
        // A missing sign_millis reads as 0.
        pp.setSignMillis(json.optLong("sign_millis"));
        pp.setGuest(json.optBoolean("g", false));
        pp.setLinkedName(json.optString("lname", null));

        String token = json.optString("bs", "");
        pp.setSessionToken(token, TextUtils.isEmpty(token) ? Long.MIN_VALUE : pp.getSignMillis());

        AccountInfo account = new AccountInfo();
        pp.setAccount(account);
        account.setSign(json.optString("sign"));
        account.setUid(json.optString("uid"));
        // A missing type defaults to -1. Entries without a type, or with a type outside 0 to 2,
        // return null and are skipped by readPassports.
        int type = json.optInt("type", -1);
        if (type == -1) {
            return null;
        } else if (type == 0) {
            type = 0;
        } else if (type == 1) {
            type = 1;
        } else if (type == 2) {
            type = 2;
        } else {
            return null;
        }
        account.setType(type);
        return pp;
    }

    /**
     * 将Passport转换成Json
     *
     * @param pp
     * @return 转换失败时的返回值为{@code null}
     */
    public static JSONObject toJson(Passport pp) {
        JSONObject json = new JSONObject();
        try {
            // Null or empty strings are written as "", so a round trip through fromJson gives ""
            // instead of null for lname and bs.
            json.put("name", TextUtils.isEmpty(pp.name) ? "" : pp.name);
            json.put("sign_millis", pp.signMillis);
            json.put("uid", pp.account.getUid());
            json.put("sign", TextUtils.isEmpty(pp.account.getSign()) ? "" : pp.account.getSign());
            json.put("t_p", false);// 字段信息保留，此处伪值即可
            json.put("g", pp.guest);
            json.put("lname", TextUtils.isEmpty(pp.linkedName) ? "" : pp.linkedName);
            json.put("bs", TextUtils.isEmpty(pp.sessionToken) ? "" : pp.sessionToken);
            int type = pp.getAccount().getType();
            if (type == 0) {
                type = 0;
            } else if (type == 1) {
                type = 1;
            } else if (type == 2) {
                type = 2;
            } else {
                // An unsupported type yields null, and writePassports leaves that passport out of
                // the file; any exception from put also yields null.
                return null;
            }
            json.put("type", type);
        } catch (Exception e) {
            json = null;
            e.printStackTrace();
        }
        return json;
    }

    public String getName() {

        return name;
    }

    public void setSignMillis(long signMillis) {
        this.signMillis = signMillis;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSessionToken(String sessionToken, long signTime) {
        this.sessionToken = sessionToken;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public String getDisplayName() {

        // Example: linkedName "abc" and name "xyz" give "abc"; both empty give "".
        String name = "";
        if (!TextUtils.isEmpty(linkedName)) {// 展示被绑定的用户名
            name = linkedName;
        } else if (!TextUtils.isEmpty(this.name)) {// 展示这个帐号的用户名
            name = this.name;
        }
        return name;
    }

    public void setLinkedName(String linkedName) {
        this.linkedName = linkedName;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public String getLinkedName() {
        return linkedName;
    }

    public String getMaskedName() {
        String nameToDisplay = getDisplayName();
        // Only names that StringUtils.isMaskable accepts are masked; others are returned
        // unchanged.
        if (StringUtils.isMaskable(nameToDisplay)) {// 用户名需要被隐藏
            nameToDisplay = StringUtils.mask(nameToDisplay);
        }
        return nameToDisplay;
    }

    public long getSignMillis() {
        return signMillis;
    }

    public boolean isGuest() {
        return guest;
    }

    @Override
    public String toString() {
        return "Passport {" +
                "account:" + name +
                ", " + account.toString() +
                ", at:" + signMillis +
                "}";
    }
}
