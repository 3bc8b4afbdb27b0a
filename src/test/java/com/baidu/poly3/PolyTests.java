/*
 * Shared helpers for the cashier tests: host setup, String bundles built from pairs, and a lookup
 * of statistics the StandInServer has received.
 */
package com.baidu.poly3;

import android.os.Bundle;

import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.statistics.StatisticsReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** What the cashier tests share: the host setup and a look at the stats the stand-in server received. */
public class PolyTests {

    public static void setUp() throws Exception {
        StandInServer.start();
        PolyAppContext.setContext(RuntimeEnvironment.getApplication());
        // Clears any BdtlsAbility a previous case installed.
        PolyAppContext.setPolyAppAbility(null);
    }

    public static Bundle params(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    /** Sends the gathered stats; true once the server has received an event with that id and param. */
    public static boolean statReceived(String eventId, String key, Object value) {
        // Sends the gathered TYPE_PAY stats first, so each poll can add a report, then searches
        // every report received so far.
        StatisticsReporter.reportType("TYPE_PAY");
        for (JSONObject report : StandInServer.statReports()) {
            JSONArray events = report.optJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                // The value is compared as a string, so 300004 and "300004" both match the param.
                if (eventId.equals(event.optString("id")) && String.valueOf(value).equals(event.optJSONObject("params").optString(key))) {
                    return true;
                }
            }
        }
        return false;
    }
}
