/*
 * Runs one checkout inside its activity. start loads the order from /cashier/order, and showOrder
 * fills the title, amount, coupon row, marketing row and one radio button per pay channel. The pay
 * button posts the chosen channel to /cashier/pay. The answer goes either to a RiskController,
 * which later calls complete to resend the same request, or to a channel object that reports back
 * through onResult. Every ending passes through onPayResult, which dispatches the result to the
 * host and finishes the activity. The selected coupon and marketItem are shared panel state: both
 * the price request and the pay request serialize them.
 */
package com.baidu.poly3.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.poly3.R;
import com.baidu.poly3.callback.CashierCallbackDispatcher;
import com.baidu.poly3.controller.RiskController;
import com.baidu.poly3.controller.event.LifeEvent;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;
import com.baidu.poly3.paychannel.PayChannelConfig;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.WalletRequest;
import com.baidu.poly3.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly3.wallet.paychannel.AliPayChannel;
import com.baidu.poly3.wallet.paychannel.AliZhiMaPayChannel;
import com.baidu.poly3.wallet.paychannel.ChannelPayCallback;
import com.baidu.poly3.wallet.paychannel.ChannelPayInfo;
import com.baidu.poly3.wallet.paychannel.DrmbPayChannel;
import com.baidu.poly3.wallet.paychannel.WeChatMiniProgramPayChannel;
import com.baidu.poly3.wallet.paychannel.WeChatPayChannel;
import com.baidu.poly3.widget.coupon.CouponEntity;
import com.baidu.poly3.widget.coupon.CouponListView;
import com.baidu.poly3.widget.hostmarket.MarketItemView;
import com.baidu.poly3.widget.hostmarket.PolyMarketView;
import com.baidu.poly3.widget.toast.LoadingToastHelper;
import com.baidu.poly3.widget.toast.LoadingToastView;
import com.baidu.poly3.widget.toast.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 半屏收银台面板：订单信息、支付渠道、优惠与营销、支付按钮
 */
public class PayPanel extends FrameLayout implements ChannelPayCallback {
    public final Activity activity;
    public PolyParam polyParam;
    public String orderId;
    public long totalAmount;
    public RiskController riskController;
    /**
     * Only one loading view exists at a time, because showLoading dismisses the previous one
     * before it shows a new one.
     */
    public LoadingToastView loadingView;
    /** 风控弹窗被用户取消 */
    public boolean cancelled;
    /** 风控步骤已给出结果，面板等待用户再次操作 */
    public boolean result;
    public TextView titleView;
    public TextView amountView;
    public RadioGroup channelGroup;
    public View payButton;
    /** 面板上选中的优惠券与宿主营销项，随算价与支付发送 */
    public CouponEntity.CouponItem coupon;
    public MarketItem marketItem;

    public PayPanel(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.poly_view_pay_panel, this);
        titleView = findViewById(R.id.poly_pay_title);
        amountView = findViewById(R.id.poly_pay_amount);
        channelGroup = findViewById(R.id.poly_pay_channels);
        payButton = findViewById(R.id.poly_pay_button);
        payButton.setOnClickListener(v -> pay());
        // The close button goes through close(), so it reports a cancellation exactly as the back
        // key does.
        findViewById(R.id.poly_pay_close).setOnClickListener(v -> close());
    }

    /**
     * polyParam must be stored before getUserParam is called, because the order request body is
     * built from the user params. If the load fails, the panel reports an error of type 3 and
     * closes the activity without ever showing the order.
     */
    public void start(PolyParam polyParam) {
        this.polyParam = polyParam;
        showLoading("正在加载...");
        HttpHelper.post("/cashier/order", HttpHelper.toJson(getUserParam()), new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject order) {
                hideLoading();
                showOrder(order);
            }

            @Override
            public void onError(Throwable e, int errNo, String msg) {
                hideLoading();
                PolyActivity.reportError(3, errNo, msg);
                activity.finish();
            }
        });
    }

    /**
     * Missing keys give an empty string or 0 through opt getters. The coupon and marketing rows
     * are built only when their keys are present, so marketItem and coupon stay null otherwise.
     */
    private void showOrder(JSONObject order) {
        orderId = order.optString("orderId");
        totalAmount = order.optLong("totalAmount");
        titleView.setText(order.optString("title"));
        showAmount(totalAmount);
        if (order.has("coupons")) {
            showCoupons(CouponEntity.parseFromJson(order.optJSONObject("coupons")));
        }
        if (order.has("marketItem")) {
            showMarket(MarketItem.parseFromJson(order.optJSONObject("marketItem")));
        }
        JSONArray channels = order.optJSONArray("payChannels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(channel.optString("displayName"));
            button.setTextColor(0xFF222222);
            // The tag holds the channel code, and pay() reads it back from the checked button as
            // the channel to send.
            button.setTag(channel.optString("payChannel"));
            channelGroup.addView(button);
        }
        // The host's chosenChannel is resolved through PayChannelConfig, and the button with that
        // tag is checked. If no button carries the resolved code, the first channel is checked
        // instead.
        String selected = PayChannelConfig.getInstance().resolvePayChannel(getUserParam().getString("chosenChannel"));
        View chosen = channelGroup.findViewWithTag(selected);
        channelGroup.check(chosen != null ? chosen.getId() : channelGroup.getChildAt(0).getId());
        // Action 10 is dispatched once, after the order is on screen, and carries the current pay
        // panel type.
        JSONObject extra = new JSONObject();
        try {
            extra.put("payPanelType", LifeEventController.getInstance().getPayPanelType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CashierCallbackDispatcher.getInstance().dispatchAction(10, 0, extra);
    }

    /**
     * The checked channel is recorded both as the current and the last pay channel. onResult and
     * close later read the current one back from PayChannelConfig.
     */
    private void pay() {
        View checked = channelGroup.findViewById(channelGroup.getCheckedRadioButtonId());
        WalletRequest walletRequest = new WalletRequest();
        walletRequest.orderId = orderId;
        walletRequest.payChannel = (String) checked.getTag();
        walletRequest.userParam = getUserParam();
        PayChannelConfig.getInstance().setPayChannel(walletRequest.payChannel);
        PayChannelConfig.getInstance().setLastPayChannel(walletRequest.payChannel);
        send(walletRequest);
    }

    private void send(final WalletRequest walletRequest) {
        // The button stays disabled until reset() runs or the activity finishes, which keeps a
        // second click from sending a second request.
        payButton.setEnabled(false);
        showLoading("支付中");
        JSONObject body = new JSONObject();
        try {
            // org.json drops a key whose value is null, so when no coupon is chosen the body has
            // no coupon key at all.
            body.put("orderId", walletRequest.orderId).put("payChannel", walletRequest.payChannel).put("extras", HttpHelper.toJson(walletRequest.extras))
                    .put("userParam", HttpHelper.toJson(walletRequest.userParam)).put("coupon", couponJson());
            // Of the marketing item, only guideKey and selectedState reach the server.
            if (marketItem != null) {
                body.put("marketItem", new JSONObject().put("guideKey", marketItem.guideKey).put("selectedState", marketItem.selectedState));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.post("/cashier/pay", body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject answer) {
                hideLoading();
                onPayAnswer(walletRequest, answer);
            }

            @Override
            public void onError(Throwable e, int errNo, String msg) {
                hideLoading();
                CashierCallbackDispatcher.getInstance().dispatchAction(20, errNo, null);
                reset();
                ToastUtil.showSimple(getContext(), msg);
            }
        });
    }

    /**
     * A non-empty logicType means the server wants a risk step first. Its params are flattened
     * into a string map, and the same walletRequest is handed over so complete can resend it
     * unchanged. Otherwise action 20 is dispatched with code 0 and payInfo goes to the channel
     * matched by prefix or exact code. Any other channel ends the checkout with code 3.
     */
    private void onPayAnswer(WalletRequest walletRequest, JSONObject answer) {
        String logicType = answer.optString("logicType");
        if (logicType.length() > 0) {
            Map<String, String> params = new HashMap<>();
            JSONObject json = answer.optJSONObject("params");
            // When params is missing, the loop iterates over an empty object, so the map stays
            // empty.
            for (Iterator<String> it = json != null ? json.keys() : new JSONObject().keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, json.optString(key));
            }
            riskController = new RiskController(logicType, walletRequest, params);
            riskController.startRiskCheck(activity, logicType, this);
            return;
        }
        CashierCallbackDispatcher.getInstance().dispatchAction(20, 0, null);
        String channel = walletRequest.payChannel;
        ChannelPayInfo info = new ChannelPayInfo(channel, answer.optJSONObject("payInfo"));
        if (channel.startsWith("BAIDU-ALIPAY-ZHIMA")) {
            // Channels that hand off to another app register the order check first. The plain
            // AliPay WISE branch does not register it.
            leaveForApp();
            new AliZhiMaPayChannel().pay(activity, info, this);
        } else if (channel.startsWith("BAIDU-ALIPAY-WISE")) {
            new AliPayChannel().pay(activity, info, this);
        } else if ("BAIDU-SUPER-WECHAT-WISE".equals(channel)) {
            leaveForApp();
            new WeChatPayChannel().pay(activity, info, this);
        } else if ("BAIDU-CHINAPAY-WECHAT".equals(channel)) {
            leaveForApp();
            new WeChatMiniProgramPayChannel().pay(activity, info, this);
        } else if ("BAIDU-BOC-DRMB-WISE".equals(channel)) {
            leaveForApp();
            new DrmbPayChannel().pay(activity, info, this);
        } else {
            onPayResult(3, "unsupported pay channel " + channel, "0", "", null, channel);
        }
    }

    /** 跳转第三方应用前登记返回后的订单查询 */
    private void leaveForApp() {
        LifeEventController.getInstance().addEvent(new LifeEvent(LifeEvent.CHECK_PAY_ORDER_RESULT));
    }

    @Override
    public void onResult(int code, String result) {
        onPayResult(code, result, "0", "", null, PayChannelConfig.getInstance().getPayChannel());
    }

    public void onPayResult(int code, String msg, String status, String extraMsg, JSONObject extraInfo, String payChannel) {
        // Once the activity is finishing, later results are dropped. This means only the first
        // ending is ever reported to the host.
        if (activity.isFinishing()) {
            return;
        }
        LifeEventController.getInstance().removeEvent(LifeEvent.CHECK_PAY_ORDER_RESULT);
        LifeEventController.getInstance().checkPayStatus(payChannel, code);
        CashierCallbackDispatcher.getInstance().dispatchAction(30, code, null);
        // The two keys are written into the caller's extraInfo object itself and replace any
        // payChannel or orderId already in it.
        JSONObject extra = extraInfo != null ? extraInfo : new JSONObject();
        try {
            extra.put("payChannel", payChannel).put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CashierCallbackDispatcher.getInstance().dispatchPayResult(code, msg, extra);
        StatisticsReporter.reportType("TYPE_PAY");
        activity.finish();
    }

    /**
     * 风控完成后重新发起支付
     *
     * @param skipped    风控步骤被跳过或不可用
     */
    public void complete(boolean skipped, WalletRequest walletRequest) {
        send(walletRequest);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after a risk step has created a controller; before that they
        // are ignored.
        if (riskController != null) {
            riskController.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void close() {
        // Reports code 2. The message depends on whether setCancelled marked a cancelled risk
        // dialog.
        onPayResult(2, cancelled ? "风控验证取消" : "用户取消支付", "0", "", null, PayChannelConfig.getInstance().getPayChannel());
    }

    public void reset() {
        hideLoading();
        payButton.setEnabled(true);
    }

    public void onCancel() {
        reset();
    }

    public void restorePanel() {
        setVisibility(VISIBLE);
        reset();
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Bundle getUserParam() {
        return polyParam.getUserParams();
    }

    public void showLoading(String msg) {
        hideLoading();
        loadingView = LoadingToastHelper.show(this, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER), msg, -1);
    }

    public void hideLoading() {
        LoadingToastHelper.dismiss(loadingView);
        loadingView = null;
    }

    private void showAmount(long fen) {
        // Amounts are in fen. For example, 1999 is divided by 100.0 and shown as ¥19.99.
        amountView.setText(String.format("¥%.2f", fen / 100.0));
    }

    /** 优惠券：面板上一行显示当前选择，点开为优惠券列表 */
    private void showCoupons(CouponEntity coupons) {
        final TextView row = findViewById(R.id.poly_pay_coupon);
        final CouponListView list = new CouponListView(getContext());
        list.setVisibility(GONE);
        addView(list);
        list.bind(coupons, new CouponListView.CouponListener() {
            @Override
            public void switchCouponPage(boolean show, CouponEntity.CouponItem selected) {
                list.setVisibility(show ? VISIBLE : GONE);
                if (selected != null) {
                    coupon = selected;
                    row.setText(selected.payText);
                    showPrice();
                }
            }

            @Override
            public void onCouponDialogDismiss() {
            }
        });
        // This call runs the listener once with the selection made in bind, so the coupon, the row
        // text and the price are set before the user touches anything.
        list.couponListener.switchCouponPage(false, CouponListView.getSelectedItem(list));
        row.setVisibility(VISIBLE);
        row.setOnClickListener(v -> list.setVisibility(VISIBLE));
    }

    /** 宿主营销：开关后由服务端重新计算价格 */
    private void showMarket(MarketItem item) {
        marketItem = item;
        PolyMarketView market = findViewById(R.id.poly_pay_market);
        market.bind(item);
        market.setListener(new MarketItemView.MarketItemListener() {
            @Override
            public void onPriceResult(CalculatePriceCallBack.Data data) {
                if (data != null && data.statusCode == 0) {
                    showAmount(data.payMoney);
                }
            }

            @Override
            public void calculatePrice(boolean isChecked, MarketItem marketItem, final CalculatePriceCallBack callback) {
                requestPrice(isChecked, callback);
            }
        });
    }

    /** 应付金额：总额减所选优惠券；宿主营销打开时由服务端连同优惠券一起计算 */
    private void showPrice() {
        if (marketItem == null || marketItem.selectedState != 1) {
            showAmount(totalAmount - (coupon != null ? coupon.cutMoney : 0));
            return;
        }
        requestPrice(true, new CalculatePriceCallBack() {
            @Override
            public void onResult(Data data) {
                if (data != null && data.statusCode == 0) {
                    showAmount(data.payMoney);
                }
            }
        });
    }

    /**
     * Network errors reach the callback as null, which is why every caller checks data for null
     * before reading statusCode.
     */
    private void requestPrice(boolean checked, final CalculatePriceCallBack callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId).put("checked", checked).put("coupon", couponJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.post("/cashier/calculatePrice", body, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                CalculatePriceCallBack.Data data = new CalculatePriceCallBack.Data();
                data.statusCode = result.optInt("statusCode");
                data.payMoney = result.optLong("payMoney");
                callback.onResult(data);
            }

            @Override
            public void onError(Throwable e, String msg) {
                callback.onResult(null);
            }
        });
    }

    private JSONObject couponJson() throws JSONException {
        return coupon == null ? null : new JSONObject().put("type", coupon.type).put("payText", coupon.payText).put("cutMoney", coupon.cutMoney);
    }
}
