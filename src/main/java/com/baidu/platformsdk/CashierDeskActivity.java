/*
 * Opens the payment cashier for an order and turns its outcome into an activity result. onCreate
 * reads the order, the payer and callback_extra from the intent, and openCashier copies them into
 * cashier parameters and starts the payment. The result listener maps the cashier code, sets the
 * result on the host with the order attached, and finishes the host. ConcertActivity reuses
 * openCashier with itself as the host.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import api.common.model.pay.cashier.PayUserInfo;

import com.baidu.poly3.ICashier;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.util.param.PolyParam;

import org.json.JSONObject;

/**
 * 收银台支付：用订单和付款用户打开收银台，收银台的结果连同订单作为本页的结果返回
 */
public class CashierDeskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only on a fresh start, so recreating the activity does not open a second payment.
            openCashier(this, getIntent().getParcelableExtra("order"),
                    (PayUserInfo) getIntent().getSerializableExtra("user"), getIntent().getStringExtra("callback_extra"));
        }
    }

    /**
     * 收银台结果码（0 已支付，1 处理中，2 取消，3 失败）对应的SDK支付结果码
     */
    public static int toPayResultCode(int cashierCode) {
        // For example, cashier code 1 becomes -30, and any code outside 0 to 2 is treated as a
        // failure, giving -31.
        switch (cashierCode) {
            case 0:
                return 0;
            case 1:
                return -30;
            case 2:
                return -32;
            default:
                return -31;
        }
    }

    /**
     * host打开收银台，收银台结束后host以结果码、描述和订单结束
     */
    static void openCashier(final Activity host, final PayOrderInfo order, PayUserInfo user, String callbackExtra) {
        Bundle params = new Bundle();
        params.putString("orderId", order.getCooperatorOrderSerial());
        params.putString("title", order.getProductName());
        // The amount is passed as its decimal string, so 1999 becomes "1999".
        params.putString("totalAmount", String.valueOf(order.getTotalPriceCent()));
        params.putString("extInfo", order.getExtInfo());
        params.putString("uid", user.getUid());
        params.putString("callbackExtra", callbackExtra);
        CashierCallbackDispatcher.getInstance().pay(host, new PolyParam(params), new ICashier.PayResultListener() {
            @Override
            public void onResult(int subCode, String subResultDesc, JSONObject extraInfo) {
                host.setResult(RESULT_OK, new Intent()
                        .putExtra("intent_key_callback_result_code", toPayResultCode(subCode))
                        .putExtra("intent_key_callback_result_desc", subResultDesc)
                        .putExtra("intent_key_callback_extradata", order));
                host.finish();
            }
        }, null);
    }
}
