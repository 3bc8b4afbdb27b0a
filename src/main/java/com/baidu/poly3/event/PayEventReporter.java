/*
 * Maps an action code, its sub code and a pay panel type to a numeric event code, then reports it
 * through StatisticsReporter. Action 10 reads the panel type from the event's params, action 30
 * asks LifeEventController, and action 20 ignores the panel type. Any other action code reports
 * nothing, and so does a panel type that matches none of the three panel constants.
 */
package com.baidu.poly3.event;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.statistics.StatisticsEvent;
import com.baidu.poly3.statistics.StatisticsReporter;
import com.baidu.poly3.util.Logger;

import org.json.JSONObject;

/**
 * 按动作码、子码和支付面板类型上报对应的事件码
 */
public class PayEventReporter {
    public static void reportPayEvent(int actionId, int subId, JSONObject params) {

        if (10 == actionId) {
            int payPanelType = -1;
            if (null != params) {
                // The panel type defaults to -1 when params is null or has no payPanelType entry.
                payPanelType = params.optInt("payPanelType", -1);
            }
            if (LifeEventController.PAY_PANEL_HALF == payPanelType) {
                reportEvent(300001);
            } else if (LifeEventController.PAY_PANEL_INNER == payPanelType) {
                reportEvent(300002);
            } else if (LifeEventController.PAY_PANEL_DIRECT == payPanelType) {
                reportEvent(300003);
            }
        } else if (20 == actionId) {
            // Sub code 0 picks one event and every other sub code picks the other; for example,
            // subId 3 reports 300005.
            if (0 == subId) {
                reportEvent(300004);
            } else {
                reportEvent(300005);
            }
        } else if (30 == actionId) {

            // Here the panel type comes from LifeEventController rather than from params.
            int payPanelType = LifeEventController.getInstance().getPayPanelType();
            // Sub code 0 and a non-zero sub code each select a group of three codes, one per panel
            // type.
            if (0 == subId) {
                if (LifeEventController.PAY_PANEL_HALF == payPanelType) {
                    reportEvent(300006);
                } else if (LifeEventController.PAY_PANEL_INNER == payPanelType) {
                    reportEvent(300007);
                } else if (LifeEventController.PAY_PANEL_DIRECT == payPanelType) {
                    reportEvent(300008);
                }
            } else {
                if (LifeEventController.PAY_PANEL_HALF == payPanelType) {
                    reportEvent(300009);
                } else if (LifeEventController.PAY_PANEL_INNER == payPanelType) {
                    reportEvent(300010);
                } else if (LifeEventController.PAY_PANEL_DIRECT == payPanelType) {
                    reportEvent(300011);
                }
            }
        }
    }

    /**
     * Wraps the code under the key code in a StatisticsEvent built with "1", logs it, and reports
     * it.
     */
    public static void reportEvent(int eventId) {
        StatisticsEvent ev = new StatisticsEvent("1");
        ev.put("code", eventId);
        // 埋点日志信息
        String logContent = "upEvent:" + eventId;
        Logger.d("RDEventHelper", logContent);
        StatisticsReporter.report(ev);
    }
}
