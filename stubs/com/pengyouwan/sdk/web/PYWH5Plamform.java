// Stand-in for the platform SDK (com.pengyouwan.sdk): the H5 bridge, the object the game page
// reaches as window.AndroidPengYouWan. It keeps its settings, logs each call the game screen
// passes on, becomes initialised when the page calls init(), and exitOnly() ends the game screen.
// The game's calls (each with its JSON) and the screen's lifecycle go on to the channel plugin
// through com.zalnevex.plugin.PYWPluginExecutor, which answers the page through the HybridCallback.
package com.pengyouwan.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pengyouwan.sdk.web.interfaces.HybridCallback;
import com.zalnevex.plugin.PYWPluginExecutor;

import g.b.b.k.p;

public class PYWH5Plamform {
    private static final String TAG = "PYWH5Plamform";
    private static PYWH5Plamform instance;

    private Activity activity;
    private HybridCallback hybridCallback;
    private PYWPluginExecutor executor;
    private String departmentCode;
    private String key;
    private boolean init;

    public static synchronized PYWH5Plamform getInstance(Activity activity) {
        if (instance == null) {
            instance = new PYWH5Plamform();
        }
        instance.activity = activity;
        p.context = activity.getApplicationContext();
        return instance;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public void reset() {
        init = false;
        key = null;
    }

    public void setHybridCall(HybridCallback hybridCallback) {
        this.hybridCallback = hybridCallback;
        executor = new PYWPluginExecutor(activity, hybridCallback);
    }

    public void setKey(String key) {
        this.key = key;
        Log.d(TAG, "setKey " + key);
    }

    @JavascriptInterface
    public void init() {
        init("{}");
    }

    @JavascriptInterface
    public void init(String json) {
        init = true;
        Log.d(TAG, "init department " + departmentCode + " key " + key);
        executor.execute("init", json);
    }

    @JavascriptInterface
    public void login(String json) {
        executor.execute("login", json);
    }

    @JavascriptInterface
    public void switchLogin(String json) {
        executor.execute("switchLogin", json);
    }

    @JavascriptInterface
    public void logout(String json) {
        executor.execute("logout", json);
    }

    @JavascriptInterface
    public void pay(String json) {
        executor.execute("pay", json);
    }

    @JavascriptInterface
    public void getRoleMessage(String json) {
        executor.execute("getRoleMessage", json);
    }

    @JavascriptInterface
    public void gameExit(String json) {
        executor.execute("gameExit", json);
    }

    @JavascriptInterface
    public void showFloatView(String json) {
        executor.execute("showFloatView", json);
    }

    @JavascriptInterface
    public void hideFloatView(String json) {
        executor.execute("hideFloatView", json);
    }

    public boolean isInit() {
        return init;
    }

    public void exitOnly() {
        Log.d(TAG, "exitOnly");
        activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        executor.onActivityResult(requestCode, resultCode, data);
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged " + config.orientation);
        executor.onConfigurationChanged(config);
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
        executor.onNewIntent(intent);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
        executor.onStart();
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
        executor.onRestart();
    }

    public void onResume() {
        Log.d(TAG, "onResume");
        executor.onResume();
    }

    public void onPause() {
        Log.d(TAG, "onPause");
        executor.onPause();
    }

    public void onStop() {
        Log.d(TAG, "onStop");
        executor.onStop();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        executor.onDestroy();
        hybridCallback = null;
        executor = null;
    }
}
