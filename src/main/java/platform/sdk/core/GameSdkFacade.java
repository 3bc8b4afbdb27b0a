/*
 * Serves as the single entry point the host game calls for login, account, phone binding, payment
 * and status queries, held as one instance created through SdkHolder. initSdk must run first: it
 * configures SdkCore, EnvironmentConfig and ActionDispatcher, stores the contexts that later
 * methods fall back on, and creates mainHandler. Most UI flows build an ActivityLauncher with the
 * caller's ICallback and a target activity, register it with AssistActivity.setInvoker, and then
 * start AssistActivity with flow-specific extras. User identity comes from LoginManager's current
 * LoginSession.
 */
package platform.sdk.core;

import api.common.model.Account;
import api.common.model.SdkConfig;
import api.common.model.account.AccountState;
import api.common.model.account.RealNameState;
import common.sdk.core.account.model.LoginSession;
import api.common.model.pay.cashier.PayUserInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import platform.sdk.common.util.ActivityUtils;

import app.account.LoginConstants;
import app.account.LoginManager;
import platform.sdk.core.account.remote.response.VerifyResponse;
import platform.sdk.core.base.Analytics;
import platform.sdk.core.base.DeviceInfo;
import platform.sdk.core.base.EnvironmentConfig;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.res.ResourceIds;
import platform.sdk.core.util.AppInitializer;
import platform.sdk.core.util.ChannelUtils;
import platform.sdk.core.util.Logger;
import platform.sdk.core.util.ResourceUtils;
import platform.sdk.core.util.ToastUtils;
import platform.sdk.core.service.AccountService;
import platform.sdk.core.service.PaymentService;
import platform.sdk.core.action.ActionConstants;
import platform.sdk.core.action.ActionDispatcher;
import platform.sdk.core.action.ActionManager;
import platform.sdk.core.action.ActionMessage;
import platform.sdk.core.action.ActionRequest;
import platform.sdk.core.net.data.AccountResponse;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.AuthenticateActivity;
import com.baidu.platformsdk.BDPlatformUser;
import com.baidu.platformsdk.BindPhoneActivity;
import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.ConcertActivity;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.LoginActivity;
import com.baidu.platformsdk.OrderDetailActivity;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.VisitorBindActivity;
import com.baidu.platformsdk.update.GameUpdateModel;

import org.json.JSONObject;

public final class GameSdkFacade {
	/**
	 * Set near the end of initSdk. changeAccount and openOrderDetail use it as the launch context
	 * when sessionActive is true.
	 */
	public static Context sAppContext;
	/**
	 * Created at the end of initSdk. checkLoginStatus posts to it, so that method depends on
	 * initSdk having run once a user is logged in.
	 */
	public Handler mainHandler;
	/**
	 * Starts as false and is not assigned anywhere in this class. changeAccount and
	 * openOrderDetail therefore take their caller-context branch unless other code sets it.
	 */
	public boolean sessionActive = false;
	/**
	 * Fallback context for getCurrentUser when it is passed null, and the only context getChannel
	 * reads.
	 */
	public Context hostContext;

	public static GameSdkFacade getInstance() {
		return SdkHolder.INSTANCE;
	}

	/**
	 * A denied permission is only logged; it does not stop initialisation.
	 */
	public static void checkPermission(Context context, String permissionName) {
		if (context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED) {
			return;
		} else {
			Logger.log("BaiduPlatformSDK",
					"Permission: " + permissionName + " DENIED");
		}
	}

	/**
	 * Called from initSdk to log each of these eight permissions that is not granted.
	 */
	public static void checkAllPermissions(Context context) {
		checkPermission(context, "android.permission.SEND_SMS");
		checkPermission(context, "android.permission.ACCESS_WIFI_STATE");
		checkPermission(context, "android.permission.ACCESS_NETWORK_STATE");
		checkPermission(context, "android.permission.READ_PHONE_STATE");
		checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
		checkPermission(context, "android.permission.INTERNET");
		checkPermission(context, "android.permission.CHANGE_NETWORK_STATE");
		checkPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
	}

	public String getSdkVersion() {
		return "1.9.0.5";
	}

	/**
	 * 初始化Application
	 */
	public void initApplication(Application application) {
		AppInitializer.getInstance().init(application);
	}

	public void openPage(Context context, int action) {
		ActionDispatcher.dispatch(context, ActionMessage.create(action));
	}

	/**
	 * Order matters in this method. Later steps read values set by earlier ones, and every
	 * launcher-based method below relies on sAppContext, hostContext or mainHandler being set
	 * here.
	 */
	public void initSdk(Context context, final SdkConfig config) {
		Log.d("GameService","Uidprefertype ="+config.getUidPreferType());
		hostContext = context;

		checkAllPermissions(context);

		// SdkCore is initialised with the app id, app key and LoginManager before the sign key,
		// package name and uid preference are set on it.
		SdkCore.getInstance().init(context, config.getAppId(),
				config.getAppKey(), LoginManager.getInstance());

		SdkCore.getInstance().setSignKey(config.getSignKey());
		SdkCore.getInstance().setPackageName(context.getPackageName());
		SdkCore.getInstance().setUidPreferType(config.getUidPreferType());
		EnvironmentConfig.runMode = config.getRunMode();
		// Logs "debug" only for RunMode.DOMAIN_DEBUG; every other run mode is reported as
		// "online".
		Logger.log(
				"BaiduPlatformSDK",
				"The status is: "
						+ (EnvironmentConfig.runMode == SdkConfig.RunMode.DOMAIN_DEBUG ? "debug"
								: "online"));
		EnvironmentConfig.logEnabled = config.getLogEnabled();

		EnvironmentConfig.init();
		// baseUrl is set to null right after EnvironmentConfig.init(), so any value init assigned
		// to it is discarded.
		EnvironmentConfig.baseUrl = null;

		LoginConstants.APP_ID = String.valueOf(config.getAppId());
		LoginActivity.ressetAliveFlag();

		ActionDispatcher.init(context);

		Logger.log("BaiduPlatformSDK", "Version: " + this.getSdkVersion());

		sAppContext = context;
		// 提交一个默认任务
		ActionManager actionManager = ActionManager.getInstance(context);
		// A request carrying ActionConstants.DEFAULT_ACTION is dispatched once per initSdk call.
		ActionRequest actionRequest = new ActionRequest();
		actionRequest.setAction(ActionConstants.DEFAULT_ACTION);
		actionManager.dispatch(actionRequest);

		mainHandler = new Handler(Looper.getMainLooper());
	}

	public void openAssist(Context activityContext,
			ICallback<Void> callback) {
		Intent intent = new Intent(activityContext, AssistActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts. Android refuses to start
		// an activity from such a context without it.
		if (!(activityContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// ActivityLauncher.buildIntent copies the extras of the activity it is launched from onto
		// the target's intent.
		intent.putExtra("intent_key_action", 1);

		AssistActivity
				.setInvoker(new ActivityLauncher(callback, ConcertActivity.class));

		activityContext.startActivity(intent);
	}

	public void openPageWithData(Context activityContext, JSONObject jsonObject) {
		ActionMessage message = ActionMessage
				.create(72);
		message.setData(jsonObject);
		ActionDispatcher.dispatch(activityContext, message);
	}

	public void setLoggingEnabled(Context context, boolean enabled) {
		LoginManager.setLoggingEnabled(context, enabled);
	}

	public void authenticate(Context activityContext, boolean pagePop, ICallback<Void> callback) {
		Intent intent = new Intent(activityContext, AssistActivity.class);
		// pagePop reaches AssistActivity as the intent_key_is_check_way_login extra, and the
		// launcher targets AuthenticateActivity.
		intent.putExtra("intent_key_is_check_way_login", pagePop);
		AssistActivity.setInvoker(new ActivityLauncher(callback,
				AuthenticateActivity.class));

		Log.d("BDGameSDKLog", "ConcertActivity authenticatePrivate");
		activityContext.startActivity(intent);
	}

	public void setSessionListener(SessionListener listener) {
		LoginManager.getInstance().setSessionListener(listener);
	}

	public void setResultListener(ResultListener listener) {
		LoginManager.getInstance().setResultListener(listener);
	}

	public void setLoginCallback(ICallback<Long> callback) {
		LoginManager.getInstance().setLoginCallback(callback);
	}

	/**
	 * 已登录时在主线程回调登录时间并返回true，否则返回false
	 */
	public boolean checkLoginStatus(final Activity act,
			final ICallback<Long> callback) {
		// Both LoginManager's session and BDGameSDK.isLogined() must report a login. The callback
		// is posted rather than called inline, so it runs on the main thread after this method has
		// returned true, with code 0 and an empty description.
		if (LoginManager.getInstance().getLoginUser() != null
				&& BDGameSDK.isLogined()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					long loginTime = LoginManager.getInstance().getLoginTime();
					callback.onCallback(
							0, "",
							loginTime);
				}
			});
			return true;
		} else {
			return false;
		}
	}

	public boolean payFromActivity(final Activity activityContext,
			final PayOrderInfo orderInfo, final String payDebugUrl, final ICallback<PayOrderInfo> callback) {
		// 校验订单有效性
		String resultDesc = null;
		// Every rejection below reports -3002 with a localised message and returns false without
		// starting anything. The checks run in sequence, so the first one that fails decides which
		// message the caller sees.
		int resultCode = -3002;
		if (orderInfo == null) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_6"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc, orderInfo);
			}
			return false;
		}
		
		if (!orderInfo.isCooperatorOrderSerialValid()) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_5"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc, orderInfo);
			}
			return false;
		}

		if (orderInfo.getTotalPriceCent() < 0) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_7"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc, orderInfo);
			}
			return false;
		}

		if (TextUtils.isEmpty(orderInfo.getProductName())) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_2"));
			if (callback != null) {
				// Unlike the other rejections, this one passes null instead of orderInfo to the
				// callback.
				callback.onCallback(resultCode, resultDesc, null);
			}
			return false;
		}

		long price = orderInfo.getTotalPriceCent();
		// Prices are in cents, so 10,000,000 passes and 10,000,001 is rejected.
		if (price > 10000000) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_3"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc,
						orderInfo);
			}
			return false;
		}

		int ratio = orderInfo.getRatio();
		// Negative prices were already rejected, so this check only catches a price of 0. A price
		// of 0 with ratio 10 continues, while a price of 0 with ratio 0 fails.
		if (price <= 0 && ratio <= 0) {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_4"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc,
						orderInfo);
			}
			return false;
		}

		// 校验CPID不被篡改：须是当前登录用户的uid
		String cpuid = orderInfo.getCpUid();
		String cpuidCached = getUserId(activityContext);
		// The order's cp uid must be non-empty and equal to the session's user id. With no
		// session, getUserId returns null, so the order falls to the else branch and is rejected
		// with error_6.
		if (!TextUtils.isEmpty(cpuid) && TextUtils.equals(cpuid, cpuidCached)) {
			if (ActivityUtils.isActivityDead(activityContext)) {
				resultDesc = activityContext.getString(ResourceIds
						.getStringId(activityContext, "bdp_sdk_pay_error_6"));
				if (callback != null) {
					callback.onCallback(resultCode, resultDesc, orderInfo);
				}
				return false;
			}

			// The order and debug URL travel as extras on the AssistActivity intent, and
			// ConcertActivity is the launcher target.
			Intent intent = new Intent(activityContext, AssistActivity.class);
			intent.putExtra("intent_key_action", 2);
			intent.putExtra("intent_key_pay_order_info", orderInfo);
			intent.putExtra("intent_key_pay_debug_url",
					payDebugUrl);

			AssistActivity
					.setInvoker(new ActivityLauncher(callback, ConcertActivity.class));

			activityContext.startActivity(intent);
			return true;
		} else {
			resultDesc = activityContext
					.getString(ResourceIds.getStringId(
							activityContext, "bdp_sdk_pay_error_6"));
			if (callback != null) {
				callback.onCallback(resultCode, resultDesc,
						orderInfo);
			}
			return false;
		}
	}

	public boolean openBindPhone(Context context) {
		final BDPlatformUser user = getCurrentUser(context);
		// Returns true only when a flow was started. Guests, a missing account state and an
		// already bound phone all return false.
		if (user != null && !user.isGuest()) {
			AccountState accountState = AccountService
					.getAccountState(context);
			if (accountState == null) {
				return false;
			}
			if (accountState.hasBoundPhone()) {
				// 手机已经绑定
				return false;
			}
			// When isBaiduUser() is true, the web page opens only if the session holds an auth
			// token. Without a token, a hint toast is shown and false is returned. All other
			// accounts go through startBindPhone.
			if (accountState.isBaiduUser()) {
				LoginSession session = LoginManager.getInstance()
						.getLoginUser();
				if (session == null
						|| TextUtils.isEmpty(session.getAuthToken())) {
					ToastUtils
							.show(context, ResourceUtils
									.getString(context,
											"bdp_hint_bind_mobile"));
					return false;
				} else {
					SapiWebActivityNew.show(context,
							1);
				}
				return true;
			} else {
				return startBindPhone(context, accountState, null);
			}
		}
		return false;
	}

	public final boolean startBindPhone(Context context,
			AccountState accountState, ICallback<Void> callback) {
		Log.i("GameService", "BDPlatformSDKHolder.BindPhoneActivity");
		Intent intent = new Intent(context, AssistActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is always added, so any Context works here. The account state
		// travels as bundle_key_user, and the launcher targets BindPhoneActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("bundle_key_user", accountState);
		AssistActivity.setInvoker(new ActivityLauncher(callback,
				BindPhoneActivity.class));
		context.startActivity(intent);
		return true;
	}

	public boolean upgradeVisitor(final Context context,
			ICallback<Void> callback, int type) {
		BDPlatformUser user = getCurrentUser(context);
		// Only guest users can start the upgrade. type travels as the UPGRADE_TYPE extra, and the
		// launcher targets VisitorBindActivity.
		if (user != null && user.isGuest()) {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra("UPGRADE_TYPE", type);
			AssistActivity.setInvoker(new ActivityLauncher(callback,
					VisitorBindActivity.class));
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	public boolean payInCashier(final Context context,
			final PayOrderInfo orderInfo, final String callbackToken,
			final ICallback<PayOrderInfo> callback) {
		PayUserInfo user = PaymentService.getPayUserInfo(context);
		// Without pay user info, the caller gets -3002 with error_1 and nothing is started.
		if (user == null) {
			if (callback != null) {
				callback.onCallback(-3002,
						context.getString(ResourceIds.getStringId(
								context, "bdp_sdk_pay_error_1")),
						orderInfo);
			}
			return false;
		}

		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("order", orderInfo);
		intent.putExtra("callback_extra", callbackToken);
		AssistActivity.setInvoker(new ActivityLauncher(callback,
				CashierDeskActivity.class));

		Log.d("BDGameSDKLog", "ConcertActivity payPrivate");
		context.startActivity(intent);
		return true;
	}

	public boolean fetchOrderStatus(Context context, String orderNo, final ICallback<Account> callback) {
		BDPlatformUser user = getCurrentUser(context);
		if (user != null && !user.isGuest()) {
			// For logged-in non-guests, the return value is whatever queryOrderStatus returns. The
			// response is narrowed to its Account, or to null when the response is null.
			return PaymentService.queryOrderStatus(context, orderNo, new ICallback<AccountResponse>() {
				@Override
				public void onCallback(int resultCode, String resultDesc, AccountResponse data) {
					Account account = data != null ? data.getAccount() : null;
					if (callback != null) {
						callback.onCallback(resultCode, resultDesc, account);
					}
				}
			});
		}
		return false;
	}

	public void changeAccount(Context context, ICallback<Void> callback) {
		// Both branches open LoginActivity with auto-login off. Only the caller-context branch
		// adds FLAG_ACTIVITY_NEW_TASK and the bundle_key_changeaccount_flag extra.
		if (sAppContext != null && sessionActive == true) {
			Intent intent = new Intent(sAppContext, AssistActivity.class);
			intent.putExtra("bundle_key_autologin", false);
			AssistActivity.setInvoker(new ActivityLauncher(callback,
					LoginActivity.class));

			Log.d("BDGameSDKLog", "ConcertActivity changeAccountPrivate[1]");
			sAppContext.startActivity(intent);
		} else {
			Intent intent = new Intent(context, AssistActivity.class);
			intent.putExtra("bundle_key_autologin", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("bundle_key_changeaccount_flag", true);
			AssistActivity.setInvoker(new ActivityLauncher(callback,
					LoginActivity.class));

			Log.d("BDGameSDKLog", "ConcertActivity changeAccountPrivate[2]");
			context.startActivity(intent);
		}
	}

	public void registerCallback(final ICallback<Void> callback) {
		// Forwards each logout notification from LoginManager to callback unchanged.
		LoginManager.getInstance().setLogoutCallback(new ICallback<Void>() {
			@Override
			public void onCallback(int resultCode, String resultDesc, Void data) {
				callback.onCallback(resultCode, resultDesc, data);
			}
		});
	}

	public boolean changeBindPhone(Context context) {
		Log.i("GameService", "BDPlatformSDKHolder.changeBindPhoneNum");
		BDPlatformUser user = getCurrentUser(context);
		if (user != null && !user.isGuest()) {
			AccountState accountState = AccountService
					.getAccountState(context);
			if (accountState == null) {
				return false;
			}
			// Mirrors openBindPhone, but proceeds only when a phone is already bound. It also uses
			// the rebind hint and passes 2 rather than 1 to SapiWebActivityNew.show.
			if (!accountState.hasBoundPhone()) {
				return false;
			}
			Log.i("GameService",
					"BDPlatformSDKHolder==user.isBaiduUser()"
							+ accountState.isBaiduUser());
			if (accountState.isBaiduUser()) {
				LoginSession session = LoginManager.getInstance()
						.getLoginUser();
				if (session == null
						|| TextUtils.isEmpty(session.getAuthToken())) {
					ToastUtils
							.show(context, ResourceUtils
									.getString(context,
											"bdp_hint_rebind_mobile"));
					return false;
				} else {
					SapiWebActivityNew
							.show(context,
									2);
				}
				return true;
			} else {
				return startBindPhone(context, accountState, null);
			}
		}
		return false;
	}

	public void logout(Context context) {
		// Undoes the state set up by initSdk. Calling initSdk again re-runs ActionDispatcher.init
		// and EnvironmentConfig.init.
		LoginManager.getInstance().logout(context);

		LoginActivity.ressetAliveFlag();
		ActionDispatcher.stop();

		EnvironmentConfig.release();
	}

	public void openUserCenter(Context context, ICallback<Void> callback) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra("intent_key_action", 0);

		AssistActivity
				.setInvoker(new ActivityLauncher(callback, ConcertActivity.class));

		context.startActivity(intent);
	}

	public void loginLocal(Context context, ICallback<Void> callback) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra("bundle_key_autologin", true);
		intent.putExtra("bundle_key_login_local", true);
		AssistActivity.setInvoker(new ActivityLauncher(callback,
				LoginActivity.class));

		Log.d("BDGameSDKLog", "ConcertActivity loginLocal");
		context.startActivity(intent);
	}

	public boolean openOrderDetail(final Context context) {
		BDPlatformUser user = getCurrentUser(context);
		if (user != null && !user.isGuest()) {
			// 当前存在有效的非游客账号
			if (sAppContext != null && sessionActive == true) {
				Intent intent = new Intent(sAppContext, AssistActivity.class);
				// The launcher has no callback, so the order detail result reaches no caller.
				AssistActivity.setInvoker(new ActivityLauncher(null,
						OrderDetailActivity.class));

				sAppContext.startActivity(intent);
			} else {
				Intent intent = new Intent(context, AssistActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AssistActivity.setInvoker(new ActivityLauncher(null,
						OrderDetailActivity.class));

				context.startActivity(intent);
			}
			return true;
		} else {
			// 未登录或为游客账号
			return false;
		}
	}

	public String getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.init(context);
		return deviceInfo.getInfo(context);
	}

	public void openRealName(Context context, ICallback<Void> callback) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra("intent_key_action", 4);

		AssistActivity
				.setInvoker(new ActivityLauncher(callback, ConcertActivity.class));

		context.startActivity(intent);
	}

	public String getUserId(Context context) {
		LoginSession session = LoginManager.getInstance().getLoginUser();
		if (session != null) {
			return session.getUserId();
		}
		return null;
	}

	public void loginPrivate(Context context, ICallback<Void> callback) {
		Intent intent = new Intent(context, AssistActivity.class);
		intent.putExtra("bundle_key_autologin", true);
		AssistActivity.setInvoker(new ActivityLauncher(callback,
				LoginActivity.class));

		Log.d("BDGameSDKLog", "ConcertActivity loginPrivate");
		context.startActivity(intent);
	}

	public String getSessionToken(Context context) {
		LoginSession session = LoginManager.getInstance().getLoginUser();
		if (session != null) {
			return session.getSessionToken();
		}
		return null;
	}

	public void releaseSession(Context context) {
		LoginManager.getInstance().clearLoginUser(context);
	}

	public boolean checkUpdate(Context context, final ICallback<GameUpdateModel> callback) {
		// Returns false only for a null context or callback. Otherwise it returns true at once and
		// reports the result asynchronously, dropping the update model whenever the code is
		// non-zero.
		if (context == null || callback == null) {
			return false;
		}
		AccountService.checkUpdate(context, new ICallback<GameUpdateModel>() {
			@Override
			public void onCallback(int code, String desc,
					GameUpdateModel extra) {
				if (code == 0) {
					callback.onCallback(code, desc, extra);
				} else {
					callback.onCallback(code, desc, null);
				}
			}
		});
		return true;
	}

	public BDPlatformUser getCurrentUser(Context context) {
		// A null context falls back to hostContext, which only initSdk sets. The platform user is
		// built against the application context.
		if (context == null) {
			context = hostContext;
		}
		LoginSession session = LoginManager.getInstance().getLoginUser();
		if (session != null) {
			return session.toPlatformUser(context.getApplicationContext());
		}
		return null;
	}

	public boolean getVerifyStatus(Context context, final ICallback<Integer> callback) {
		if (context == null || callback == null) {
			return false;
		}
		LoginSession session = LoginManager.getInstance().getLoginUser();
		// Without a session, the method returns false and the callback is never called.
		if (session == null) {
			return false;
		}
		AccountService.queryVerifyStatus(context, session.getUserId(), "0",
				new ICallback<VerifyResponse>() {
					@Override
					public void onCallback(int code, String desc,
							VerifyResponse data) {
						// On code 0, the status is converted with Integer.valueOf. If reading or
						// converting it throws, -2 is reported with null description and value.
						// Non-zero codes pass their code and description through with -1 as the
						// value.
						if (code == 0) {
							try {
								callback.onCallback(code, desc, Integer.valueOf(data.getStatus()));

							} catch (Exception e) {
								callback.onCallback(-2, null, null);
							}
						} else {
							callback.onCallback(code, desc, -1);
						}
					}
				});
		return true;
	}

	public String getChannel(Context context) {
		// The context argument is ignored in favour of hostContext, and a null channel becomes "".
		String channel = ChannelUtils.getChannel(hostContext);
		return channel == null ? "" : channel;
	}

	public boolean isAuthenticated(Context context){
		return AccountService.isAuthenticated(context);
	}

	public boolean isSdkReady(Context context){
		return Analytics.getInstance().isReady();
	}

	public boolean isSessionValid(Context context){
		return LoginManager.getInstance().isLoggedIn();
	}

	public boolean isUserVerified(Context context){
		return AccountService.isUserVerified(context);
	}

	public boolean changePassword(final Context context) {
		final BDPlatformUser user = getCurrentUser(context);
		// Missing users, guests and third-party users get false.
		if (user == null || user.isGuest() || user.isThirdPartyUser()) {
			return false;
		}
		RealNameState state = AccountService.getRealNameState();
		// A null real-name state returns false. A non-null but disabled state still returns true
		// even though nothing is shown.
		if (state != null) {
			if (state.isEnabled()) {
				LoginSession session = LoginManager.getInstance()
						.getLoginUser();
				if (session == null
						|| TextUtils.isEmpty(session.getAuthToken())) {
					ToastUtils.show(context, ResourceUtils.getString(context,
							"bdp_hint_modify_pass"));
				} else {
					SapiWebActivityNew.show(context,
							0);
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The JVM initialises this holder, and so creates INSTANCE, on the first call to getInstance.
	 * Class initialisation runs only once, even with concurrent callers.
	 */
	public static class SdkHolder {
		public static final GameSdkFacade INSTANCE = new GameSdkFacade();
	}
}
