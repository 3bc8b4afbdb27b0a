// Stand-in for the platform SDK (com.pengyouwan.sdk): the H5 bridge, the object the game page
// reaches as window.AndroidPengYouWan. It keeps its settings, logs each call the game screen
// passes on, becomes initialised when the page calls init(), and exitOnly() ends the game screen.
package com.pengyouwan.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pengyouwan.sdk.web.interfaces.HybridCallback;

public class PYWH5Plamform {
    private static final String TAG = "PYWH5Plamform";
    private static PYWH5Plamform instance;

    private Activity activity;
    private HybridCallback hybridCallback;
    private String departmentCode;
    private String key;
    private boolean init;

    public static synchronized PYWH5Plamform getInstance(Activity activity) {
        if (instance == null) {
            instance = new PYWH5Plamform();
        }
        instance.activity = activity;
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
    }

    public void setKey(String key) {
        this.key = key;
        Log.d(TAG, "setKey " + key);
    }

    @JavascriptInterface
    public void init() {
        init = true;
        Log.d(TAG, "init department " + departmentCode + " key " + key);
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
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged " + config.orientation);
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        hybridCallback = null;
    }
}
