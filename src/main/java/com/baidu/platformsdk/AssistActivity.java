/*
 * Relays an activity result: a caller stores its ActivityResultHandler with setInvoker before
 * starting this screen, onCreate lets that handler launch the real target, and onActivityResult
 * passes the target's result back to the same handler and finishes.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import platform.sdk.core.ActivityResultHandler;

/**
 * 透明的中转页：启动时由invoker打开目标页面，目标页面的结果交给invoker后结束
 */
public class AssistActivity extends Activity {
    private static ActivityResultHandler invoker;
    private ActivityResultHandler handler;

    /**
     * 在startActivity(AssistActivity)之前设置
     */
    public static void setInvoker(ActivityResultHandler resultHandler) {
        invoker = resultHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept per instance, so a later setInvoker call cannot redirect this screen's result.
        handler = invoker;
        // Launch only on a fresh start; after recreation the target is already running.
        if (savedInstanceState == null) {
            handler.launch(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handler.onActivityResult(this, requestCode, resultCode, data);
        finish();
    }
}
