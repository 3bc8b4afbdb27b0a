/*
 * Immutable, serializable record of the paying user that the cashier uses: uid, login name,
 * session token and display name.
 */
package api.common.model.pay.cashier;

import java.io.Serializable;

/**
 * 收银台所需的付款用户信息。
 */
public class PayUserInfo implements Serializable {

    private final String uid;
    private final String loginName;
    private final String sessionToken;
    private final String displayName;

    /**
     * Every value is stored as given, so a null argument reaches the cashier as null.
     */
    public PayUserInfo(String uid, String loginName, String sessionToken, String displayName) {
        this.uid = uid;
        this.loginName = loginName;
        this.sessionToken = sessionToken;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
