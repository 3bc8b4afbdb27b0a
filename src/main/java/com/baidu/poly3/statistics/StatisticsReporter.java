/*
 * Collects statistics events in a static list and sends them in one request when reportType is
 * called. reportType copies and clears the list under its lock, then posts outside the lock, so
 * report calls are not held up by the request.
 */
package com.baidu.poly3.statistics;

import com.baidu.poly3.http.Callback;
import com.baidu.poly3.http.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计上报：事件先暂存，reportType 时按流程类型一次发往服务端
 */
public class StatisticsReporter {
    private static final List<StatisticsEvent> pending = new ArrayList<>();

    public static void report(StatisticsEvent event) {
        synchronized (pending) {
            pending.add(event);
        }
    }

    /**
     * 发送暂存的事件
     *
     * @param type 流程类型，如 "TYPE_PAY"、"TYPE_AUTO_SIGN"
     */
    public static void reportType(String type) {
        JSONArray events = new JSONArray();
        try {
            synchronized (pending) {
                for (StatisticsEvent event : pending) {
                    events.put(new JSONObject().put("id", event.eventId).put("time", event.time).put("params", event.params));
                }
                // Clearing before the post means the events of a failed upload are not retried,
                // and the success callback does nothing.
                pending.clear();
            }
            // When nothing is queued, no request is made.
            if (events.length() > 0) {
                HttpHelper.post("/stat/report", new JSONObject().put("type", type).put("events", events), new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
