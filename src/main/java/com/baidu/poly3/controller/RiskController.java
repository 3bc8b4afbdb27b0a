/*
 * Drives the risk-control steps that can interrupt a payment. A logic type either shows a
 * non-cancelable dialog or starts a verification activity for a result. startRiskCheck and
 * handleFactorFlow are the public entry points. Each launched step records its action, and
 * onActivityResult reads that action with the returned result code to choose between notifying the
 * PayPanel and showing a failure dialog whose buttons re-enter this controller through the static
 * forwarders. All state lives in the public fields, so callback, params and walletRequest must be
 * set before dispatch, and only one launch is expected at a time because action is overwritten on
 * each launch.
 */
package com.baidu.poly3.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.storage.RiskStorage;
import com.baidu.poly3.util.ActivityIntents;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.NumberUtils;
import com.baidu.poly3.util.ParamCodec;
import com.baidu.poly3.wallet.WalletRequest;
import com.baidu.poly3.widget.CommonDialog;
import com.baidu.poly3.widget.PayPanel;
import com.baidu.poly3.widget.PolyActivity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 风控流程
 */
public class RiskController {
    /**
     * Panel that receives complete(...) from notifyResult, set by startRiskCheck. While it is
     * null, notifyResult does nothing and the three account-risk dialogs return without showing.
     */
    public PayPanel callback;
    /**
     * Name of the last activity launched ("login", "bindphone", "normalize", "realName" or
     * "validation"). onActivityResult branches on it for request code 101, so a second launch
     * before the first returns replaces it.
     */
    public String action;
    /**
     * Encoded string passed to ParamCodec.decode and parsed as JSON by the picture-check and
     * factor steps. When it is empty, the picture-check step skips the JSON and both factor
     * dialogs show nothing.
     */
    public String verifyParams;
    /**
     * Sent as the tplExtraCode intent extra by both launch methods, but only when it is not empty.
     */
    public String verifyExtraData;
    /**
     * Defaults to 0 and is set from params for PASS_CHECK_VERIFY. launchActivity sends it with
     * each launch, and onActivityResult uses it to decide whether the senior flag (level 0) or the
     * junior flag (any other level) counts as real-name success.
     */
    public int realNameLevel = 0;
    /**
     * Replaces the default text of the version-too-low dialog when it is not empty.
     */
    public String riskText;
    /**
     * When it is not empty, the version-too-low dialog gets a second, feedback button.
     */
    public String answerUrl;
    /**
     * Read without a null check by dispatchLogicType and showAuthRiskDialog, so it must be set
     * before startRiskCheck.
     */
    public Map<String, String> params;
    public String logicType;
    /**
     * Its extras carry logicType, authId, noRequirePhone and passVerify between the steps and to
     * the panel.
     */
    public WalletRequest walletRequest;

    /**
     * Leaves params and walletRequest null, so they must be assigned through the public fields
     * before a risk check.
     */
    public RiskController() {
    }

    public RiskController(String logicType, WalletRequest walletRequest, Map<String, String> params) {
        this.logicType = logicType;
        this.walletRequest = walletRequest;
        this.params = params;
    }

    public PayPanel getCallback() {
        return callback;
    }

    /**
     * 开始绑定手机号
     */
    private void startBindPhone(Activity activity) {
        // Without a risk intent the phone step is skipped: noRequirePhone is set to "true" and the
        // panel is notified with false.
        Intent intent = ActivityIntents.getRiskIntent(activity);
        if (intent == null) {
            skipPhoneRequirement(true, activity);
        } else {
            launchActivity(activity, intent, "bindphone", 101);
        }
    }


    /**
     * 生成错误描述
     *
     * @return 错误描述
     */
    private String buildErrorMessage() {
        // Example: logicType "PASS_CHECK" gives "risk error PASS_CHECK", while a null or empty
        // logicType gives "risk error " with its trailing space.
        String errorMessage;
        if (!TextUtils.isEmpty(logicType)) {
            errorMessage = "risk error " + logicType;
        } else {
            errorMessage = "risk error ";
        }
        return errorMessage;
    }


    /**
     * 启动帐号验证
     */
    private void startValidation(Activity activity) {
        // Unlike the bind-phone step, a missing intent here notifies true. A present intent goes
        // through openPicCheckActivity so that the decoded verifyParams fields are attached.
        Intent intent = ActivityIntents.getRiskIntent(activity);
        if (intent == null) {
            notifyResult(true);
        } else {
            openPicCheckActivity(activity, intent, "validation", 101);
        }
    }

    private void clearAuthParams() {
        // Removes extras a previous run may have left: authId from showAuthRiskDialog,
        // noRequirePhone from skipPhoneRequirement and passVerify from validation. Without this
        // they would carry into the new check.
        if (walletRequest != null && walletRequest.extras != null) {
            walletRequest.extras.remove("authId");
            walletRequest.extras.remove("noRequirePhone");
            walletRequest.extras.remove("passVerify");
        }
    }

    /**
     * 开始实名认证
     *
     * @param activity
     */
    public void startRealName(Activity activity) {
        // Public because RiskDialogVerifyListener calls it directly. Its result is judged in
        // onActivityResult against realNameLevel.
        Intent intent = ActivityIntents.getRiskIntent(activity);
        if (intent == null) {
            notifyResult(true);
        } else {
            launchActivity(activity, intent, "realName", 101);
        }
    }

    /**
     * 显示验证失败对话框
     */
    private void showVerifyFailedDialog(final Activity activity) {
        // Shown after a failed auth result (request code 100). Nothing is shown when there is no
        // request.
        if (walletRequest == null) {
            return;
        }

        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("验证失败提示")
                .setContentText("身份验证未通过，请通过验证后再继续支付")
                .setButtonEntity(
                        new ResetCancelEntity(this),
                        new VerifyAuthEntity(this, activity)
                )
                .build(activity);
        // Non-cancelable, like every dialog here, so it can only be left through one of its
        // buttons, each of which holds this controller.
        dialog.setCancelable(false);

        dialog.show();

    }


    /**
     * 提示绑定手机号失败
     */
    private void showBindPhoneFailDialog(final Activity activity) {
        // Shown when the bindphone activity returns any result other than 300.
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("为保障您的支付安全，请再次尝试绑定手机号后继续支付")
                .setButtonEntity(
                        new AlertOkButtonEntity(this, activity),
                        new RebindAccountButtonEntity(this, activity)
                )
                .build(activity);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 提示正规化失败对话框
     */
    private void showNormalizeFailDialog(final Activity activity) {
        // Shown when the normalize activity returns any result other than 400. It reuses the
        // bind-phone wording.
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("为保障您的支付安全，请再次尝试绑定手机号后继续支付")
                .setButtonEntity(
                        new AlertRetryButtonEntity(this, activity),
                        new BindAccountButtonEntity(this, activity)
                )
                .build(activity);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 提示版本过低对话框
     */
    private void showVersionTooLowDialog(final Activity activity) {
        String contentText;
        if (TextUtils.isEmpty(riskText)) {
            contentText = "当前版本过低，请尝试升级到最新版本后继续支付";
        } else {
            contentText = riskText;
        }

        ContinueButtonEntity continueEntity = new ContinueButtonEntity(this, activity);
        FeedbackButtonEntity feedbackEntity = new FeedbackButtonEntity(this, activity);

        CommonDialog.Builder builder = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText(contentText);

        // Example: with answerUrl null only the continue button appears; with any non-empty URL
        // both the continue and feedback buttons appear.
        if (TextUtils.isEmpty(answerUrl)) {
            builder.setMaxButtonEntities(continueEntity);
        } else {
            builder.setMaxButtonEntities(continueEntity, feedbackEntity);
        }

        Dialog dialog = builder.build(activity);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示重新登录对话框
     */
    private void showReloginDialog(final Activity activity) {

        // Shown when the login activity returns any result other than 200.
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("为保障您的支付安全，请再次尝试重新登录后继续支付")
                .setButtonEntity(
                        new AcknowledgeEntity(this, activity),
                        new ReloginButtonEntity(this, activity)
                )
                .build(activity);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 显示帐号验证失败对话框
     */
    private void showAccountVerifyFailedDialog(Activity activity) {
        // Shown when validation returns neither 102 nor 600.
        if (walletRequest == null) {
            return;
        }

        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("帐号验证失败")
                .setContentText("身份验证未通过，请通过验证后再继续支付")
                .setButtonEntity(
                        new AuthCancelEntity(this),
                        new RetryVerifyEntity(this, activity)
                )
                .build(activity);

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 显示身份验证失败对话框
     */
    private void showIdentityVerifyFailedDialog(Activity activity) {
        // Shown for every failed real-name outcome, including a 500 result whose required level
        // flag is false.
        if (walletRequest == null) {
            return;
        }

        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("验证失败提示")
                .setContentText("身份验证未通过，请通过验证后再继续支付")
                .setButtonEntity(
                        new RiskCancelEntity(this),
                        new RiskVerifyEntity(this, activity)
                )
                .build(activity);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 通知结果
     *
     * @param result 传给回调的结果标志
     */
    private void notifyResult(boolean result) {
        // This is the only place that calls callback.complete; the flag and walletRequest are
        // passed on unchanged.
        if (callback != null) {
            callback.complete(result, walletRequest);
        }
    }

    /**
     * 执行错误信息
     *
     * @param activity 当前面板界面
     * @param msg      信息
     */
    private void finishWithError(Activity activity, String msg) {
        // Reports the error with the fixed codes 3 and 119102, then finishes the activity unless
        // it is null or already finishing.
        PolyActivity.reportError(3, 119102, msg);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    /**
     * 显示图形验证码
     *
     * @param intent
     */
    private void openPicCheckActivity(final Activity activity, Intent intent, String action, int requestCode) {
        // Launches like launchActivity but omits realNameLevel. It adds ak, scene and type from
        // the decoded verifyParams, each only when present and non-empty.
        this.action = action;
        intent.putExtra("cmd", action);
        intent.putExtra("taskId", activity.getTaskId());
        try {
            if (!TextUtils.isEmpty(verifyParams)) {
                String vp = ParamCodec.decode(verifyParams);
                JSONObject jsonobject = new JSONObject(vp);
                Logger.info("RiskController#openPicCheckActivity#mVerifyParams:" + jsonobject.toString());
                String ak = jsonobject.optString("ak", "");
                String scene = jsonobject.optString("scene", "");
                String type = jsonobject.optString("type", "");
                if (!TextUtils.isEmpty(ak)) {
                    intent.putExtra("ak", ak);
                }
                if (!TextUtils.isEmpty(scene)) {
                    intent.putExtra("scene", scene);
                }
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra("type", type);
                }
            }
        } catch (Exception e) {
            // A decode or JSON failure only drops those three extras; the activity is still
            // started below.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(verifyExtraData)) {
            intent.putExtra("tplExtraCode", verifyExtraData);
        }
        activity.startActivityForResult(intent, requestCode);

    }


    /**
     * 显示因子block弹窗
     *
     * @param activity
     * @param logicType
     * @param factorCallback
     */
    private void showFactorBlock(final Activity activity, final String logicType, final FactorCallback factorCallback) {
        // With empty verifyParams no dialog appears and factorCallback is never called, so the
        // caller gets no result.
        if (TextUtils.isEmpty(verifyParams)) {
            return;
        }
        try {
            String vp = ParamCodec.decode(verifyParams);
            JSONObject jsonobject = new JSONObject(vp);
            Logger.info("RiskController#doFactorBlock#mVerifyParams:" + jsonobject.toString());
            String title = jsonobject.optString("title", "");
            String content = jsonobject.optString("content", "");
            String leftButton = jsonobject.optString("leftButton", "");
            String rightButton = jsonobject.optString("rightButton", "");
            final String answerUrl = jsonobject.optString("answerUrl", "");
            String factorTag = jsonobject.optString("factorTag", "");
            // Event 236 is reported with the logic type and factor tag before the dialog is built.
            StatisticsReporter.report(new StatisticsEvent("236")
                    .put("logicType", logicType)
                    .put("factorTag", factorTag));
            // All texts come from the decoded JSON and default to empty strings. Only the right
            // button receives answerUrl, read from the JSON and not from the field.
            Dialog dialog = new CommonDialog.Builder()
                    .setTitleText(title)
                    .setContentText(content)
                    .setButtonEntity(
                            new FactorLeftButtonEntity(this, leftButton, logicType, factorTag, factorCallback, activity),
                            new FactorRightButtonEntity(this, rightButton, logicType, factorTag, factorCallback, activity, answerUrl)
                    )
                    .build(activity);

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            // Any decode, parse or build error leaves no dialog and no callback invocation.
            e.printStackTrace();
        }
    }

    /**
     * 二次授权风控弹窗
     */
    private void showAuthRiskDialog(final Activity activity, final String logicType) {
        // authId is read before the callback check, so params must be non-null even when callback
        // is null.
        final String authId = params.get("authId");
        if (callback == null) {
            return;
        }

        if (walletRequest != null && walletRequest.extras != null) {
            walletRequest.extras.putString("logicType", logicType);
            walletRequest.extras.putString("authId", authId);
            // The value is read back after being stored. A missing or empty authId ends the flow
            // with notifyResult(true) and no dialog.
            if (TextUtils.isEmpty(walletRequest.extras.getString("authId"))) {
                notifyResult(true);
                return;
            }

            // The intent is not launched here; it only decides between showing the dialog and
            // ending the flow with true.
            Intent intent = ActivityIntents.getAuthIntent(activity);
            if (intent == null) {
                notifyResult(true);
            } else {
                // Event 230 is reported immediately before each account-risk dialog is shown.
                StatisticsReporter.report(new StatisticsEvent("230"));
                Dialog dialog = new CommonDialog.Builder()
                        .setTitleText("帐号风险提示")
                        .setContentText("当前帐号存在风险，请完成本人身份验证后再继续支付")
                        .setButtonEntity(
                                new CancelVerifyEntity(this),
                                new VerifyRiskEntity(this, activity)
                        )
                        .build(activity);

                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }


    /**
     * 风控弹窗
     */
    private void showRiskDialog(final Activity activity, final String logicType) {
        if (callback == null) {
            return;
        }

        // Without a request or its extras nothing is shown and the callback is never notified.
        if (walletRequest != null && walletRequest.extras != null) {
            walletRequest.extras.putString("logicType", logicType);

            Intent intent = ActivityIntents.getRiskIntent(activity);
            if (intent == null) {
                notifyResult(true);
            } else {
                StatisticsReporter.report(new StatisticsEvent("230"));
                Dialog dialog = new CommonDialog.Builder()
                        .setTitleText("帐号风险提示")
                        .setContentText("当前帐号存在风险，请完成本人身份验证后再继续支付")
                        .setButtonEntity(
                                new RiskDialogCancelButton(this),
                                new RiskDialogVerifyButton(this, activity)
                        )
                        .build(activity);

                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }


    /**
     * 启动正规化
     */
    private void startNormalize(Activity activity) {
        Intent intent = ActivityIntents.getRiskIntent(activity);
        if (intent == null) {
            skipPhoneRequirement(true, activity);
        } else {
            launchActivity(activity, intent, "normalize", 101);
        }
    }

    /**
     * 检查风控。风控结果分发入口
     *
     * @param activity   面板界面
     * @param logicType  类型
     * @param callback   调起方
     */
    public void startRiskCheck(Activity activity, String logicType, PayPanel callback) {
        // The callback must be stored first, since any branch of the dispatch may notify it at
        // once.
        this.callback = callback;

        clearAuthParams();

        dispatchLogicType(logicType,activity);
    }

    /**
     * 功能：因子验证的能力 -- 多因子防控使用。
     *
     * @param activity
     * @param logicType
     * @param verifyParams
     * @param callback
     */
    public void handleFactorFlow(final Activity activity, final String logicType, String verifyParams, final PayPanel callback) {
        // Both values are stored on the controller even when nothing else happens. The callback
        // argument is not stored in the callback field; it only reaches RiskVerifyCallback for
        // FACTOR_ALERT, and any other logic type or empty argument does nothing.
        this.logicType = logicType;
        this.verifyParams = verifyParams;
        if (!TextUtils.isEmpty(verifyParams) && !TextUtils.isEmpty(this.logicType)) {
            if (TextUtils.equals(logicType, "FACTOR_BLOCK")) {
                showFactorBlock(activity, logicType, new ErrorFallbackCallback(this));
            } else if (TextUtils.equals(logicType, "FACTOR_ALERT")) {
                showFactorAlert(activity, logicType, new RiskVerifyCallback(this, callback));
            }
        }
    }

    /**
     * Matching is case-sensitive, and an unknown or null logic type does nothing, leaving the
     * callback unnotified.
     */
    private void dispatchLogicType(String logicType,Activity activity){
        Logger.info("RiskController#doLogicType:" + logicType);
        if (TextUtils.equals(logicType, "LOGIN_REQUIRED")
                || TextUtils.equals(logicType, "PHONE_REQUIRED")
                || TextUtils.equals(logicType, "LOGIN_NORMALIZATION")) {
            // Only the version-too-low dialog, which startLogin may show, uses riskText and
            // answerUrl.
            riskText = params.get("riskTextual");
            answerUrl = params.get("answerUrl");
            routeLogicType(logicType, activity);
        }else if (TextUtils.equals(logicType, "PASS_CHECK") || TextUtils.equals(logicType, "PASS_CHECK_FACE")) {
            //二次授权风控弹窗
            showAuthRiskDialog(activity, logicType);
        }else if (TextUtils.equals(logicType, "PASS_CHECK_VERIFY")) {
            // Both are stored before the dialog appears because launchActivity reads them when the
            // realName activity is started from it.
            realNameLevel = NumberUtils.parseInt(params.get("realNameLevel"), "0");
            verifyExtraData = params.get("verifyExtraData");
            //风控弹窗
            showRiskDialog(activity, logicType);
        }else if (TextUtils.equals(logicType, "PASS_CHECK_PIC")) {
            //帐号风控弹窗
            verifyExtraData = params.get("verifyExtraData");
            // Stored here so that openPicCheckActivity can decode it when validation starts.
            verifyParams = params.get("verifyParams");
            showAccountRiskDialog(activity, logicType);
        } else if (TextUtils.equals(logicType, "FACTOR_BLOCK")) {
            //因子block弹窗
            verifyParams = params.get("verifyParams");
            // Dispatch pairs the factor block with RiskBlockCallback, while handleFactorFlow uses
            // ErrorFallbackCallback for the same dialog.
            showFactorBlock(activity, logicType, new RiskBlockCallback(this, activity));
        } else if (TextUtils.equals(logicType, "FACTOR_ALERT")) {
            //因子alert弹窗
            verifyParams = params.get("verifyParams");
            showFactorAlert(activity, logicType, new RiskRefreshCallback(this));
        }
    }


    /**
     * 启动登录
     */
    private void startLogin(final Activity activity) {
        // Unlike the other steps, a missing risk intent here shows the version-too-low dialog
        // instead of notifying the panel.
        Intent intent = ActivityIntents.getRiskIntent(activity);
        if (intent == null) {
            showVersionTooLowDialog(activity);
        } else {
            launchActivity(activity, intent, "login", 101);
        }
    }

    /**
     * 帐号风控弹窗
     */
    private void showAccountRiskDialog(final Activity activity, final String logicType) {
        // Used for PASS_CHECK_PIC. It follows the same checks as showRiskDialog but with different
        // button entities.
        if (callback == null) {
            return;
        }

        if (walletRequest != null && walletRequest.extras != null) {
            walletRequest.extras.putString("logicType", logicType);

            Intent intent = ActivityIntents.getRiskIntent(activity);
            if (intent == null) {
                notifyResult(true);
            } else {
                StatisticsReporter.report(new StatisticsEvent("230"));
                Dialog dialog = new CommonDialog.Builder()
                        .setTitleText("帐号风险提示")
                        .setContentText("当前帐号存在风险，请完成本人身份验证后再继续支付")
                        .setButtonEntity(
                                new CancelButtonEntity(this),
                                new VerifyButtonEntity(this, activity)
                        )
                        .build(activity);

                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * launchActivity
     */
    private void launchActivity(Activity activity, Intent intent, String action, int requestCode) {
        // Action is recorded before the launch because onActivityResult reads it back. Every
        // caller passes 101, the request code onActivityResult expects for these actions.
        this.action = action;
        intent.putExtra("cmd", action);
        intent.putExtra("taskId", activity.getTaskId());
        intent.putExtra("realNameLevel", realNameLevel);
        if (!TextUtils.isEmpty(verifyExtraData)) {
            intent.putExtra("tplExtraCode", verifyExtraData);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 显示因子alert弹窗
     *
     * @param activity
     * @param logicType
     * @param factorCallback
     */
    private void showFactorAlert(final Activity activity, final String logicType, final FactorCallback factorCallback) {
        if (TextUtils.isEmpty(verifyParams)) {
            return;
        }
        try {
            String vp = ParamCodec.decode(verifyParams);
            JSONObject jsonobject = new JSONObject(vp);
            Logger.info("RiskController#doFactorAlert#mVerifyParams:" + jsonobject.toString());
            String title = jsonobject.optString("title", "");
            String content = jsonobject.optString("content", "");
            String leftButton = jsonobject.optString("leftButton", "");
            String rightButton = jsonobject.optString("rightButton", "");
            String factorTag = jsonobject.optString("factorTag", "");
            StatisticsReporter.report(new StatisticsEvent("236")
                    .put("logicType", logicType)
                    .put("factorTag", factorTag));
            Dialog dialog = new CommonDialog.Builder()
                    .setTitleText(title)
                    .setContentText(content)
                    .setButtonEntity(
                            new LogicLeftButtonEntity(this, leftButton, logicType, factorTag, factorCallback, activity),
                            new LogicRightButtonEntity(this, rightButton, logicType, factorTag, factorCallback, activity)
                    )
                    .build(activity);

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动对应的处理器
     *
     * @param logicType 处理器类型
     * @param activity
     */
    private void routeLogicType(String logicType, Activity activity) {
        // Case-insensitive, but it is only reached from dispatchLogicType with the three exact
        // upper-case names.
        if ("LOGIN_REQUIRED".equalsIgnoreCase(logicType)) {
            startLogin(activity);
        } else if ("LOGIN_NORMALIZATION".equalsIgnoreCase(logicType)) {
            startNormalize(activity);
        } else if ("PHONE_REQUIRED".equalsIgnoreCase(logicType)) {
            startBindPhone(activity);
        }
    }

    /**
     * The authId comes from the request argument, not the walletRequest field. The launch uses
     * request code 100, which onActivityResult handles separately, and a missing auth intent
     * notifies true.
     */
    public void startPayAuth(final Activity activity, final WalletRequest request) {

        Intent intent = ActivityIntents.getAuthIntent(activity);
        if (intent != null) {
            intent.putExtra("EXTRA_PARAM_AUTH_ID",
                    request.extras.getString("authId"));
            activity.startActivityForResult(intent, 100);
        } else {
            notifyResult(true);
        }
    }

    /**
     * 按需标记不再要求手机号，并通知结果
     *
     * @param skip     跳过
     * @param activity 面板页面
     */
    private void skipPhoneRequirement(boolean skip, Activity activity) {
        // With skip false the extras stay untouched. The panel is notified with false in both
        // cases.
        if (skip) {
            walletRequest.extras.putString("noRequirePhone", "true");
        }

        notifyResult(false);
    }


    /**
     * 面板页面返回结果通知
     *
     * @param activity    面板页面
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // For request code 101, a non-OK result or null data produces no dialog and no
        // notification.
        if (101 == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            String action = this.action;
            // Defaults to -1 when the extra is missing, which fails every success check below.
            int result = data.getIntExtra("resultCode", -1);

            Logger.info("RiskController#onActivityResult#action:" + action + ",result:" + result);

            // Example: action "login" with result 200 saves the verified flag and notifies false;
            // result 300 under "login" shows the relogin dialog.
            if ("login".equalsIgnoreCase(action)) {
                if (200 == result) {
                    RiskStorage.saveVerified(true);
                    skipPhoneRequirement(false, activity);
                } else {
                    showReloginDialog(activity);
                }
            } else if ("bindphone".equalsIgnoreCase(action)) {
                if (300 == result) {
                    RiskStorage.saveVerified(true);
                    skipPhoneRequirement(false, activity);
                } else {
                    showBindPhoneFailDialog(activity);
                }
            } else if ("normalize".equalsIgnoreCase(action)) {
                if (400 == result) {
                    RiskStorage.saveVerified(true);
                    skipPhoneRequirement(false, activity);
                } else {
                    showNormalizeFailDialog(activity);
                }
            } else if ("realName".equals(action)) {
                // 102 notifies true without reading either level flag.
                if (102 == result) {
                    notifyResult(true);
                } else if (500 == result) {
                    boolean junior = data.getBooleanExtra("juniorRealNameSuc", false);
                    boolean senior = data.getBooleanExtra("seniorRealNameSuc", false);
                    Logger.info("RiskController#onActivityResult#realName:" + action + "juniorRealNameSuc:" + junior + ",seniorRealNameSuc:" + senior);
                    // Example: with level 0, result 500 and senior false, the identity dialog is
                    // shown even if junior is true; with level 1, junior true is enough.
                    if (realNameLevel == 0) {
                        if (senior) {
                            notifyResult(false);
                        } else {
                            showIdentityVerifyFailedDialog(activity);
                        }
                    } else {
                        if (junior) {
                            notifyResult(false);
                        } else {
                            showIdentityVerifyFailedDialog(activity);
                        }
                    }

                } else {
                    showIdentityVerifyFailedDialog(activity);
                }
            } else if ("validation".equals(action)) {
                if (102 == result) {
                    notifyResult(true);
                } else if (600 == result) {
                    // The ds and tk extras are wrapped in a JSON object, encoded as UTF-8 Base64
                    // without line breaks, and stored as passVerify; clearAuthParams removes it on
                    // the next check.
                    try {
                        String ds = data.getStringExtra("ds");
                        String tk = data.getStringExtra("tk");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ds", ds);
                        jsonObject.put("tk", tk);
                        // 验证结果含令牌，不写入日志
                        Logger.info("RiskController#onActivityResult#ACTION_VALIDATION");
                        String encode;
                        encode = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                        walletRequest.extras.putString("passVerify", encode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Still notified with false if building passVerify threw, in which case
                    // passVerify is not set.
                    notifyResult(false);
                } else {
                    showAccountVerifyFailedDialog(activity);
                }
            }
        } else if (requestCode == 100 && data != null) {
            // Only this code decides the outcome: 0 notifies false, and anything else, including a
            // missing extra (-1), shows the verify-failed dialog. resultCode is not checked for
            // this request.
            int resultKeyCode = data.getIntExtra("RESULT_KEY_CODE", -1);
            data.getStringExtra("RESULT_KEY_MSG");

            if (resultKeyCode != 0) {
                showVerifyFailedDialog(activity);
            } else {
                notifyResult(false);
            }

        }

    }

    // Static accessors for the dialog button listeners and callbacks of this package.

    public static void finishWithError(RiskController c, Activity activity, String msg) {
        // These static forwarders let the button entities and callbacks of this package reach the
        // private steps; each needs a non-null controller.
        c.finishWithError(activity, msg);
    }

    public static void handleRisk(RiskController c, Activity activity, WalletRequest request) {
        // Uses the given request for the authId while still notifying through the controller's own
        // callback.
        c.startPayAuth(activity, request);
    }

    public static String getErrorMessage(RiskController c) {
        return c.buildErrorMessage();
    }

    public static WalletRequest getWalletRequest(RiskController c) {
        return c.walletRequest;
    }

    public static PayPanel getCallback(RiskController c) {
        return c.callback;
    }

    public static String getAnswerUrl(RiskController c) {
        return c.answerUrl;
    }

    public static void notifyResult(RiskController c, boolean result) {
        c.notifyResult(result);
    }

    public static void startLogin(RiskController c, Activity activity) {
        c.startLogin(activity);
    }

    public static void startNormalize(RiskController c, Activity activity) {
        c.startNormalize(activity);
    }

    /**
     * Re-enters the bind-phone step, with the same intent fallback as the original launch.
     */
    public static void startRebindAccount(RiskController c, Activity activity) {
        c.startBindPhone(activity);
    }

    public static void startValidation(RiskController c, Activity activity) {
        c.startValidation(activity);
    }

    /**
     * Same as calling startRealName directly.
     */
    public static void startVerify(RiskController c, Activity activity) {
        c.startRealName(activity);
    }

    /**
     * Receives the outcome of a factor dialog's buttons. The entry point picks the implementation:
     * RiskBlockCallback or RiskRefreshCallback from dispatch, ErrorFallbackCallback or
     * RiskVerifyCallback from handleFactorFlow.
     */
    public interface FactorCallback {
        /**
         * 结束回调
         *
         * @param activity 面板页面
         */
        public void onFinish(Activity activity);

        /**
         * 结束回调
         *
         * @param activity 面板页面
         * @param data     回调信息
         */
        public void onFinishWithAction(Activity activity, String data);
    }
}
