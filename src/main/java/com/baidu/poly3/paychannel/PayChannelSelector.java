/*
 * Strategy that maps a requested pay channel to the one actually used.
 */
package com.baidu.poly3.paychannel;

/**
 * 选出本次使用的支付渠道
 */
public interface PayChannelSelector {
    String resolvePayChannel(String payChannel);
}
