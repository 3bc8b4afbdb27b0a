/*
 * Mutable description of one concrete payment channel inside a PaymentChannelInfo group. It holds
 * ids, the allowed amount range, the query interval, hint text, the amount list, channel-specific
 * settings of type T, and a class name stored as text.
 */
package app.pay.channel;

import java.util.List;

/**
 * 一个具体的支付渠道：编号、金额限制、查询间隔、提示、面额列表、渠道专属配置与处理类名。
 */
public class ChannelConfig<T> {

    private String id;
    private String name;
    private String payId;
    private String payType;
    /**
     * The range starts as 0 to Long.MAX_VALUE, which means no limit until the setters narrow it.
     */
    private long amountMin = 0;
    private long amountMax = Long.MAX_VALUE;
    private int queryTime;
    private String hintText;
    /**
     * Stays null unless setAmountList is called. The list is stored, not copied.
     */
    private List<Long> amountList;
    /**
     * Channel-specific settings. The type parameter lets each channel keep its own config class.
     */
    private T config;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setAmountMin(long amountMin) {
        this.amountMin = amountMin;
    }

    public long getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(long amountMax) {
        this.amountMax = amountMax;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public List<Long> getAmountList() {
        return amountList;
    }

    public void setAmountList(List<Long> amountList) {
        this.amountList = amountList;
    }

    public T getConfig() {
        return config;
    }

    public void setConfig(T config) {
        this.config = config;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
