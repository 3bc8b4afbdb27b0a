package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 游戏SDK的静态入口
 */
public class BDGameSDK {
    /* 闪屏显示时长 */
    private static final long SPLASH_DURATION = 1000L;

    /**
     * 显示SDK闪屏，结束后回调
     */
    public static void showSplash(Activity activity, final IResponse<Void> response) {
        final Dialog splash = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(28);
        title.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        splash.setContentView(title);
        splash.setCancelable(false);
        splash.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.dismiss();
                if (response != null) {
                    response.onResponse(0, "splash finished", null);
                }
            }
        }, SPLASH_DURATION);
    }
}
