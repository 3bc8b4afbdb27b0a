/*
 * Buffers named timestamps and click or expose records in static JSON objects, all guarded by the
 * class lock. flush hands both buffers to StatisticsReporter as one "click" event, even when they
 * are empty, and then starts fresh buffers.
 */
package com.baidu.poly3.statistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击、曝光与时间点记录，flush 时作为一条统计事件交给 StatisticsReporter
 */
public class ClickStatistics {
    private static JSONObject times = new JSONObject();
    private static JSONArray records = new JSONArray();

    public static synchronized void recordTime(String key, long time) {
        try {
            // Recording the same key again overwrites its earlier time.
            times.put(key, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void click(String id) {
        record("click", id);
    }

    public static void expose(String id) {
        record("expose", id);
    }

    public static synchronized void flush() {
        StatisticsReporter.report(new StatisticsEvent("click").put("times", times).put("records", records));
        // New objects replace the old ones instead of clearing them, because the queued event
        // still refers to the old objects and must keep their content.
        times = new JSONObject();
        records = new JSONArray();
    }

    private static synchronized void record(String type, String id) {
        try {
            records.put(new JSONObject().put("type", type).put("id", id).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
