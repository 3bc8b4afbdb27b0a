/*
 * Hosts one PayPanel for a whole checkout. createIntent packs the PolyParam under KEY_PARAM, and
 * onCreate builds the panel and starts the order load. Each lifecycle step is forwarded to
 * LifeEventController together with the panel, so registered events, such as the order check after
 * returning from another app, can act on it. The back key and activity results also go to the
 * panel.
 */
package com.baidu.poly3.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.util.param.PolyParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台页面，承载支付面板
 */
public class PolyActivity extends Activity {
    private static final String KEY_PARAM = "key_bundle";
    public PayPanel payPanel;

    public static Intent createIntent(Context context, PolyParam polyParam) {
        return new Intent(context, PolyActivity.class).putExtra(KEY_PARAM, polyParam);
    }

    /**
     * 向宿主回调错误结果
     */
    public static void reportError(int type, int code, String msg) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("errorCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CashierCallbackDispatcher.getInstance().dispatchPayResult(type, msg, extra);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller hears of the creation before the panel exists; the later lifecycle
        // callbacks pass the panel in.
        LifeEventController.getInstance().onCreate();
        payPanel = new PayPanel(this);
        setContentView(payPanel);
        payPanel.start((PolyParam) getIntent().getParcelableExtra(KEY_PARAM));
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifeEventController.getInstance().onStart(payPanel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifeEventController.getInstance().onResume(payPanel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifeEventController.getInstance().onPause(payPanel);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifeEventController.getInstance().onStop(payPanel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly. close reports a cancellation through
        // onPayResult, which finishes it.
        payPanel.close();
    }
}
