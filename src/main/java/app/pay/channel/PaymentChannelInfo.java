/*
 * One payment method group shown in the cashier, holding its channels as ChannelConfig entries of
 * any settings type.
 */
package app.pay.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台中展示的一组支付方式（如支付宝），含其下的具体渠道。
 */
public class PaymentChannelInfo {

    private String channelId;
    private String name;
    private String specialOfferDesc;
    private int actionType;
    /**
     * Starts empty, so getChannels is non-null before setChannels is called. The getter returns
     * this list itself, not a copy.
     */
    private List<ChannelConfig<?>> channels = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecialOfferDesc(String specialOfferDesc) {
        this.specialOfferDesc = specialOfferDesc;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public List<ChannelConfig<?>> getChannels() {
        return channels;
    }

    public void setChannels(List<? extends ChannelConfig<?>> channels) {
        // Copies into a new list. This widens List<? extends ChannelConfig<?>> to
        // List<ChannelConfig<?>> and detaches it from the caller's list. A null argument throws.
        this.channels = new ArrayList<ChannelConfig<?>>(channels);
    }
}
