package api.common.model;

/**
 * 订单查询返回的帐号信息：用户 id 与余额（分）。
 */
public class Account {

    private final String uid;
    private final long balance;

    public Account(String uid, long balance) {
        this.uid = uid;
        this.balance = balance;
    }

    public String getUid() {
        return uid;
    }

    public long getBalance() {
        return balance;
    }
}
