/*
 * Callback through which a pay channel reports its result code and status text.
 */
package com.baidu.poly3.wallet.paychannel;

/**
 * Receives a pay channel's outcome: code 0 success, 1 processing, 2 cancelled, 3 failed, and the
 * channel's StatusResult text.
 */
public interface ChannelPayCallback {
    void onResult(int code, String result);
}
