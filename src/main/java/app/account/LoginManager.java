/*
 * Keeps the process-wide login state: the current LoginSession, the SDK state code, and the
 * listeners and callbacks that host code registers. Reads and writes of the session go through
 * synchronized methods, so updates, clears and checks on the single instance do not interleave.
 * updateLoginUser compares the new session with the previous one to choose which broadcast to
 * send. The clear paths either drop the session silently or send the logout broadcast. Login-time
 * persistence goes through PassportStore and ChannelUtils, and heartbeats are sent through
 * NetworkClient right after login.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import common.sdk.core.account.model.AccountInfo;
import common.sdk.core.account.model.LoginSession;

import platform.sdk.core.ResultListener;
import platform.sdk.core.SessionListener;
import platform.sdk.core.MainThreadCallback;
import platform.sdk.core.account.protocol.LoginRequestParams;
import platform.sdk.core.res.ResourceIds;
import platform.sdk.core.util.ChannelUtils;
import platform.sdk.core.util.Logger;
import platform.sdk.core.base.AppSession;
import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.base.HeartbeatRequest;
import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.service.AccountService;
import platform.sdk.core.request.RequestTask;
import platform.sdk.core.request.RequestWrapper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.ICallback;

import java.lang.ref.WeakReference;

/**
 * 登录状态管理，保存当前登录账号，提供登录状态更新和注销的方法
 */
public class LoginManager implements LoginState {

    /**
     * SDK state code, set to AccountService.DEFAULT_STATE at construction and replaced by
     * refreshState; saveState hands it to PassportStore.
     */
    public int state;
    /**
     * 当前登录态
     */
    public LoginSession loginUser;
    public ResultListener listener;
    /**
     * Held weakly so that registering a SessionListener does not keep it alive; once it is
     * collected, notifyLoginInvalid skips it without notice.
     */
    public WeakReference<SessionListener> listenerRef;
    /**
     * 登录回调
     */
    public ICallback<Long> loginCallback;

    public ICallback<Void> logoutCallback;

    public static class Holder {
        /**
         * The nested holder class delays creating the instance until getInstance first touches
         * Holder, and class initialisation makes that creation happen once.
         */
        public static LoginManager instance = new LoginManager();
    }

    public PassportStore passportStore;

    public LoginManager() {
        state = AccountService.DEFAULT_STATE;
        passportStore = new PassportStore();
    }

    public static ICallback getLoginCallback(LoginManager loginManager) {
        return loginManager.loginCallback;
    }

    /**
     * 保存登录标志
     */
    public static void saveLoginFlag(Context context, boolean status) {
        ChannelUtils.setFlag(context, status);
    }

    public static void heartbeatNow(LoginManager loginManager, Context context) {
        loginManager.sendHeartbeat(context);
    }

    public static void saveGuestFlag(Context context, String token) {
    }

    public static void setLoggingEnabled(Context context, boolean enabled) {
        // Sets a process-wide static flag; the context argument is not used.
        EnvironmentConfig.logEnabled = enabled;
    }

    public static void requestLoginInfo(Context context, String prevUser) {
        LoginRequestParams params = LoginRequestParams.create(context, prevUser);
        // No callback is attached, so the response of this login-info request is not reported to
        // the caller.
        RequestWrapper wrapper = new RequestWrapper<>(context, params, null);

        RequestTask task = new RequestTask(context, wrapper);
        task.execute();
    }

    public static LoginManager getInstance() {
        return Holder.instance;
    }

    public static void sendConvertToBaiduBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.convert2baiduaccount");
        // setPackage limits delivery to receivers in the app's own package; the same is done for
        // every broadcast below.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendGuestUpgradeBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.guest2fullmember");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendLoginBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.login");
        // Success uses result_code 0, while the logout broadcast uses the same action with -1003,
        // so receivers must check result_code to tell them apart.
        intent.putExtra("result_code", 0);
        intent.putExtra("result_desc", context.getString(ResourceIds.getStringId(context, "bdp_passport_login")));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendLogoutBroadcast(Context context) {
        Log.i("GameService", "brocastLogout :");
        Intent intent = new Intent();
        intent.setAction("com.baidu.platformsdk.intent.login");
        intent.putExtra("result_code", -1003);
        intent.putExtra("result_desc", context.getString(ResourceIds.getStringId(context, "bdp_passport_logut")));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * 获取当前登录用户名
     *
     * @return
     */
    public synchronized String getLoginUserName() {
        if (null == loginUser) {
            return null;
        }
        return loginUser.getLoginName();
    }

    /**
     * get current login uid
     */
    public synchronized String getLoginUserId() {
        if (null == loginUser) {
            return null;
        }
        return loginUser.getUserId();
    }

    /**
     * 通知用户登录的结果
     *
     * @param result
     * @param msg
     */
    public synchronized void notifyResult(int result, String msg) {
        if (listener != null) {
            listener.onResult(result, msg);
        }
    }

    /**
     * 尝试发起登录callback
     */
    public synchronized void postLoginCallback(final long account) {
        if (loginCallback == null) {
            return;
        }

        // The callback runs later on the main thread, and the Runnable reads it from the field
        // when it runs rather than capturing it here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 登录成功回调
                getLoginCallback(LoginManager.this).onCallback(0, "", account);
            }
        });
    }

    /**
     * 登出，清除本地会话
     */
    public synchronized void logout(Context context) {
        // Clears the stored app session and the SDK listener but sends no broadcast, unlike
        // clearAndBroadcast.
        AppSession.clearLocal(context);
        SdkCore.getInstance().setSdkListener(null);
        if (loginUser != null) {
            loginUser = null;
        }
    }

    /**
     * 更新本地sign_millis
     */
    public void updateSign(Context context, AccountInfo accountInfo, long signTime) {
        // Delegates to PassportStore, which updates the matching account in both saved passport
        // files.
        passportStore.updateSignTime(context, accountInfo, signTime);
    }

    /**
     * 通知登录态失效
     */
    public synchronized void notifyLoginInvalid(Context context, String message) {
        Log.i("GameService", "notifyLoginStateInvalid  loginUser : " + (loginUser == null));
        // Nothing is reported when no one is logged in, when no listener was registered, or when
        // the registered listener has been collected.
        if (loginUser == null) {
            return;
        }
        Log.i("GameService", "LoginStateInvalid InvalidListener  : " + (listenerRef == null));
        if (listenerRef == null) {
            return;
        }
        SessionListener sessionListener = listenerRef.get();
        Log.i("GameService", "LoginStateInvalid listener  : " + (sessionListener == null));
        if (sessionListener != null) {
            sessionListener.onEvent(context, message);
        }
    }

    /**
     * 设置当用户登录态无效时调用的SessionListener，传null时清除
     *
     * @param listener
     */
    public synchronized void setSessionListener(SessionListener listener) {
        // Passing null unregisters; a non-null listener replaces any earlier one.
        if (listener == null) {
            this.listenerRef = null;
            return;
        }

        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * 设置结果回调，参数为null时忽略之
     */
    public synchronized void setResultListener(ResultListener listener) {
        // Unlike setSessionListener, null is ignored here, so a ResultListener once set can only
        // be replaced, never removed.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setLoginCallback(ICallback<Long> callback) {
        loginCallback = callback;
    }

    /**
     * 更新loginUser
     *
     * @param userName
     */
    public synchronized void setUserName(String userName) {

        if (loginUser != null) {
            loginUser.setDisplayName(userName);
        }
    }

    /**
     * 检查登录用户，始终返回true
     *
     * @param loginUser
     * @return
     */
    public boolean checkLogin(Context context, LoginSession loginUser) {
        return true;
    }

    public int refreshState(Context context) {
        state = AccountService.getState(context);
        return state;
    }

    public ICallback<Void> getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * 登录成功后保存登录标志和登录类型
     */
    public void onLoginSuccess(Context context, LoginSession loginUser) {

        // checkLogin always returns true, so a successful login always stores the flag as true,
        // together with the account's type.
        saveLoginFlag(context, checkLogin(context, loginUser));
        ChannelUtils.setLoginType(context, loginUser.getAccount().getType());
    }

    public void setLogoutCallback(ICallback<Void> callback) {

        logoutCallback = callback;
    }

    public synchronized LoginSession getLoginUser() {
        return loginUser;
    }

    /**
     * 保存SDK状态
     */
    public void saveState(Context context) {
        passportStore.saveState(context, state);
        // The session is dropped without the logout broadcast that clearAndBroadcast sends.
        clearLoginUser(context);
    }

    /**
     * @param loginSession 本次登录成功的LoginUser
     */
    public synchronized void updateLoginUser(Context context, LoginSession loginSession) {
        // With no previous session, or one without a login name, the new session is taken as is
        // and no broadcast is sent.
        if (loginUser == null || (loginUser != null && TextUtils.isEmpty(loginUser.getLoginName()))) {
            loginUser = loginSession;
            return;
        }

        boolean isSameBaiduInit2Bind = false;
        boolean isSameCtripInit2Bind = false;

        // Only a session with the same account id as the previous one can count as an upgrade or a
        // conversion; any other change is treated as a new login.
        if (loginUser != null && loginUser.getAccountId() != null && loginUser.getAccountId().equals(loginSession.getAccountId())) {
            // Example: a guest session replaced by a full-member session of the same user gets the
            // guest-upgrade broadcast. A previous type 1 or 2 replaced by type 0 with the same id
            // gets the conversion broadcast.
            if (loginUser.isGuest() && loginUser.isSameUser(loginSession) && loginSession.isFullMember()) { // BAIDU_GUEST2FULL_MEM
                isSameBaiduInit2Bind = true;
            } else if (loginUser.getAccount().getType() != 0 && loginSession.getAccount().getType() == 0) { // 转为百度账号
                isSameCtripInit2Bind = true;
            }
        }
        // The new session replaces the old one before any broadcast, so receivers that query this
        // manager see the new user.
        loginUser = loginSession;

        if (isSameBaiduInit2Bind) { // 百度账号游客转正,拨发绑定广播
            sendGuestUpgradeBroadcast(context);
        } else if (isSameCtripInit2Bind) { // 非百度账号转为百度账号，拨发转换广播
            sendConvertToBaiduBroadcast(context);
        } else { // 百度账号切换或其它类型账号登录,拨发登录成功广播
            sendLoginBroadcast(context);
        }

        if (loginUser.getAccount().getType() == 0 && loginUser.isFullMember() && !TextUtils.isEmpty(loginUser.getSessionToken())) {
            saveGuestFlag(context, loginUser.getSessionToken());
        }
    }

    /**
     * 获取本次登录的时间戳
     */
    public long getLoginTime() {
        // Copying the field to a local keeps the null check and the read on the same session, even
        // though this method is not synchronized.
        LoginSession user = loginUser;
        if (user != null) {
            return user.getLoginTime();
        }
        return 0;
    }

    public boolean scheduleHeartbeat(final Context context) {
        // In WEAK_LINE mode the heartbeat is delayed 3000 ms. new Handler() binds to the calling
        // thread's Looper, so this path must be called on a thread that has one. Other modes send
        // at once, and the method always returns true.
        if (BDGameSDK.getSetting() != null && BDGameSDK.getSetting().getMode() == BDGameSDKSetting.SDKMode.WEAK_LINE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    heartbeatNow(LoginManager.this, context);
                }
            }, 3000);
        } else {
            sendHeartbeat(context);
        }
        return true;
    }

    public final void sendHeartbeat(Context context) {
        Logger.debug("BDGameSDKLog", "登录成功立即触发一次心跳");

        // 心跳结果不做处理
        HeartbeatRequest request = HeartbeatRequest.create(context, LoginManager.getInstance().getLoginUserName());
        // The user name comes from the singleton rather than this instance, and the empty callback
        // discards the heartbeat result.
        NetworkClient.getInstance().send(request, MainThreadCallback.wrap(new ICallback<Void>() {
            @Override
            public void onCallback(int resultCode, String message, Void object) {

            }
        }));
    }

    /**
     * 清除当前logicUser信息.
     *
     * @return true表示清除成功. false表示当前没有登录态。
     */
    public synchronized boolean clearLoginUser(Context context) {
        // Returns false when there was nothing to clear, which clearAndBroadcast uses to skip the
        // logout broadcast when no one was logged in.
        if (loginUser == null) {
            return false;
        }
        loginUser = null;
        return true;
    }

    /**
     * 清除缓存的loginUser.
     */
    public final void clearAndBroadcast(Context context) {
        if (clearLoginUser(context)) {
            sendLogoutBroadcast(context);
        }
    }

    /**
     * 如果loginManager中没有登录数据，那么返回false.
     */
    public synchronized boolean restoreLogin(Context context) {
        // The login flag is cleared in every case. With a current session, its login name is sent
        // in a login-info request before the session is cleared and the logout broadcast goes out.
        LoginManager.saveLoginFlag(context, false);
        if (loginUser != null) {
            requestLoginInfo(context, loginUser.getLoginName());
            clearAndBroadcast(context);
            return true;
        }
        return false;
    }

    public synchronized void clearSession(Context context) {
        clearAndBroadcast(context);
    }

    /**
     * 当前是否有登录态
     */
    public synchronized boolean isLoggedIn() {
        return loginUser != null;
    }

}
