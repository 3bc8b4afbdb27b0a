/*
 * Routes the returning intent to one of two channel handlers and finishes immediately without
 * showing any content.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the e-CNY wallet and the Alipay ZhiMa page return to (scheme hyrbirdpay://payreturn). The
 * e-CNY extras (procSts) pick DrmbPayChannel, ZhiMa's (statusCode) pick AliZhiMaPayChannel;
 * without either, the pending channel gets the intent.
 */
public class PayReturnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The DrmbPayChannel status extra always wins. With neither extra present, DrmbPayChannel
        // is chosen only while it has a pending callback; otherwise the ZhiMa handler gets the
        // intent.
        if (intent.hasExtra(DrmbPayChannel.KEY_DECP_PROCESS_STATUS)
                || (!intent.hasExtra(AliZhiMaPayChannel.KEY_STATUS_CODE) && DrmbPayChannel.sCallback != null)) {
            DrmbPayChannel.handleDrmbResult(this, intent);
        } else {
            AliZhiMaPayChannel.handleZhiMaResult(this, intent);
        }
        finish();
    }
}
