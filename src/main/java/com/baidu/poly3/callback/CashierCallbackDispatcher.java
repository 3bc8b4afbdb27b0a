/*
 * Routes results from the payment, sign and auto-sign screens back to the caller's listeners
 * through one shared instance. pay, startSign and startAutoSign store the caller's listener in a
 * field and start the matching screen. The screens later call the dispatch methods, which invoke
 * the stored listener once and then clear it, so a second dispatch for the same flow is dropped.
 * Action events differ: their listener stays set across many dispatches and is cleared only when a
 * pay result is dispatched. Starting a new flow of the same kind replaces any listener still
 * waiting.
 */
package com.baidu.poly3.callback;

import android.app.Activity;

import com.baidu.poly3.ICashier;
import com.baidu.poly3.core.config.PayConfigManager;
import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.event.PayEventReporter;
import com.baidu.poly3.listener.PolyActionListener;
import com.baidu.poly3.listener.PolyAutoSignResultListener;
import com.baidu.poly3.listener.PolySignResultListener;
import com.baidu.poly3.statistics.ClickStatistics;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.widget.PolyActivity;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;
import com.baidu.poly3.widget.sign.SignPanelLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierCallbackDispatcher implements ICashier {
    /**
     * The single shared instance is created lazily by getInstance. The listener fields live on it,
     * so they persist between calls made from different screens.
     */
    public static volatile CashierCallbackDispatcher instance;
    public PolyAutoSignResultListener autoSignResultListener;
    public PolyActionListener actionListener;
    public ICashier.PayResultListener payResultListener;
    public PolySignResultListener signResultListener;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the lock keeps
     * two threads from each creating one.
     */
    public static synchronized CashierCallbackDispatcher getInstance() {
        synchronized (CashierCallbackDispatcher.class) {
            if (instance == null) {
                instance = new CashierCallbackDispatcher();
            }
            return instance;
        }
    }

    private void setSignResultListener(PolySignResultListener cashierSignResultListener) {
        this.signResultListener = cashierSignResultListener;
    }

    private void clearSignResultListener() {
        this.signResultListener = null;
    }

    public void setPayResultListener(ICashier.PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Ending a payment also ends its action stream, so a pay result clears both listeners.
     */
    private void clearPayResultListener() {
        this.payResultListener = null;
        clearActionListener();
    }

    public void setActionListener(PolyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void clearActionListener() {
        this.actionListener = null;
    }

    @Override
    public void pay(Activity activity, PolyParam polyParam, ICashier.PayResultListener payResultListener, PolyActionListener actionListener) {
        // The application context, not the activity, goes into the static holder, so that
        // reference does not depend on this activity's lifetime.
        PolyAppContext.setContext(activity.getApplicationContext());
        // User params are filed under the pay key; startSign uses the same key, while
        // startAutoSign uses its own.
        PayConfigManager.getInstance().putUserParams("TYPE_PAY", polyParam.getUserParams());
        setPayResultListener(payResultListener);
        setActionListener(actionListener);
        // Both listeners are stored before the screen starts, so a result dispatched while it is
        // opening still finds them.
        activity.startActivity(PolyActivity.createIntent(activity, polyParam));
    }

    @Override
    public void startSign(Activity activity, PolyParam polyParam, IChannelAuth channelAuth, PolySignResultListener listener) {
        PolyAppContext.setContext(activity.getApplicationContext());
        PayConfigManager.getInstance().putUserParams("TYPE_PAY", polyParam.getUserParams());
        SignPanelLauncher.launch(activity, polyParam, channelAuth);
        // Here the listener is stored only after the sign panel is launched, so a result
        // dispatched before this line would find no listener and be dropped.
        setSignResultListener(listener);
    }

    /**
     * Delivers a sign result at most once. With no listener stored the call does nothing, and
     * after delivery the listener is cleared so repeats are ignored.
     */
    public void dispatchSignResult(int result, int subResult, String resultDesc, JSONObject extraInfo) {
        if (this.signResultListener != null) {
            Logger.info(CashierCallbackDispatcher.class.getSimpleName() + "" + result + ",subCode:" + subResult + ",resultDesc:" + resultDesc);
            this.signResultListener.onResult(result, subResult, resultDesc, extraInfo);
            clearSignResultListener();
        }
    }

    public void dispatchPayResult(int subCode, String subResultDesc, JSONObject extraInfo) {
        if (this.payResultListener != null) {
            Logger.info("" + subCode + ",resultDesc:" + subResultDesc);
            this.payResultListener.onResult(subCode, subResultDesc, extraInfo);
            clearPayResultListener();
        }
    }

    /**
     * Forwards a progress event to the action listener without clearing it. A null extraInfo is
     * replaced by an empty object; a non-null one is changed in place, gaining code and subCode
     * entries, so the caller's own object is modified.
     */
    public void dispatchAction(int event, int subCode, JSONObject extraInfo) {
        if (this.actionListener != null) {
            Logger.info("" + event + ",subCode:" + subCode + ",extraInfo:" + (extraInfo == null ? "" : extraInfo.toString()));
            if (extraInfo == null) {
                extraInfo = new JSONObject();
            }
            try {
                extraInfo.put("code", event);
                extraInfo.put("subCode", subCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.actionListener.onResult(event, subCode, extraInfo);
            // Reporting only runs when an action listener is set, because the whole block is
            // skipped otherwise.
            PayEventReporter.reportPayEvent(event, subCode, extraInfo);
        }
    }

    @Override
    public void startAutoSign(Activity activity, PolyParam polyParam, IChannelAuth channelAuth, PolyAutoSignResultListener polyAutoSignResultListener) {
        PolyAppContext.setContext(activity.getApplicationContext());
        PayConfigManager.getInstance().putUserParams("TYPE_AUTO_SIGN", polyParam.getUserParams());
        ClickStatistics.recordTime("", System.currentTimeMillis());
        // The auto-sign panel type is derived from polyParam and sent with the statistics event
        // before the screen opens.
        int panelType = LifeEventController.getInstance().getAutoSignPanelType(polyParam);
        StatisticsReporter.report(new StatisticsEvent("199").put("panelType", panelType));
        activity.startActivity(PolyAutoSignActivity.createIntent(activity, polyParam, channelAuth));
        setAutoSignResultListener(polyAutoSignResultListener);
    }

    private void setAutoSignResultListener(PolyAutoSignResultListener listener) {
        this.autoSignResultListener = listener;
    }

    private void clearAutoSignResultListener() {
        this.autoSignResultListener = null;
    }

    /**
     * Follows the same one-shot rule as the other result dispatchers: the result is delivered at
     * most once per stored listener.
     */
    public void dispatchAutoSignResult(int errNo, int extErrNo, String errMsg, JSONObject extData) {
        if (this.autoSignResultListener != null) {
            Logger.d("AutoSignTag", "" + errNo + ",subCode:" + extErrNo + ",resultDesc:" + errMsg);
            this.autoSignResultListener.onResult(errNo, extErrNo, errMsg, extData);
            clearAutoSignResultListener();
        }
    }
}
