/*
 * One statistics event whose time is taken at construction. put chains calls and only logs a
 * JSONException, such as one raised for a non-finite number.
 */
package com.baidu.poly3.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条统计事件：事件 id、发生时间和参数
 */
public class StatisticsEvent {
    public final String eventId;
    public final long time = System.currentTimeMillis();
    public final JSONObject params = new JSONObject();

    public StatisticsEvent(String eventId) {
        this.eventId = eventId;
    }

    public StatisticsEvent put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
