/*
 * Mutable settings of the game card channel. They hold a bank id, an amount list, a double
 * exchange ratio and length limits for card number and password.
 */
package app.pay.channel.gamecard;

import java.util.List;

/**
 * 游戏点卡渠道的设置：银行编号、面额列表、兑换比例、卡号与密码的长度。
 */
public class GameCardConfig {

    private String bankId;
    private List<Long> amountList;
    /**
     * A primitive double, so it is 0.0 until setRatio is called.
     */
    private double ratio;
    private List<Integer> cardNoLengthLimit;
    private List<Integer> cardPswLengthLimit;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setAmountList(List<Long> amountList) {
        this.amountList = amountList;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setCardNoLengthLimit(List<Integer> cardNoLengthLimit) {
        this.cardNoLengthLimit = cardNoLengthLimit;
    }

    public void setCardPswLengthLimit(List<Integer> cardPswLengthLimit) {
        this.cardPswLengthLimit = cardPswLengthLimit;
    }
}
