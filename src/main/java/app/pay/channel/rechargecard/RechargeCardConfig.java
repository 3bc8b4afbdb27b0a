/*
 * Mutable settings of the phone recharge card channel. They hold a bank id, an amount list and
 * length limits for card number and password. Lists are stored, not copied.
 */
package app.pay.channel.rechargecard;

import java.util.List;

/**
 * 手机充值卡渠道的设置：银行编号、面额列表、卡号与密码的长度。
 */
public class RechargeCardConfig {

    private String bankId;
    private List<Long> amountList;
    private List<Integer> cardNoLengthLimit;
    private List<Integer> cardPswLengthLimit;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setAmountList(List<Long> amountList) {
        this.amountList = amountList;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<Integer> getCardNoLengthLimit() {
        return cardNoLengthLimit;
    }

    public void setCardNoLengthLimit(List<Integer> cardNoLengthLimit) {
        this.cardNoLengthLimit = cardNoLengthLimit;
    }

    public void setCardPswLengthLimit(List<Integer> cardPswLengthLimit) {
        this.cardPswLengthLimit = cardPswLengthLimit;
    }
}
