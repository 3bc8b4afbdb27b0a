/*
 * Process-wide singleton that tracks the cashier page's lifecycle and holds a pool of pending
 * LifeEvents. The page forwards its lifecycle callbacks here: onCreate resets the resume count and
 * drops pending posts, and each onResume posts a LifeEventResumeTask. On a later resume, that task
 * drains the pool through handleLifeEvent, which for a pay-result check shows loading and queries
 * the order through QueryOrderCallback. The class also maps PayConfigManager's panel type and pay
 * mode to a panel code and a statistics channel tag. It decides from fixed channel lists whether a
 * cancel result is intercepted.
 */
package com.baidu.poly3.controller.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.poly3.constant.proguard.NoProguard;
import com.baidu.poly3.paychannel.PayChannelConfig;
import com.baidu.poly3.core.config.PayConfigManager;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.PayStatKeys;
import com.baidu.poly3.util.RuntimeFlags;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.check.SignChecker;
import com.baidu.poly3.widget.PayPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifeEventController implements ILifeEvent, NoProguard {
    public static final int PAY_PANEL_DIRECT = 3;
    public static final int PAY_PANEL_HALF = 1;
    public static final int PAY_PANEL_INNER = 2;
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes other threads see
     * a fully built object once the reference is set.
     */
    public static volatile LifeEventController instance;
    public volatile List<LifeEvent> eventPool;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 0 by onCreate and raised by each onResume. The resume task drains only at 2 or
     * more, so the first resume after creation never handles events.
     */
    public int resumeCount = 0;
    /**
     * Name of the latest lifecycle callback; the delayed resume task compares it with ON_RESUME to
     * skip draining if the page paused or stopped during the delay.
     */
    public String currentEvent = "";

    public static LifeEventController getInstance() {
        if (instance == null) {
            synchronized ( LifeEventController.class ) {
                if (instance == null) {
                    instance = new LifeEventController();
                }
            }
        }
        return instance;
    }

    public static String getCurrentEvent(LifeEventController lifeEventController) {
        return lifeEventController.currentEvent;
    }

    public static void processEvents(LifeEventController lifeEventController, PayPanel payPanel) {
        lifeEventController.drainEventPool(payPanel);
    }

    public static int getResumeCount(LifeEventController lifeEventController) {
        return lifeEventController.resumeCount;
    }

    private void setCurrentEvent(String value) {
        this.currentEvent = value;
        Logger.info("LifeEventController#setCurrentActivityEvent->" + value);
    }

    @Override 
    public void addEvent(LifeEvent event) {
        getEventPool().add(event);
    }

    /**
     * Acts only for one fixed branch ID together with status 0; the query's success is ignored and
     * a failure reports an event through OrderCheckFailCallback.
     */
    public void checkPayStatus(String branchId, int status) {
        if ("BAIDU-BOC-DRMB-WISE".equals(branchId) && status == 0) {
            SignChecker.queryOrderResult(new OrderCheckFailCallback(this));
        }
    }

    @Override 
    public void clearEvent() {
        getEventPool().clear();
    }

    /**
     * Returns 0 only when the user params carry panelType NONE and a non-empty chosenChannel,
     * otherwise 1. Example: NONE with an empty channel gives 1, and null params also give 1.
     */
    public int getAutoSignPanelType(PolyParam polyParam) {
        if (polyParam != null && polyParam.getUserParams() != null) {
            String panelType = polyParam.getUserParams().getString("panelType", "");
            String chosenChannel = polyParam.getUserParams().getString("chosenChannel", "");
            if (TextUtils.equals(panelType, "NONE") && !TextUtils.isEmpty(chosenChannel)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Reads the panel type through the singleton rather than this, then maps 1 to cashiersdk, 2 to
     * innercashiersdk and 3 to directcashiersdk.
     */
    public String getCh() {
        int payPanelType = getInstance().getPayPanelType();
        if (PAY_PANEL_HALF == payPanelType) {
            return "cashiersdk";
        }
        if (PAY_PANEL_INNER == payPanelType) {
            return "innercashiersdk";
        }
        if (PAY_PANEL_DIRECT == payPanelType) {
            return "directcashiersdk";
        }
        return "unknown";
    }

    /**
     * Creates the list on first use, so callers never receive null; add, clear, remove and drain
     * all go through here.
     */
    @Override
    public List<LifeEvent> getEventPool() {
        if (this.eventPool == null) {
            this.eventPool = new ArrayList<>();
        }
        return this.eventPool;
    }

    public int getPayPanelType() {
        return getPayPanelType(PayConfigManager.getInstance().getPanelType(), PayConfigManager.getInstance().getPayMode());
    }

    /**
     * HALF maps to 1. NONE maps to 3 when payMode is DIRECTPAY and to 2 for any other mode. Every
     * other value, null included, falls back to 1.
     */
    public int getPayPanelType(String panelType, String payMode) {
        if ("HALF".equals(panelType)) {
            return PAY_PANEL_HALF;
        }
        return "NONE".equals(panelType) ? "DIRECTPAY".equals(payMode) ? PAY_PANEL_DIRECT : PAY_PANEL_INNER : PAY_PANEL_HALF;
    }

    /**
     * The list is rebuilt on each call. Two entries depend on a scheme pay mode, and more are
     * added only while RuntimeFlags is off. Some IDs may then appear twice, which contains
     * ignores.
     */
    public boolean isCanSupportErrorClose(String payChannel, String payMode) {
        ArrayList<String> channels = new ArrayList<>();
        channels.add("BAIDU-SUPER-WECHAT-WISE");
        channels.add("BAIDU-CHINAPAY-WECHAT");
        channels.add("BAIDU-QUICKPAY");
        channels.add("BAIDU-CHINAPAY-B2C");
        channels.add("BAIDU-BOC-DRMB-WISE");
        if ("SIGN_AND_PAY_SCHEME".equals(payMode) || "AGREEMENT_PAY_PRE_ORDER_CHECK_SCHEME".equals(payMode)) {
            channels.add("BAIDU-ALIPAY-ZHIMA-WISE");
            channels.add("BAIDU-ALIPAY-ZHIMA-DB-WISE");
        }
        if (!RuntimeFlags.isEnabled()) {
            channels.add("BAIDU-ALIPAY-WISE");
            channels.add("BAIDU-ALIPAY-WISE-HUABEI-PAY");
            channels.add("BAIDU-ALIPAY-WISE-HUABEI-INSTALLMENT");
            if ("SIGN_AND_PAY_SDK".equals(payMode) || "AGREEMENT_PAY_PRE_ORDER_CHECK_SDK".equals(payMode)) {
                channels.add("BAIDU-ALIPAY-ZHIMA-WISE");
                channels.add("BAIDU-ALIPAY-ZHIMA-DB-WISE");
            }
            channels.add("BAIDU-BAIFUBAO-WISE");
        }
        return channels.contains(payChannel);
    }

    public boolean isHalfPay() {
        return getPayPanelType() == PAY_PANEL_HALF;
    }

    /**
     * All four checks must hold: result code 2, a channel in the error-close list, the half panel,
     * and isChannelUnsupported. Example: with the flag on, a channel that is in the first list but
     * not the short list is intercepted.
     */
    public boolean isInterceptCancelBack(int resultCode, String payChannel, String payMode) {
        return 2 == resultCode && isCanSupportErrorClose(payChannel, payMode) && isHalfPay() && isChannelUnsupported(payChannel, payMode);
    }

    @Override 
    public void onCreate() {
        setCurrentEvent("ON_CREATE");
        this.resumeCount = 0;
        // a resume check still pending from an earlier cashier page would drain this page's events into that page
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override 
    public void onPause(PayPanel payPanel) {
        setCurrentEvent("ON_PAUSE");
    }

    @Override 
    public void onResume(PayPanel payPanel) {
        setCurrentEvent("ON_RESUME");
        this.resumeCount++;
        if (mainHandler != null) {
            // pending events are handled once the page has stayed resumed for a moment
            mainHandler.postDelayed(new LifeEventResumeTask(this, payPanel), 500L);
        }
    }

    @Override 
    public void onStart(PayPanel payPanel) {
        setCurrentEvent("ON_START");
    }

    @Override 
    public void onStop(PayPanel payPanel) {
        setCurrentEvent("ON_STOP");
    }

    /**
     * Matches by action through LifeEvent.equals; List.remove deletes only the first match, so a
     * duplicated action leaves its later copies queued.
     */
    @Override 
    public void removeEvent(String action) {
        getEventPool().remove(new LifeEvent(action));
    }

    /**
     * Returns true for three fixed channel IDs, for which handleLifeEvent skips the order-result
     * query.
     */
    public boolean shieldedCheckOrder(String branchId) {
        ArrayList<String> channels = new ArrayList<>();
        channels.add("BAIDU-ALIPAY-WISE");
        channels.add("BAIDU-ALIPAY-WISE-HUABEI-PAY");
        channels.add("BAIDU-ALIPAY-WISE-HUABEI-INSTALLMENT");
        return channels.contains(branchId);
    }

    /**
     * Null events, empty actions and a null panel are ignored, and only CHECK_PAY_ORDER_RESULT
     * does anything. For that action it shows loading, reports statistics with the channel tag and
     * full-panel flag, then starts the query.
     */
    public static void handleLifeEvent(LifeEvent event, PayPanel panel) {
        if (event == null || TextUtils.isEmpty(event.getAction()) || panel == null) {
            return;
        }
        if ("CHECK_PAY_ORDER_RESULT".equals(event.getAction())) {
            if (getInstance().shieldedCheckOrder(PayChannelConfig.getInstance().getPayChannel())) {
                return;
            }
            panel.showLoading("支付结果查询中");
            StatisticsReporter.report(new StatisticsEvent("13").put("payChannel", PayChannelConfig.getInstance().getPayChannel()).put(PayStatKeys.KEY_SCENE, 3).put(PayStatKeys.KEY_CH, getInstance().getCh()).put(PayStatKeys.KEY_FULL_PANEL, getInstance().isHalfPay() ? 0 : 1));
            SignChecker.queryOrderResult(new QueryOrderCallback(panel));
        }
    }

    /**
     * Removes each event through the iterator right after handling it, so ignored or unknown
     * events are dropped as well and removal does not break the loop.
     */
    private void drainEventPool(PayPanel payPanel) {
        Iterator<LifeEvent> it = getEventPool().iterator();
        while (it.hasNext()) {
            LifeEvent event = it.next();
            handleLifeEvent(event, payPanel);
            it.remove();
        }
    }

    /**
     * True whenever RuntimeFlags is off. With the flag on, it is true only for channels outside a
     * short list, which grows by two entries for the scheme pay modes.
     */
    private boolean isChannelUnsupported(String payChannel, String payMode) {
        ArrayList<String> channels = new ArrayList<>();
        channels.add("BAIDU-SUPER-WECHAT-WISE");
        channels.add("BAIDU-CHINAPAY-WECHAT");
        channels.add("BAIDU-BOC-DRMB-WISE");
        if ("SIGN_AND_PAY_SCHEME".equals(payMode) || "AGREEMENT_PAY_PRE_ORDER_CHECK_SCHEME".equals(payMode)) {
            channels.add("BAIDU-ALIPAY-ZHIMA-WISE");
            channels.add("BAIDU-ALIPAY-ZHIMA-DB-WISE");
        }
        return !RuntimeFlags.isEnabled() || !channels.contains(payChannel);
    }
}
