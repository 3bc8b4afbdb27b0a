/*
 * Handles the sign button on the Alipay path. It first puts the button into its loading state with
 * true, then asks the activity to launch Alipay.
 */
package com.baidu.poly3.widget.activity;

import android.view.View;

/**
 * 支付宝签约
 */
public class AliPayClickListener implements View.OnClickListener{

    private final PolyApplySignActivity activity;

    public AliPayClickListener(PolyApplySignActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getSignView().startLoading(true);
        activity.launchAliPay();
    }
}
