/*
 * Static facade the game calls. Each method forwards to GameSdkFacade, and IResponse callbacks are
 * wrapped by callback() so that a null response drops the result. init must run first, because
 * login, changeAccount, isLogined, getLoginUid and getLoginAccessToken use the Activity it stores.
 * Static fields hold the shared state: the last update or exit dialog for forceCloseDialog, the
 * float ball for showFloatView and closeFloatView, and the listeners handed to the facade.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import api.common.model.SdkConfig;
import app.floatwindow.FloatWindow;

import com.baidu.platform.ui.FullWebViewActivity;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.update.GameUpdateModel;

import org.json.JSONException;
import org.json.JSONObject;

import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.SessionListener;
import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.util.ResourceUtils;
import platform.sdk.game.view.floating.BaseFloatView;

/**
 * 游戏SDK的静态入口：把调用转给GameSdkFacade，IResponse结果由ICallback转来。
 * login和changeAccount没有Activity参数，用init时的Activity启动界面（GameSdkFacade启动界面时不加NEW_TASK）。
 */
public class BDGameSDK {
    /* 闪屏显示时长 */
    private static final long SPLASH_DURATION = 1000L;

    /**
     * 悬浮窗所用的远程游戏服务；本应用没有，一直为null
     */
    public static Object mIService;
    /**
     * Set by init and returned by getSetting. It stays null until init runs.
     */
    private static BDGameSDKSetting setting;
    /**
     * The init Activity. Methods without an Activity parameter use it, so before init they pass
     * null to the facade.
     */
    private static Activity activity;
    /* LoginManager只弱引用SessionListener，这里强引用 */
    private static SessionListener sessionListener;
    /**
     * Set only by setSuspendWindowChangeAccountListener. Until then changeAccount wraps null, and
     * its result is dropped.
     */
    private static IResponse<Void> changeAccountListener;
    /* 正在显示的SDK对话框（更新、退出），forceCloseDialog关闭它 */
    private static Dialog dialog;
    /* 正在显示的悬浮球 */
    private static BaseFloatView floatView;

    /**
     * 显示SDK闪屏，结束后回调
     */
    public static void showSplash(Activity activity, final IResponse<Void> response) {
        // A full-screen theme with no title bar covers the whole screen while the app label is
        // shown.
        final Dialog splash = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(28);
        title.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        splash.setContentView(title);
        // Back cannot close the splash, so the response always comes after the full delay.
        splash.setCancelable(false);
        splash.show();
        // Posting to the main looper makes dismiss and the response run on the UI thread after
        // SPLASH_DURATION (1000 ms).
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

    /**
     * Adapts IResponse to ICallback, passing code, description and data through unchanged. A null
     * response gives a callback that ignores results instead of throwing.
     */
    private static <T> ICallback<T> callback(final IResponse<T> response) {
        return new ICallback<T>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, T extraData) {
                if (response != null) {
                    response.onResponse(resultCode, resultDesc, extraData);
                }
            }
        };
    }

    /**
     * BDGameSDKSetting转为SdkConfig初始化SDK，保存设置和Activity
     */
    public static void init(Activity act, BDGameSDKSetting gameSetting, IResponse<Void> response) {
        // Both are static, so a second init replaces the Activity and setting that later calls
        // use.
        activity = act;
        setting = gameSetting;
        SdkConfig config = new SdkConfig();
        config.setAppId(gameSetting.getAppID());
        config.setAppKey(gameSetting.getAppKey());
        // Only DEBUG maps to DOMAIN_DEBUG; RELEASE maps to DOMAIN_ONLINE.
        config.setRunMode(gameSetting.getDomain() == BDGameSDKSetting.Domain.DEBUG
                ? SdkConfig.RunMode.DOMAIN_DEBUG : SdkConfig.RunMode.DOMAIN_ONLINE);
        // The application is registered before initSdk receives the Activity and config.
        GameSdkFacade.getInstance().initApplication(act.getApplication());
        GameSdkFacade.getInstance().initSdk(act, config);
        // Success is reported at once with code 0, without waiting for anything asynchronous.
        // Unlike other methods, a null response throws here.
        response.onResponse(0, "init success", null);
    }

    public static BDGameSDKSetting getSetting() {
        return setting;
    }

    /**
     * Uses the stored init Activity.
     */
    public static void login(IResponse<Void> response) {
        GameSdkFacade.getInstance().loginPrivate(activity, callback(response));
    }

    /**
     * 切换账号的结果交给悬浮窗切换账号的监听
     */
    public static void changeAccount() {
        // Reports to whatever listener was stored when the call is made, not to a listener passed
        // in.
        GameSdkFacade.getInstance().changeAccount(activity, callback(changeAccountListener));
    }

    /**
     * 直接问LoginManager：GameSdkFacade.checkLoginStatus本身会调用isLogined
     */
    public static boolean isLogined() {
        // Asks the facade with the init Activity and returns its answer directly.
        return GameSdkFacade.getInstance().isSessionValid(activity);
    }

    public static String getLoginUid() {
        return GameSdkFacade.getInstance().getUserId(activity);
    }

    public static String getLoginAccessToken() {
        return GameSdkFacade.getInstance().getSessionToken(activity);
    }

    public static BDPlatformUser getLoginUser(Activity act) {
        return GameSdkFacade.getInstance().getCurrentUser(act);
    }

    public static void pay(Activity act, PayOrderInfo payOrderInfo, String payDebugUrl, IResponse<PayOrderInfo> response) {
        GameSdkFacade.getInstance().payFromActivity(act, payOrderInfo, payDebugUrl, callback(response));
    }

    /**
     * 有新版本时提示更新，确定后打开下载地址
     */
    public static void queryGameUpdateInfo(final Activity act) {
        GameSdkFacade.getInstance().checkUpdate(act, new ICallback<GameUpdateModel>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, final GameUpdateModel model) {
                // A null model means no update to offer, so no dialog is shown.
                if (model == null) {
                    return;
                }
                // The field points to this dialog so forceCloseDialog can close it. A later update
                // or exit dialog replaces the reference.
                dialog = new AlertDialog.Builder(act)
                        .setTitle(ResourceUtils.format(act, "bdp_update_title", model.getVersion()))
                        .setMessage(model.getDescription())
                        .setPositiveButton(ResourceUtils.getString(act, "bdp_update_ok"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Opens the model's download URL in whatever app handles
                                // ACTION_VIEW. The dialog closes through the button.
                                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl())));
                            }
                        })
                        .setNegativeButton(ResourceUtils.getString(act, "bdp_update_later"), null)
                        .show();
            }
        });
    }

    public static void queryLoginUserAuthenticateState(Activity act, IResponse<Integer> response) {
        // The result arrives through the wrapped response, typed Integer.
        GameSdkFacade.getInstance().getVerifyStatus(act, callback(response));
    }

    public static void queryAntiAddiction(Activity act, IResponse<Long> response) {
        // Routes through checkLoginStatus, and the result comes back as a Long.
        GameSdkFacade.getInstance().checkLoginStatus(act, callback(response));
    }

    public static void setAntiAddictionListener(IResponse<Long> response) {
        // The anti-addiction response is registered as the facade's login callback, so later login
        // status results reach it.
        GameSdkFacade.getInstance().setLoginCallback(callback(response));
    }

    public static void forceCloseDialog(Activity act) {
        // Closes only the last dialog stored in the field, and only if it is showing. The act
        // parameter is not read.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 登录态失效时以0回调
     */
    public static void setSessionInvalidListener(final IResponse<Void> response) {
        sessionListener = new SessionListener() {
            @Override
            public void onEvent(Context context, String json) {
                // The event's JSON goes through as resultDesc with code 0. A null response throws
                // when the event fires.
                response.onResponse(0, json, null);
            }
        };
        GameSdkFacade.getInstance().setSessionListener(sessionListener);
    }

    public static void setSuspendWindowChangeAccountListener(Activity act, IResponse<Void> response) {
        // The response is stored for later changeAccount calls and also registered with the
        // facade, so it receives results from both.
        changeAccountListener = response;
        GameSdkFacade.getInstance().registerCallback(callback(response));
    }

    /**
     * 在UI线程为该Activity建一个悬浮球；已有时保留已显示的那个
     */
    public static void showFloatView(final Activity act) {
        // The float ball is built on the UI thread, so the check and the assignment below run
        // there.
        act.runOnUiThread(() -> {
            // Only the first call creates a float ball. Later calls keep it, even for another
            // Activity, until closeFloatView clears it.
            if (floatView == null) {
                floatView = new FloatWindow(act);
            }
        });
    }

    /**
     * 打开悬浮H5页面（FloatWindow只在有mIService时调用）：这里全屏打开url，h5Data不用
     */
    public static void showFloatView(Activity act, int type, String url, String h5Data) {
        // type is not read either. The page opens as FullWebViewActivity from act.
        FullWebViewActivity.show(act, url, true, false, true);
    }

    public static void closeFloatView(Activity act) {
        if (floatView != null) {
            // Clearing the field after destroy lets the next showFloatView create a new float
            // ball.
            floatView.destroy();
            floatView = null;
        }
    }

    /**
     * 角色信息（nick, role, region, server, level, power）随登录态发给平台服务器
     */
    public static void reportUserData(String json) {
        try {
            // The platform's base parameters are sent with the role JSON under "RoleData". Text
            // that is not valid JSON throws JSONException, so nothing is sent.
            JSONObject body = SdkCore.getInstance().baseParams().put("RoleData", new JSONObject(json));
            NetworkClient.getInstance().post("/sdk/role", body, new ICallback<JSONObject>() {
                @Override
                public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                    // The result is only logged; the game gets no callback.
                    Log.d("BDGameSDKLog", "reportUserData " + resultCode + " " + resultDesc);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出确认框，确定后调用onGameExit
     */
    public static void gameExit(final Activity act, final OnGameExitListener listener) {
        // Stored in the shared field so forceCloseDialog can close the exit dialog as well.
        dialog = new AlertDialog.Builder(act)
                .setMessage(ResourceUtils.getString(act, "bdp_exit_message"))
                .setPositiveButton(ResourceUtils.getString(act, "bdp_exit_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Only the confirm button calls the listener. Cancel just closes the
                        // dialog, and a null listener throws on confirm.
                        listener.onGameExit();
                    }
                })
                .setNegativeButton(ResourceUtils.getString(act, "bdp_exit_cancel"), null)
                .show();
    }
}
