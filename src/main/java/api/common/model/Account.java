/*
 * Immutable holder for the user id that an order query returns.
 */
package api.common.model;

/**
 * 订单查询返回的帐号信息：订单所属的用户 id。
 */
public class Account {

    private final String uid;

    public Account(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
