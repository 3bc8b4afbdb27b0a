/*
 * Connects a host plugin executor to the BDGameSDK library: init stores the Activity and starts
 * the SDK, login returns the SDK token and user id, pay builds a PayOrderInfo order,
 * getRoleMessage reports role data, and gameExit hands exit to the SDK. The Activity held in act
 * is set only by init, so init must run before login, pay, the lifecycle hooks or gameExit use it.
 * After a successful login, showGameScene registers listeners that report a logout through the
 * callback given to setCallback, so setCallback should also run first. Results return through the
 * callbacks passed in, never through return values.
 */
package com.zalnevex.plugin.qk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.zalnevex.entity.UserParams;
import com.zalnevex.plugin.PYWPlugin;
import com.zalnevex.plugin.PYWPluginExecutor;

import g.b.b.k.p;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduChannel extends PYWPlugin {

    public static final String TAG = "UCChannel";
    public boolean mIsLogin = false;
    /**
     * Set by init and answered once, when the SDK reports how init ended.
     */
    public PYWPluginExecutor.executeCallback initcallback;
    /**
     * Read only when a login response arrives, so a switchLogin call made before then sends that
     * result to the newer callback.
     */
    public PYWPluginExecutor.executeCallback logincall;
    /**
     * The context from init cast to Activity; pay, gameExit, the float view calls and the
     * listeners set up after login all use it.
     */
    public Activity act;
    /**
     * Invoked with null by both logout listeners; it is null until setCallback runs.
     */
    public PYWPluginExecutor.Callback sdklogoutcallback;
    /**
     * Holds the orderID from the most recent pay call.
     */
    public String mOrderID;

    /**
     * The role fields below keep the values from the most recent getRoleMessage call.
     */
    public String roleId;
    public String roleName;
    public String serverId;
    public String uid;
    public String serverName;

    /**
     * Only resultCode 0 counts as an expired session here; it is then passed on to the host as a
     * logout.
     */
    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    p.a("token已过期");
                    sdklogoutcallback.onCallback(null);
                }
            }
        });
    }

    /**
     * Every response from the float window's account switch is passed on as a logout, whatever its
     * code.
     */
    private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(act, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                sdklogoutcallback.onCallback(null);
            }

        });
    }

    /**
     * Runs only after a successful login, so the float view and both logout listeners exist only
     * once a user is signed in.
     */
    private void showGameScene() {
        BDGameSDK.showFloatView(act);
        setSuspendWindowChangeAccountListener();
        setSessionInvalidListener();
        // The anti-addiction query result is ignored; only the listener below acts, by
        // force-closing the SDK dialog on act.
        BDGameSDK.queryAntiAddiction(act, new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
            }
        });
        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                Log.i("BDGameSDKLog", "触发防沉迷弹窗!");
                BDGameSDK.forceCloseDialog(act);
            }
        });

        // The real-name state is only logged; no callback hears of it.
        BDGameSDK.queryLoginUserAuthenticateState(act, new IResponse<Integer>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                if(resultCode == 0){
                    Log.i("Authenticate", "实名认证查询 = "+extraData.toString());
                } else {
                    Log.i("Authenticate", "实名认证查询失败");
                }
            }
        });
    }

    @Override
    public String getCategory(Context context) {
        return "channel";
    }

    @Override
    public String getName(Context context) {
        return "uc";
    }

    @Override
    public int getVersion(Context context) {
        return 0;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    /**
     * Shows the float view again only once init has set act.
     */
    @Override
    public void onResume(Context context) {
        if(act != null){
            BDGameSDK.showFloatView(act);
        }
    }

    @Override
    public void onPause(Context context) {
        BDGameSDK.closeFloatView(act);
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        BDGameSDK.closeFloatView(act);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException before the SDK
     * starts.
     */
    public void init(final Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {
        initcallback = callback;
        act = (Activity) context;
        BDGameSDKSetting gameSetting = new BDGameSDKSetting();

        gameSetting.setAppID(0L);
        gameSetting.setAppKey("YOUR_BAIDU_APP_KEY");
        gameSetting.setEnableAds(false);
        gameSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        // 设置使用竖屏SDK
        gameSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        BDGameSDK.init(act, gameSetting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Any nonzero code is reported as failure code 0 with the SDK's own text; on
                // success, the update check is started before the host is told.
                if (resultCode != 0) {
                    initcallback.onExecutionFailure(0, resultDesc);
                    return;
                }
                BDGameSDK.queryGameUpdateInfo(act);
                initcallback.onExecutionSuccess(null);
            }
        });
    }

    public void setCallback(Context context, PYWPluginExecutor.Callback callback) {
        sdklogoutcallback = callback;
    }

    public void login(final Context context, HashMap<String, Object> map, PYWPluginExecutor.executeCallback callback) {
        logincall = callback;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                // On success the host receives a UserParams holding the SDK access token and uid,
                // and then showGameScene runs.
                if (resultCode == 0) {
                    Log.d("login", BDGameSDK.getLoginUid());
                    Log.i("LoginUserAuth", "resultCode" + resultCode + "==" + extraData);
                    Log.i("login", "login sucess");
                   UserParams userParams = new UserParams();
                   userParams.setToken(BDGameSDK.getLoginAccessToken());
                   userParams.setSdkUserID(BDGameSDK.getLoginUid());
                    logincall.onExecutionSuccess(userParams);
                    showGameScene();

                } else {
                    // The SDK's result code is not passed on; every failure reaches the host as
                    // code 0.
                    logincall.onExecutionFailure(0, "登录失败");
                }
            }
        });
    }

    /**
     * Starts no login; it only replaces the callback that the next login response reaches.
     */
    public void switchLogin(final Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {
        logincall = callback;
    }

    public void logout(Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {

    }

    public void showFloatView(Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {

    }

    public void hideFloatView(Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {

    }

    /**
     * Each other map.get(...) + "" turns a missing key into the text "null", not an empty string; a
     * missing price becomes empty, so the isEmpty check below makes it 0.
     */
    public void pay(Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {
        String price = map.get("price") == null ? "" : map.get("price") + "";
        mOrderID = map.get("orderID") + "";
        String productId = map.get("productId") + "";
        String productName = map.get("productName") + "";
        // "600.00" becomes "600". Any other fraction, such as "6.50", is rounded to the nearest fen below.
        if (price.endsWith(".00")) {
            price = price.replace(".00", "");
        }
        String channelOrderSn = map.get("channel_order_sn") + "";
        String channel_order_info = map.get("channel_order_info") + "";
        // A price that was missing or was exactly ".00" ends up empty here and so becomes 0 cents.
        if (TextUtils.isEmpty(price)) price = "0";


        PayOrderInfo payOrderInfo = new PayOrderInfo();

        payOrderInfo.setCooperatorOrderSerial(channelOrderSn);
        payOrderInfo.setProductName(productName);
        // Math.round gives a long, for example "6.5" rounds to 7, and a ratio of 1 is paired with
        // it.
        payOrderInfo.setTotalPriceCent(Math.round(Double.parseDouble(price)));
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo(channel_order_info);
        // The order carries the uid of whoever is logged in now, not a value from the map.
        payOrderInfo.setCpUid(BDGameSDK.getLoginUid());

        BDGameSDK.pay(act, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                // Only code 0 counts as success; -31 and every other code go to the host as
                // failures with the SDK's code and text unchanged.
                switch (resultCode) {
                    case 0:
                        // 支付成功
                        callback.onExecutionSuccess(null);
                        break;
                    case -31:
                        // 支付失败
                        callback.onExecutionFailure(resultCode, resultDesc);
                        break;
                    default:
                        callback.onExecutionFailure(resultCode, resultDesc);
                        break;
                }
            }

        });
    }

    public void getRoleMessage(Context context, final HashMap map, PYWPluginExecutor.executeCallback callback) {
        // Like the + "" reads below, a missing key here becomes the text "null".
        serverId = String.valueOf(map.get("serverArea"));
        roleId = map.get("roleid") + "";
        roleName = map.get("roleName") + "";
        serverName = map.get("serverAreaName") + "";
        // A missing or non-numeric roleLevel throws NumberFormatException here, so nothing is
        // reported.
        int roleLevel = Integer.parseInt(map.get("roleLevel") + "");
        String vipLevel = "";
        String role_combat = "";
        String balance = "";

        try {
            // The roleCreateTime entry is read as a JSON object; if it does not parse, power,
            // vipLevel and coin stay empty, and optString gives "" for any absent key.
            JSONObject json = new JSONObject(map.get("roleCreateTime") + "");
            role_combat = json.optString("power");
            vipLevel = json.optString("vipLevel");
            balance = json.optString("coin");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(balance)) {
            balance = "0";
        }

        // The role and region values are fixed strings; only name, server, level and power come
        // from the map.
        JSONObject extendData = new JSONObject();
        try {
            extendData.put("nick", roleName);
            extendData.put("role", "战士");
            extendData.put("region", "中国");
            extendData.put("server", serverId);
            extendData.put("level", roleLevel);
            extendData.put("power", role_combat);
            // The report sits inside the try, so a JSONException from any put means no report is
            // sent.
            BDGameSDK.reportUserData(extendData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is never invoked; once the SDK reports the exit, System.exit(0) ends the
     * process.
     */
    public void gameExit(Context context, HashMap map, PYWPluginExecutor.executeCallback callback) {
        BDGameSDK.gameExit(act, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                System.exit(0);    }
        });

    }
}
