/*
 * Shows the slide-up panel for opening an automatic signing agreement. start loads channels
 * through SignApi, renders one ChannelItemView per channel and animates the board height, and the
 * sign button sends the selected channel to SignApi.sign. When the server asks for channel signing
 * on the Alipay channel, the sign string goes to IChannelAuth, and the view waits for its callback
 * or for onRestart to trigger a status query. Each outcome ends in handleResult or reportResult,
 * which either resets the panel for another try or dispatches a type, code and message, removes
 * the view and finishes the host activity. Helper listener and task classes reach this state
 * through the static accessors at the end.
 */
package com.baidu.poly3.widget.autosign;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.core.exception.EmptyChannelException;
import com.baidu.poly3.core.error.ErrorDetail;
import com.baidu.poly3.core.staydialog.StayDialogController;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.api.SignApi;
import com.baidu.poly3.statistics.ClickStatistics;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.DensityUtils;
import com.baidu.poly3.util.InstallUtils;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.check.SignChecker;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.PolyFrameLayout;
import com.baidu.poly3.widget.ProgressButton;
import com.baidu.poly3.widget.PopupDialog;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;
import com.baidu.poly3.widget.duvip.RunTextView;
import com.baidu.poly3.widget.toast.LoadingToastHelper;
import com.baidu.poly3.widget.toast.LoadingToastView;
import com.baidu.poly3.widget.toast.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 数字签约面板
 */
public class AutoSignView extends FrameLayout implements View.OnClickListener {

    public PolyFrameLayout channelBoard;
    public Animation slideInAnimation;
    public RelativeLayout popView;
    public TextView mTitleText;
    public LoadingToastView toastHandle;
    public View backgroundView;
    public RelativeLayout priceLayout;
    public FrameLayout tipContent;
    public TextView tipText;
    public PopupDialog popupWindow;
    public LinearLayout channelListLayout;
    public Animation slideOutAnimation;
    public ProgressButton signButton;
    public SignLoadingView loadingView;
    public LinearLayout midContent;
    public RunTextView priceText;
    public StayDialogController stayDialogController;

    public PolyParam polyParam;
    public SignChannel[] channels;
    public IChannelAuth channelAuth;
    public String title = "开通试用";
    public String buttonText = "立即开通";
    public String panelType;
    /**
     * True from the moment Alipay authorization starts until its success callback arrives. After
     * onRestart, RequeryTask reads it to decide whether to query the sign status. It is volatile,
     * so a write from one thread is seen by the thread that reads it.
     */
    public volatile boolean aliPayErrorClosed = false;


    public AutoSignView(Context context) {
        super(context);
        initViews();
    }


    /**
     * 调用服务端接口签约
     *
     * @param payChannel 支付渠道
     */
    private void requestSign(final String payChannel) {
        // The channel is written into the shared PolyParam user params, so the same key is
        // overwritten on every sign request. start or startSign must have set polyParam first.
        final PolyParam polyParam = getPolyParam();
        polyParam.getUserParams().putString("payChannel", payChannel);
        SignApi.getInstance().sign(polyParam, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                ClickStatistics.click("4");
                ClickStatistics.expose("205");
                Logger.d("AutoSignTag", "callToSign#json:" + result.toString());
                dismissToast();
                String signLogicType = result.optString("signLogicType", "");
                String signInfo = result.optString("signInfo", "");
                // Only this pair of values starts Alipay authorization; any other success response
                // just dismisses the toast.
                if ("SING_TO_CHANNLE".equals(signLogicType) && "BAIDU-ALIPAY-WISE".equals(payChannel)) {
                    authAliPay(signInfo);
                }
            }

            @Override
            public void onError(Throwable e, int errNo, String msg) {
                ClickStatistics.click("4");
                StatisticsReporter.report(new StatisticsEvent("1")
                        .put("errMsg", new ErrorDetail("autoSign error --> " + msg, e).getDetail())
                );
                Logger.d("AutoSignTag", "callToSign#e:" + e.getMessage() + ",errNo:" + errNo + ",msg:" + msg);
                dismissToast();
                // Failures show a dialog with the server message. Result 20002 is reported when
                // the dialog is dismissed, or at once if msg is empty.
                showErrorPopup(20002, "errNo:" + errNo + ",msg:" + msg, msg);
            }
        });
    }

    /**
     * 在指定容器中显示加载toast
     *
     * @param msg 提示文案，为空时显示默认文案
     * @param vg  toast容器
     */
    public void showToast(String msg, ViewGroup vg) {

        if (TextUtils.isEmpty(msg)) {
            msg = "加载中";
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The returned handle is kept so dismissToast can close this toast.
        toastHandle = LoadingToastHelper.show(vg, params, msg, -1L);
    }

    /**
     * 消除 Toast
     */
    public void dismissToast() {
        LoadingToastHelper.dismiss(toastHandle);
        // Cleared so a later dismiss does not target a toast that is already closed.
        toastHandle = null;
    }

    /**
     * 展示异常弹窗，弹窗关闭后,上报失败状态
     *
     * @param errNo       错误码
     * @param errorMsg    原始异常信息
     * @param displayText 异常描述
     */
    private void showErrorPopup(final int errNo, final String errorMsg, final String displayText) {
        // An empty display text skips the dialog and reports failure type 1 straight away.
        if (!TextUtils.isEmpty(displayText)) {
            showPopup(displayText, new PopupDismissListener(this, errNo, errorMsg));
        } else {
            reportResult(1, errNo, errorMsg);
        }
    }

    /**
     * 展示弹窗
     */
    private void showPopup(String content, final PopupDialog.DismissListener dismissListener) {
        if (TextUtils.isEmpty(content)) {
            content = getResources().getString(R.string.poly_error_tips);
        }
        // The dialog is built once and then reused. Its text and dismiss listener come from the
        // first call, so later calls show the same content and report the first error code.
        if (popupWindow == null) {
            View view = View.inflate(getContext(), R.layout.default_pop_window, null);
            TextView popTitle = (TextView) view.findViewById(R.id.pop_title);
            popTitle.setText("签约失败");

            TextView pop_button = (TextView) view.findViewById(R.id.pop_button);
            TextView pop_tip = (TextView) view.findViewById(R.id.pop_tips);
            pop_tip.setText(content.trim());
            popupWindow = new PopupDialog(view, WindowManager.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pop_button.setOnClickListener(new DismissClickListener(this));
            popupWindow.setDismissListener(dismissListener);
        }

        // The context must be a PolyAutoSignActivity, or this cast throws ClassCastException.
        Activity activity = (PolyAutoSignActivity) getContext();
        if (!activity.isFinishing()) {
            View rootView = activity.getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            // If the activity is finishing, the dialog is skipped but the listener still fires, so
            // the result is reported either way.
            dismissListener.onDismiss();
        }
    }

    /**
     * 回调签约结果后关闭面板
     *
     * @param type 签约结果类型
     * @param code 签约结果码
     * @param msg  签约信息
     */
    private void reportResult(int type, int code, String msg) {
        // Type 0 marks success (authorization or status check passed), 2 a user cancel or close,
        // and 1 a failure. Only types 0 and 2 send an extra statistics event before the result
        // goes to the cashier callback.
        if (type == 0) {
            StatisticsReporter.report(new StatisticsEvent("202").put(
                    "type", 2).put("panelType", LifeEventController.getInstance().getAutoSignPanelType(polyParam)));
        } else if (2 == type) {
            StatisticsReporter.report(new StatisticsEvent("203")
                    .put("type", 2).put("panelType", LifeEventController.getInstance().getAutoSignPanelType(polyParam)));
        }
        CashierCallbackDispatcher.getInstance().dispatchAutoSignResult(type, code, msg, null);
        finishAfterDetach();
    }

    private void finishAfterDetach() {
        detach();
        // Timing: detach fades the background for 240 ms and removes the view at 240 ms, and the
        // activity finishes at 480 ms, after the removal.
        postDelayed(new FinishActivityTask(this), 480);
        StatisticsReporter.reportType("TYPE_AUTO_SIGN");
    }

    /**
     * 有面板类型时恢复面板状态，否则回调结果并关闭
     */
    private void handleResult(int type, int code, String message) {
        // A null panelType also counts as having a panel type, because only the exact string NONE
        // fails the check. In that case nothing is dispatched and the user can try again.
        if (hasPanelType()) {
            resetSignState();
        } else {
            reportResult(type, code, message);
        }
    }

    private boolean hasPanelType() {
        return !"NONE".equals(panelType);
    }

    /**
     * 开启三方支付宝进行授权
     *
     * @param signInfo 签约串
     */
    private void authAliPay(String signInfo) {
        // Without Alipay installed, the flow ends with failure code 20004 before the flag is set.
        if (!InstallUtils.isAliPayInstalled(getContext())) {
            // 提示客户端没有安装支付宝
            ToastUtil.showSimple(getContext(), "未安装支付宝");
            handleResult(1, 20004, "not install ali pay");
            return;
        }
        // Set before launching Alipay, so that if the user comes back without a callback,
        // onRestart triggers a status query.
        setAliPayErrorClose(true);
        channelAuth.aLiAuth((Activity) getContext(), signInfo, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.d("AutoSignTag", "signToAli#onSuccess:" + result.toString());
                // Cleared first, so a RequeryTask that is already posted does nothing once the
                // callback has arrived.
                setAliPayErrorClose(false);
                handleAliPayResult(result);
            }
        });
    }

    private void handleAliPayResult(JSONObject result) {
        // Result code 10000 maps to success 10001, 60001 maps to user cancel 30003, and anything
        // else, including a null result, maps to failure 20005.
        if (result != null && TextUtils.equals(result.optString("code"), "10000")) {
            reportAndClose(10001, "");
        } else if (result != null && TextUtils.equals(result.optString("code"), "60001")) {
            handleResult(2, 30003, "cancel back from ali pay");
        } else {
            handleResult(1, 20005, "fail back from ali pay");
        }
    }

    private void reportAndClose(int code, String msg) {
        reportResult(0, code, msg);
    }

    /**
     * 获取当前数字签约面板对应的polyParam
     *
     * @return 当前数字签约面板对应的polyParam
     */
    public PolyParam getPolyParam() {
        return polyParam;
    }

    /**
     * 设置当前数字签约面板对应的polyParam
     *
     * @param polyParam 该数字签约面板对应的polyParam
     */
    public void setPolyParam(PolyParam polyParam) {
        this.polyParam = polyParam;
    }

    /**
     * Returns the first channel whose selected flag is 1. Returns null when channels are not
     * loaded, are empty, or none is selected.
     */
    public SignChannel getSelectEntity() {
        if (channels == null || channels.length == 0) {
            return null;
        }
        for (SignChannel signChannel : channels) {
            if (signChannel.getSelected() == 1) {
                return signChannel;
            }
        }
        return null;
    }

    public StayDialogController getStayDialogController() {
        // Created on first use, so the channel query, which parses its close-dialog config, and
        // the close button share one instance.
        if (stayDialogController == null) {
            stayDialogController = new StayDialogController();
        }
        return stayDialogController;
    }

    /**
     * 开通按钮及关闭按钮的点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // Sign button: reports the click, then shows the toast over the board and starts button
        // loading before the request. With no selected channel, an empty payChannel is sent.
        if (R.id.poly_sign_button == v.getId()) {
            StatisticsReporter.report(new StatisticsEvent("201").put(
                    "type", 2).put("panelType", LifeEventController.getInstance().getAutoSignPanelType(polyParam)));
            ClickStatistics.click("3");
            SignChannel signChannel = getSelectEntity();
            String payChannel = signChannel != null ? signChannel.getPayChannel() : "";
            showToast("签约中", channelBoard);
            startButtonLoading();
            requestSign(payChannel);
        } else if (R.id.poly_sign_close_button == v.getId()) {
            // Close button: the stay dialog may keep the user on the panel; otherwise the panel
            // closes at once as cancel type 2 with code 30002.
            if (getStayDialogController().shouldShow()) {
                getStayDialogController().show(getContext(), new StayDialogClickListener(this));
            } else {
                reportResult(2, 30002, "");
            }
        }
    }

    private void startButtonLoading() {
        signButton.startLoading();
    }

    /**
     * 显示
     */
    public void show() {
        showPanel();
    }

    private void showPanel() {
        // The middle content stays hidden and the button stays disabled until resetSignState runs
        // after the channel list loads.
        midContent.setVisibility(GONE);
        loadingView.startLoading();
        signButton.setEnable(false);
        popView.setVisibility(VISIBLE);
        popView.startAnimation(slideInAnimation);
        backgroundView.setVisibility(VISIBLE);
        backgroundView.setAlpha(0f);
        // The background fades from alpha 0 to 0.65 over 240 ms, the same length detach uses to
        // fade it out.
        backgroundView.animate().alpha(0.65f).setDuration(240).start();
        // The listener is attached after startAnimation; it only reports an event when the
        // slide-in ends.
        slideInAnimation.setAnimationListener(new SignAnimationListener(this));
        startButtonLoading();
    }

    /**
     * 移除
     */
    public void detach() {
        backgroundView.animate().alpha(0.00f).setDuration(240).start();

        postDelayed(new RemoveViewTask(this), 240);
    }

    private void initViews() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        // The layout is inflated into this view, so every findViewById below searches inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.poly_view_auto_sign_channel_list, this);
        popView = (RelativeLayout) findViewById(R.id.poly_channel_pop_view);
        mTitleText = (TextView) findViewById(R.id.poly_sign_title_text);
        channelBoard = (PolyFrameLayout) findViewById(R.id.poly_channel_board);
        loadingView = (SignLoadingView) findViewById(R.id.poly_sign_loading);
        backgroundView = findViewById(R.id.poly_sign_bg_view);
        channelListLayout = (LinearLayout) findViewById(R.id.channel_list_view);
        signButton = (ProgressButton) findViewById(R.id.poly_sign_button);

        midContent = (LinearLayout) findViewById(R.id.poly_sign_mid_content);
        priceLayout = (RelativeLayout) findViewById(R.id.poly_sign_price_layout);
        priceText = (RunTextView) findViewById(R.id.poly_sign_price_text);
        tipContent = (FrameLayout) findViewById(R.id.poly_sign_tip_content);
        tipText = (TextView) findViewById(R.id.poly_sing_tip_text);
        signButton.setOnClickListener(this);
        findViewById(R.id.poly_sign_close_button).setOnClickListener(this);
    }

    private void resetSignState() {
        // Hides the spinner, restores the button with the server-provided text and shows the
        // middle content. Runs after the channel list loads, and after a failed or cancelled sign
        // when a panel type is set.
        loadingView.hide();
        signButton.stopLoading();
        signButton.setText(buttonText);
        signButton.setEnable(true);
        midContent.setVisibility(VISIBLE);
    }

    /**
     * 请求签约通道列表
     */
    private void queryChannels() {
        final PolyParam param = getPolyParam();
        SignApi.getInstance().queryChannels(param, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.d("AutoSignTag", "requestChannelList onSuccess result=" + result.toString());
                // Missing title or button prompts fall back to the same defaults the fields start
                // with.
                title = result.optString("titlePrompt", "开通试用");
                mTitleText.setText(title);

                buttonText = result.optString("buttonPrompt", "立即开通");
                boolean priceFlag = result.optBoolean("showAmountFlag", false);
                if (priceFlag) {
                    priceLayout.setVisibility(VISIBLE);
                    priceText.setShowPrice(0L);
                } else {
                    priceLayout.setVisibility(GONE);
                }

                JSONArray payChannels = result.optJSONArray("signChannels");
                // An absent or empty signChannels array is routed to onError, which reports code
                // 20001 when no channels were loaded before.
                if (payChannels != null && payChannels.length() > 0) {
                    SignChannel[] signChannels = new SignChannel[payChannels.length()];
                    for (int i = 0; i < payChannels.length(); ++i) {
                        JSONObject channel = payChannels.optJSONObject(i);
                        signChannels[i] = new SignChannel(channel);
                    }
                    // The array is replaced as a whole before rendering, and selection state lives
                    // in these SignChannel objects.
                    channels = signChannels;

                    renderChannels();
                    String prompData = result.optString("signPromptData", "");
                    if (!TextUtils.isEmpty(prompData)) {
                        tipContent.setVisibility(VISIBLE);
                        tipText.setText(prompData);
                    } else {
                        tipText.setVisibility(GONE);
                    }
                    JSONObject closeDialog = result.optJSONObject("closeDialog");
                    getStayDialogController().parse(closeDialog);
                    resetSignState();
                    // Runs after the price and tip visibility is set, because adjustPanelHeight
                    // reads both.
                    adjustPanelHeight();
                    ClickStatistics.expose("204");
                    ClickStatistics.flush();
                } else {
                    onError(new EmptyChannelException("channelList is null"), -1,
                            "request channelList payChannels is null");
                    Logger.info("requestChannelList channelList is null");
                }
            }
            @Override
            public void onError(Throwable e, int errNo, String msg) {
                Logger.d("AutoSignTag", "requestChannelList:e:" + e.getMessage() + ",errNo:" + errNo + ",msg:"
                        + msg);
                // 只有第一次获取失败才上错报错
                if (channels != null) {
                    return;
                }
                StatisticsReporter.report(new StatisticsEvent("1")
                        .put("errMsg",
                                new ErrorDetail("gatewaylist error --> " + msg, e).getDetail()));
                showErrorPopup(20001, "errNo:" + errNo + ",msg:" + msg, msg);
            }
        });

    }

    private void renderChannels() {
        if (channels != null && channels.length > 0) {
            // Rebuilds every item from scratch, so ChannelSelectListener can call this after
            // changing selection flags.
            channelListLayout.removeAllViews();
            for (SignChannel channel : channels) {
                ChannelItemView itemView = new ChannelItemView(getContext());
                itemView.setChannel(channel, new ChannelSelectListener(this, channel));
                channelListLayout.addView(itemView);
            }
        }
    }


    private void adjustPanelHeight() {
        int titleHeight = DensityUtils.dp2px(getContext(), 44);
        int priceHeight = DensityUtils.dp2px(getContext(), 97);
        int tipHeight = DensityUtils.dp2px(getContext(), 46);
        int payHeadHeight = DensityUtils.dp2px(getContext(), 50);
        int channelItem = DensityUtils.dp2px(getContext(), 52);
        int baseHeight = DensityUtils.dp2px(getContext(), 157);
        // Heights in dp: the board animates from 157+44+50=251 to the content height, clamped
        // between one channel (146) and four channels with price and tip (445). With price, tip
        // and two channels the target is 44+50+97+46+2*52=341; six channels give 549, which is
        // clamped to 445.
        int maxHeight = titleHeight + payHeadHeight + priceHeight + tipHeight + channelItem * 4;
        int height = titleHeight + payHeadHeight;

        if (priceLayout != null && priceLayout.getVisibility() == VISIBLE) {
            height += priceHeight;
        }
        if (tipContent != null && tipContent.getVisibility() == VISIBLE) {
            height += tipHeight;
        }
        if (channels != null && channels.length > 0) {
            for (SignChannel channel : channels) {
                height += channelItem;
            }
        }
        int minHeight = titleHeight + payHeadHeight + channelItem;
        fullExpand(baseHeight + titleHeight + payHeadHeight, Math.max(Math.min(height, maxHeight), minHeight));
    }

    private void fullExpand(final int start, final int end) {
        // Animates the board height over 100 ms with an accelerating curve; HeightUpdateListener
        // applies each value.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new HeightUpdateListener(this));
        valueAnimator.setDuration(100).setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }


    /**
     * Entry point for the channel-list flow. polyParam is set before the query because both
     * requests read it.
     */
    public void start(PolyParam polyParam) {
        this.setPolyParam(polyParam);
        queryChannels();
    }

    /**
     * 进入app又跳回来时，重新获取签约状态
     */
    public void onRestart() {
        Logger.d("AutoSignTag", "onRestart");
        // Posted on popView with a 200 ms delay. RequeryTask checks the status only if Alipay has
        // not called back yet.
        popView.postDelayed(new RequeryTask(this), 200);
    }


    /**
     * 发起签约
     *
     * @param polyParam 下单信息
     * @param payChannel 支付渠道
     */
    public void startSign(PolyParam polyParam, final String payChannel) {
        // Skips the channel list: payChannel is sent straight to requestSign.
        this.setPolyParam(polyParam);
        showToast("签约中", this);
        requestSign(payChannel);
    }


    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    public void setChannelAuth(IChannelAuth channelAuth) {
        this.channelAuth = channelAuth;
    }

    /**
     * 检查通道的签约状态
     */
    private void checkSignStatus() {
        // Clears the flag first, so repeated restarts do not start a second query.
        setAliPayErrorClose(false);
        showToast("查询中", this);
        SignChecker.check(getPolyParam(), new SignCheckListener(this));
    }

    public void setAliPayErrorClose(boolean aliPayErrorClose) {
        aliPayErrorClosed = aliPayErrorClose;
    }

    public boolean isAliPayErrorClosed() {
        return aliPayErrorClosed;
    }

    /**
     * These static accessors let the package's listener and task classes read this view's fields
     * and call its private methods.
     */
    public static PopupDialog getPopupWindow(AutoSignView view) {
        return view.popupWindow;
    }

    public static Animation getSlideOutAnimation(AutoSignView view) {
        return view.slideOutAnimation;
    }

    public static SignChannel[] getChannels(AutoSignView view) {
        return view.channels;
    }

    public static void renderChannelsOf(AutoSignView view) {
        view.renderChannels();
    }

    public static PolyFrameLayout getChannelBoard(AutoSignView view) {
        return view.channelBoard;
    }

    public static void recheckSignStatus(AutoSignView view) {
        view.checkSignStatus();
    }

    public static void handleResultOf(AutoSignView view, int type, int code, String message) {
        view.handleResult(type, code, message);
    }

    public static void closeWithCode(AutoSignView view, int code, String msg) {
        view.reportAndClose(code, msg);
    }

    public static void reportResultOf(AutoSignView view, int type, int code, String msg) {
        view.reportResult(type, code, msg);
    }

}
