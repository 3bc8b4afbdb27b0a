/*
 * Declares the cashier's entry points for a host activity: a payment with a result listener and an
 * optional action listener, plus two signing flows. PayResultListener receives the code that
 * CashierDeskActivity maps with toPayResultCode; that caller passes null for the action listener.
 */
package com.baidu.poly3;

import android.app.Activity;

import com.baidu.poly3.listener.PolyActionListener;
import com.baidu.poly3.listener.PolyAutoSignResultListener;
import com.baidu.poly3.listener.PolySignResultListener;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;

import org.json.JSONObject;

/**
 * 收银台对宿主的入口：支付、签约、自动续费签约
 */
public interface ICashier {
    void pay(Activity activity, PolyParam polyParam, PayResultListener payResultListener, PolyActionListener actionListener);

    void startSign(Activity activity, PolyParam polyParam, IChannelAuth channelAuth, PolySignResultListener listener);

    void startAutoSign(Activity activity, PolyParam polyParam, IChannelAuth channelAuth, PolyAutoSignResultListener listener);

    interface PayResultListener {
        void onResult(int subCode, String subResultDesc, JSONObject extraInfo);
    }
}
