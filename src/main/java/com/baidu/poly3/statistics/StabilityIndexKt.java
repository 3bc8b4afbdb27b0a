/*
 * Queues one statistics event per pay status, using the given type as the event id and the code,
 * channel, status and message as parameters. The event is sent on the next
 * StatisticsReporter.reportType.
 */
package com.baidu.poly3.statistics;

/**
 * Stability index of pay results: one statistics event of the given type per reported status.
 */
public class StabilityIndexKt {

    public static void statPayStatus(int code, String type, String payChannel, String status, String msg) {
        StatisticsReporter.report(new StatisticsEvent(type)
                .put("code", code)
                .put("payChannel", payChannel)
                .put("status", status)
                .put("msg", msg));
    }
}
