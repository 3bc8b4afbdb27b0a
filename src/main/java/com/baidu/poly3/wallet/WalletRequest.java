/*
 * Mutable holder for a pay request; extras starts as an empty Bundle and userParam as null.
 */
package com.baidu.poly3.wallet;

import android.os.Bundle;

/**
 * 一次支付请求；风控步骤后带上 extras 重新发送
 */
public class WalletRequest {
    public String orderId;
    public String payChannel;
    /** 随请求发送的风控结果：authId、noRequirePhone、passVerify、logicType */
    public Bundle extras = new Bundle();
    /** 宿主参数 */
    public Bundle userParam;
}
