/*
 * Pairs a channel id with its server-issued pay parameters; both fields are public and mutable.
 */
package com.baidu.poly3.wallet.paychannel;

import org.json.JSONObject;

/**
 * The server's pay parameters for one channel, with the branch id (payChannel) they belong to.
 */
public class ChannelPayInfo {

    public String channel;

    public JSONObject payInfo;

    public ChannelPayInfo(String channel, JSONObject payInfo) {
        this.channel = channel;
        this.payInfo = payInfo;
    }
}
