/*
 * Receives recalculated price data; payMoney is in fen and can be shown with
 * PriceFormatter.format.
 */
package com.baidu.poly3.wallet.calculate;

/**
 * 切换优惠后重新计算价格的结果（服务端 /cashier/calculatePrice）
 */
public interface CalculatePriceCallBack {

    /**
     * @param data 计算结果，请求失败时为 null
     */
    void onResult(Data data);

    class Data {
        /** 0 成功 */
        public int statusCode;
        /** 应付金额（分） */
        public long payMoney;
    }
}
