/*
 * Host ability that starts an auto-renewal contract signing from an Activity.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;

/**
 * Signs a WeChat auto-renewal (entrust) contract for a pre-entrust id.
 */
public interface IWechatSignAutoRenew {
    void signWechatAutoRenew(Activity activity, String appID, String preEntrustID);
}
