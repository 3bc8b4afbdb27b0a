/*
 * Shows the sign-up page for a payment channel. onCreate reads the pay parameters and channel
 * auth, shows a loading toast and asks the server for sign info. A valid reply shows the sign
 * view, whose button either starts Alipay through a result-returning activity or sends a server
 * confirm call with a 5 second timeout. Outcomes are reported through finishWithCode, which passes
 * status, code and message to the cashier dispatcher and then finishes. Two volatile flags settle
 * races: resultReceived between the confirm callback and the timeout handler, and aliPayLaunched
 * between onActivityResult and the restart check.
 */
package com.baidu.poly3.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.poly3.R;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.api.SignApi;
import com.baidu.poly3.util.InstallUtils;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.AgreeNoPwdPayAuthActivity;
import com.baidu.poly3.widget.sign.ApplySignSuccessView;
import com.baidu.poly3.widget.sign.ApplySignView;
import com.baidu.poly3.widget.toast.LoadingToastHelper;
import com.baidu.poly3.widget.toast.LoadingToastView;
import com.baidu.poly3.widget.toast.ToastUtil;

import org.json.JSONObject;

/**
 * 签约开通页面
 */
public class PolyApplySignActivity extends Activity {
    /**
     * Request code for the Alipay sign activity; onActivityResult acts only on results that carry
     * it.
     */
    protected static final int ALI_REQUEST_CODE = 0x002;

    private static final String TAG = "PolySign";

    /**
     * 支付信息
     */
    public PolyParam payParam;

    public String payChannel;

    /**
     * 签约信息
     */
    public String signInfo;
    /**
     * 签约逻辑类型
     */
    public String signLogicType;
    /**
     * 签约成功提示
     */
    public String successTip;


    /**
     * Set once the confirm callback or the timeout has handled the outcome, so whichever arrives
     * second returns early.
     */
    public volatile boolean resultReceived = false;
    /**
     * True from launching Alipay until an OK result arrives; if it is still true 200 ms after a
     * restart, the page ends with code 1002.
     */
    public volatile boolean aliPayLaunched = false;

    /**
     * Created lazily on the main looper by getHandler and set to null in onDestroy.
     */
    public Handler handler;

    /**
     * 签约相关视图
     */
    public ApplySignView signView;
    public LoadingToastView loadingView;
    public RelativeLayout contentLayout;
    public ApplySignSuccessView successView;

    /**
     * 渠道签约处理
     */
    public IChannelAuth channelAuth;


    /**
     * 签约成功
     */
    public View.OnClickListener successClickListener = new AliSignSuccessClickListener(this);

    /**
     * 取消签约
     */
    public View.OnClickListener cancelClickListener = new CancelSignClickListener(this);

    /**
     * 支付宝签约
     */
    public View.OnClickListener aliPayClickListener = new AliPayClickListener(this);

    /**
     * 渠道签约
     */
    public View.OnClickListener channelSignClickListener = new ChannelSignClickListener(this);

    private void hideLoadingView() {
        LoadingToastHelper.dismiss(loadingView);
    }

    /**
     * Alive means not finishing, which lets onCreate stop after readIntentParams has already
     * called finish().
     */
    private boolean isActivityAlive(){
        return !this.isFinishing();
    }

    /**
     * 读取intent参数
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        payParam = intent.getParcelableExtra("key_bundle");
        channelAuth = (IChannelAuth) intent.getSerializableExtra("key_auth_channel");
        // Without channel auth no signing can happen, so it reports status 1, code 1000 and
        // finishes; onCreate then stops because isFinishing is true.
        if (channelAuth == null) {
            CashierCallbackDispatcher.getInstance().dispatchSignResult(1, 1000, "channel auth == null", null);
            finish();
        }
    }

    /**
     * 显示背景蒙层
     */
    private void showBackgroundMask() {
        View bgView = findViewById(R.id.poly_bg);
        bgView.setAlpha(0.65f);
        bgView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading框
     */
    private void showLoadingView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The toast is kept in loadingView so that both sign-info callbacks can dismiss it.
        loadingView = LoadingToastHelper.show(contentLayout, layoutParams, "正在加载...", -1);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * 支付宝签约
     */
    void launchAliPay() {

        // The click listener has already started loading, so a missing Alipay app must reset the
        // view before returning.
        if (!InstallUtils.isAliPayInstalled(this)) {
            ToastUtil.showSimple(this, "未安装支付宝");
            getSignView().reset();
            return;
        }
        // Passes the server's channel, sign info and success tip to the auth activity; its answer
        // comes back through onActivityResult.
        Intent intent = AgreeNoPwdPayAuthActivity.createIntent(this, payChannel, signInfo, channelAuth, getTaskId(), successTip, "SOURCE_SIGN_ABILITY");
        this.startActivityForResult(intent, ALI_REQUEST_CODE);
        // Marked only after starting, so the restart check can tell that Alipay was opened but
        // never answered.
        setAliPayErrorClose(true);
    }


    /**
     * 渠道签约处理
     */
    void requestChannelSign() {

        // Clears the flag so a retry after an earlier error is handled again, then arms the 5 s
        // timeout, removing any earlier one so only one is pending.
        setResultReceived(false);
        Bundle bundle = new Bundle();
        bundle.putString("signInfo", signInfo);
        getHandler().removeMessages(1);
        getHandler().sendEmptyMessageDelayed(1, 5 * 1000L);
        SignApi.getInstance().confirmSign(bundle, new Callback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // If the timeout already fired, the page is finishing with code 1001, so a late
                // success is dropped.
                if (isResultReceived()) {
                    return;
                }
                getHandler().removeMessages(1);
                setResultReceived(true);
                ToastUtil.showSimple(PolyApplySignActivity.this, "开通成功");
                getSignView().setVisibility(View.GONE);
                finishWithCode(0, 0, "  sign success server");
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                if (isResultReceived()) {
                    return;
                }
                // Unlike success, an error keeps the page open and resets the button, so the user
                // can tap again and call this method anew.
                setResultReceived(true);
                getHandler().removeMessages(1);
                ToastUtil.showSimple(PolyApplySignActivity.this, "开通失败,请重试");
                getSignView().reset();
            }
        });
    }


    /**
     * 请求回调完成
     *
     * @param code 回调码
     */
    void finishWithCode(int status, int code, String msg) {
        // In this class's calls, status 0 marks success and 1 failure; code 1000 means cancel or a
        // sign-info failure, 1001 a timeout and 1002 a missing Alipay result.
        CashierCallbackDispatcher.getInstance().dispatchSignResult(status, code, msg, null);
        this.finish();
    }

    /**
     * 获取签约信息
     */
    private void fetchSignInfo() {
        // The loading toast is dismissed on both success and error before the sign view appears or
        // the page closes.
        SignApi.getInstance().applySign(payParam, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                hideLoadingView();
                // optString returns an empty string for a missing key, so all three fields must be
                // present and non-empty; otherwise the page ends with code 1000.
                if (result != null &&
                        !TextUtils.isEmpty(result.optString("signInfo")) &&
                        !TextUtils.isEmpty(result.optString("signLogicType")) &&
                        !TextUtils.isEmpty(result.optString("payChannel"))) {
                    payChannel = result.optString("payChannel");
                    signInfo = result.optString("signInfo");
                    signLogicType = result.optString("signLogicType");
                    showSignView(result);
                } else {
                    finishWithCode(1, 1000, "server param less ");
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                hideLoadingView();
                finishWithCode(1, 1000, "server apply sign error,msg:" + msg);
            }
        });
    }

    //-------------------------------------------------签约提示信息---------------------------------------//

    private void showSignView(JSONObject result) {
        showBackgroundMask();
        signView = (ApplySignView) findViewById(R.id.poly_apply_sign_view);
        // Prompt texts are optional; without signPromptData the view keeps its layout defaults and
        // successTip stays null.
        if (result != null && result.optJSONObject("signPromptData") != null) {
            JSONObject promptData = result.optJSONObject("signPromptData");
            String color = promptData.optString("guideSignColor", "");
            String title = promptData.optString("guideSignTitleTxt", "");
            String text = promptData.optString("guideSignTxt", "");
            successTip = promptData.optString("signSuccessTxt", "");
            signView.setTitle(title);
            signView.setGuideText(text, color);
        }
        signView.setVisibility(View.VISIBLE);
        signView.getCloseView().setOnClickListener(cancelClickListener);
        // "SING_TO_CHANNLE", compared ignoring case, selects the Alipay path; any other logic type
        // uses the server confirm call.
        signView.getProgressBtn().setOnClickListener("SING_TO_CHANNLE".equalsIgnoreCase(signLogicType) ? aliPayClickListener : channelSignClickListener);
    }


    private void initView() {
        contentLayout = (RelativeLayout) findViewById(R.id.poly_content_view);
        showLoadingView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poly_activity_apply_sign_ability);
        readIntentParams();
        // readIntentParams may already have finished the page when channel auth is missing.
        if (!isActivityAlive()) {
            return;
        }
        initView();
        fetchSignInfo();
    }

    //---------------------------------签约处理部分-------------------------------//

    /**
     * 支付宝签约结果处理
     */
    private void handleAliPayResult(Intent data) {
        if (data != null){
            if(isActivityAlive()) {
                // A missing extra gives -1 and falls through to the generic failure branch; 0
                // means success and 2 a network error.
                int aliCode = data.getIntExtra("result_key_ali_sign_result", -1);
                if (aliCode == 0) {
                    runOnUiThread(new ShowSuccessViewTask(this));
                } else if (2 == aliCode) {//网络问题
                    runOnUiThread(new NetworkErrorResetTask(this));
                    ToastUtil.showSimple(this, "网络异常，请重试");
                } else {//其他异常
                    runOnUiThread(new FailureResetTask(this));
                    ToastUtil.showSimple(this, "开通失败，请重试");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onDestroy");
        // Drops a pending timeout so it cannot report code 1001 after the page is gone.
        getHandler().removeMessages(1);
        handler = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result clears the launched flag; a canceled result leaves it set, so the
        // restart check ends the page with code 1002.
        if (ALI_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onActivityResult");
            setAliPayErrorClose(false);
            handleAliPayResult(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // This also runs after returning from any other app, but the posted task acts only while
        // the Alipay flag is still set.
        Log.d(TAG, PolyApplySignActivity.class.getSimpleName() + ":" + "onRestart");
        //从支付宝返回，若200ms后未收到签约回调，则关闭签约页面
        contentLayout.postDelayed(new AliPayTimeoutTask(this), 200L);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG + ":" + PolyApplySignActivity.class.getSimpleName() + ":" + "onStop");
    }

    public Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper, so timeout messages run on the UI thread whichever thread
            // calls this.
            handler = new SignTimeoutHandler(this, Looper.getMainLooper());
        }
        return handler;
    }

    public ApplySignSuccessView getSuccessView() {
        if (successView == null) {
            // Looked up and wired once, and successTip is read at that moment, so showSignView
            // must already have set it.
            successView = (ApplySignSuccessView) findViewById(R.id.poly_apply_sign_success_view);
            successView.setTipText(successTip);
            successView.getSureBtn().setOnClickListener(successClickListener);
        }
        return successView;
    }

    public ApplySignView getSignView() {
        // Found lazily so the click listeners and reset tasks can reach the view even before
        // showSignView assigns it.
        if (signView == null) {
            signView = (ApplySignView) findViewById(R.id.poly_apply_sign_view);
        }
        return signView;
    }

    /**
     * Despite the parameter name, this sets aliPayLaunched: true after Alipay starts and false
     * once an OK result arrives.
     */
    public void setAliPayErrorClose(boolean aliPayErrorClose) {
        this.aliPayLaunched = aliPayErrorClose;
    }

    public boolean isResultReceived() {
        return resultReceived;
    }

    public void setResultReceived(boolean resultReceived) {
        this.resultReceived = resultReceived;
    }

    public boolean isAliPayLaunched() {
        return aliPayLaunched;
    }
}
