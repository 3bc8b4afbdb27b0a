/*
 * Immutable, serializable pair of account flags: whether a phone is bound and whether the account
 * is a Baidu account. Both are fixed in the constructor.
 */
package api.common.model.account;

import java.io.Serializable;

/**
 * 帐号状态：是否已绑定手机、是否百度帐号。
 */
public class AccountState implements Serializable {

    private final boolean boundPhone;
    private final boolean baiduUser;

    public AccountState(boolean boundPhone, boolean baiduUser) {
        this.boundPhone = boundPhone;
        this.baiduUser = baiduUser;
    }

    public boolean hasBoundPhone() {
        return boundPhone;
    }

    public boolean isBaiduUser() {
        return baiduUser;
    }
}
