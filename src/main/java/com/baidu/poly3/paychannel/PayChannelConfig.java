/*
 * Keeps the process-wide payment channel state: the last used and remembered channels, the channel
 * to show, the panel type, a remaining-time string and a counter for selection reports.
 * resolvePayChannel picks a channel from the stored ones. reportSelectedChannel sends a statistics
 * event while the counter, starting at ten, is above zero. clear returns every field to its
 * starting value, including the counter.
 */
package com.baidu.poly3.paychannel;

import android.text.TextUtils;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;

/**
 * 支付渠道设置
 */
public class PayChannelConfig implements PayChannelSelector {
    public static volatile PayChannelConfig instance;

    /**
     * 最近一次付款渠道
     */
    public String lastPayChannel;
    /**
     * 默认记忆渠道
     */
    public String defaultPayChannel;
    /**
     * 待展示/使用的支付渠道
     */
    public String payChannel;
    /**
     * 可上报的次数
     */
    public int remainingReports = 10;
    /**
     * 当前支付面板类型
     */
    public int panelType = 1;
    /**
     * 剩余时间
     */
    public String remainTime = "";

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the locked second check stops two threads from both creating one.
     */
    public static PayChannelConfig getInstance() {
        if (null == instance) {
            synchronized (PayChannelConfig.class) {
                if (null == instance) {
                    instance = new PayChannelConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道优先级：传入渠道 > 默认记忆渠道 > 最近一次付款渠道 > ""
     *
     * @param payChannel 传入的支付渠道
     * @return 最终支付渠道
     */
    public String resolvePayChannel(String payChannel) {
        // At each step, null and empty count as unset. For example, null input with default "" and
        // last "A" gives "A". If all three are unset the result is "", never null.
        if (!TextUtils.isEmpty(payChannel)) {
            return payChannel;
        }
        // Reads through getInstance() rather than this; the two are the same object when this is
        // the shared instance.
        String defaultChannel = getInstance().getDefaultPayChannel();
        if (!TextUtils.isEmpty(defaultChannel)) {
            return defaultChannel;
        }
        String lastChannel = getInstance().getLastPayChannel();
        if (!TextUtils.isEmpty(lastChannel)) {
            return lastChannel;
        }
        return "";
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setLastPayChannel(String lastPayChannel) {
        this.lastPayChannel = lastPayChannel;
    }

    public void setDefaultPayChannel(String defaultPayChannel) {
        this.defaultPayChannel = defaultPayChannel;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public int getPanelType() {
        return panelType;
    }

    public String getRemainTime() {
        return remainTime;
    }

    /**
     * Restores the starting state. lastPayChannel and defaultPayChannel become "" here rather than
     * their initial null, which resolvePayChannel treats the same way.
     */
    public void clear() {
        remainingReports = 10;
        setLastPayChannel("");
        setPanelType(1);
        setDefaultPayChannel("");
        setPayChannel("");
        setRemainTime("");
    }

    public String getLastPayChannel() {
        return lastPayChannel;
    }

    public String getDefaultPayChannel() {
        return defaultPayChannel;
    }

    public void setPayChannel(String payChannel) {
        // Null is stored as "", so once this setter has run, getPayChannel returns "" rather than
        // null.
        if (TextUtils.isEmpty(payChannel)) {
            payChannel = "";
        }
        this.payChannel = payChannel;
    }

    public void reportSelectedChannel(String channel, String type) {
        // Each call uses up one remaining report. Once the counter reaches zero, further
        // selections are ignored until clear.
        if (remainingReports > 0) {
            remainingReports--;
            StatisticsEvent event = new StatisticsEvent("12");
            event.put("selected", channel);
            event.put("", System.currentTimeMillis());
            // The optional period and remainTime fields are added only when non-empty.
            if (!TextUtils.isEmpty(type)) {
                event.put("period", type);
            }
            if (!TextUtils.isEmpty(getRemainTime())) {
                event.put("remainTime", getRemainTime());
            }
            StatisticsReporter.report(event);
        }
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }
}
