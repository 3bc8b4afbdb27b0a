/*
 * Creates the channel plugin on first need and forwards both game calls and activity lifecycle
 * events to it. Every entry point goes through getPlugin, so whichever call comes first triggers
 * creation, the logout wiring and the plugin's onCreate. execute then turns the JSON arguments
 * into a map, invokes the named method by reflection on the UI thread, and answers the page once
 * for each callback call.
 */
package com.zalnevex.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.pengyouwan.sdk.web.interfaces.HybridCallback;
import com.zalnevex.entity.UserParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 插件执行器：创建字符串pyw_channel_plugin所指的渠道插件，把游戏页面的调用按方法名转给插件，
 * 结果以 javascript:window.H5Sdk.onResult(方法名, 是否成功, 数据) 交回页面，并把Activity的生命周期转给插件。
 * 成功时数据为插件给出的结果（登录为{token, sdkUserID}），失败时为{code, msg}。
 */
public class PYWPluginExecutor {
    private static final String TAG = "PYWPluginExecutor";

    public interface executeCallback {
        void onExecutionSuccess(Object result);

        void onExecutionFailure(int code, String msg);
    }

    public interface Callback {
        void onCallback(Object result);
    }

    private final Activity activity;
    private final HybridCallback hybridCallback;
    private PYWPlugin plugin;

    public PYWPluginExecutor(Activity activity, HybridCallback hybridCallback) {
        this.activity = activity;
        this.hybridCallback = hybridCallback;
    }

    /**
     * 首次使用时创建插件，渠道账号登出时页面收到HybridCallback.onLogout
     */
    public PYWPlugin getPlugin() {
        if (plugin == null) {
            // A missing string resource gives id 0, and getString then throws
            // Resources.NotFoundException, which the catch below does not cover; a class that is
            // not a PYWPlugin fails with ClassCastException.
            int id = activity.getResources().getIdentifier("pyw_channel_plugin", "string", activity.getPackageName());
            try {
                plugin = (PYWPlugin) Class.forName(activity.getString(id)).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel plugin", e);
            }
            // setCallback runs before onCreate, so the plugin already holds the logout callback
            // during its own startup; the object passed to onCallback is not read.
            plugin.setCallback(activity, new Callback() {
                @Override
                public void onCallback(Object result) {
                    hybridCallback.onLogout();
                }
            });
            plugin.onCreate(activity);
        }
        return plugin;
    }

    /**
     * 在主线程调用插件的method(Context, HashMap, executeCallback)，params为游戏传来的JSON
     */
    public void execute(final String method, final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                executeCallback callback = new executeCallback() {
                    @Override
                    public void onExecutionSuccess(Object result) {
                        // A UserParams result is sent in its JSON form and any other object is
                        // sent as it is. Nothing stops a plugin from answering twice, and each
                        // call sends another result.
                        answer(method, true, result instanceof UserParams ? ((UserParams) result).toJson() : result);
                    }

                    @Override
                    public void onExecutionFailure(int code, String msg) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("code", code);
                            data.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        answer(method, false, data);
                    }
                };
                try {
                    PYWPlugin target = getPlugin();
                    // getMethod finds only public methods, inherited ones included, and matches
                    // parameter types exactly. A plugin method that takes Map rather than HashMap
                    // therefore ends in NoSuchMethodException and a -1 failure.
                    target.getClass().getMethod(method, Context.class, HashMap.class, executeCallback.class)
                            .invoke(target, activity, toMap(params), callback);
                } catch (InvocationTargetException e) {
                    // The plugin method itself threw, so its cause is reported. This catch must
                    // come before the broader one, which also matches InvocationTargetException.
                    Log.e(TAG, method, e.getCause());
                    callback.onExecutionFailure(-1, String.valueOf(e.getCause()));
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, method, e);
                    callback.onExecutionFailure(-1, e.toString());
                }
            }
        });
    }

    private static HashMap<String, Object> toMap(String params) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Null or empty text becomes {}. Text that is not a JSON object throws before any
            // entry is copied, so the map comes back empty. Values keep their org.json types, e.g.
            // {"n":1,"o":{}} gives an Integer and a JSONObject.
            JSONObject json = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "params " + params, e);
        }
        return map;
    }

    private void answer(String method, boolean success, Object data) {
        // Dropping the JSON array's brackets leaves an escaped argument list: login, true and
        // {"token":"t"} become onResult("login",true,{"token":"t"}).
        String args = new JSONArray().put(method).put(success).put(data).toString();
        Log.d(TAG, "answer " + args);
        hybridCallback.webViewLoad("javascript:window.H5Sdk.onResult(" + args.substring(1, args.length() - 1) + ")");
    }

    public void onStart() {
        getPlugin().onStart(activity);
    }

    public void onRestart() {
        getPlugin().onRestart(activity);
    }

    public void onResume() {
        getPlugin().onResume(activity);
    }

    public void onPause() {
        getPlugin().onPause(activity);
    }

    public void onStop() {
        getPlugin().onStop(activity);
    }

    /**
     * Like every forward here, this creates the plugin if nothing has done so yet, so its onCreate
     * can run just before its onDestroy.
     */
    public void onDestroy() {
        getPlugin().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        getPlugin().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getPlugin().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        getPlugin().onConfigurationChanged(configuration);
    }
}
