/*
 * Holds one login account's type, uid and sign, with an equality test and a short text form.
 */
package common.sdk.core.account.model;

import android.text.TextUtils;

/**
 * 登录帐号的身份：类型（0 百度，1 多酷，2 91）、uid 与自动登录签名。
 */
public class AccountInfo {

    private int type;
    private String uid;
    private String sign;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 类型与 uid 都相同即为同一帐号。
     */
    public boolean isSameAccount(AccountInfo other) {
        // The sign plays no part here; two null uids match each other, and type 0 with uid "a"
        // differs from type 1 with uid "a".
        return other != null && type == other.type && TextUtils.equals(uid, other.uid);
    }

    @Override
    public String toString() {
        return "type:" + type + ", uid:" + uid;
    }
}
