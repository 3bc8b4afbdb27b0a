/*
 * Defines what every channel plugin provides: identity, lifecycle hooks and an optional logout
 * callback. The executor creates the subclass with Class.newInstance, so the subclass needs a
 * public no-argument constructor. Game-callable methods are not declared here, and they must be
 * public because the executor finds them with getMethod. The default setCallback ignores the
 * callback, so a plugin that does not override it never reports a logout.
 */
package com.zalnevex.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道插件：由PYWPluginExecutor按名称创建，游戏的调用以(Context, HashMap, executeCallback)的形式按方法名转给插件，
 * Activity的生命周期也转给插件
 */
public abstract class PYWPlugin {

    public abstract String getCategory(Context context);

    public abstract String getName(Context context);

    public abstract int getVersion(Context context);

    public abstract void onCreate(Context context);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart(Context context);

    public abstract void onRestart(Context context);

    public abstract void onResume(Context context);

    public abstract void onPause(Context context);

    public abstract void onStop(Context context);

    public abstract void onDestroy(Context context);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration configuration);

    /**
     * 设置渠道账号登出时的回调，插件创建后即设置
     */
    public void setCallback(Context context, PYWPluginExecutor.Callback callback) {
    }
}
