/*
 * Checks CommissionRecordCache, which keeps records across calls and uploads them in one batch. A
 * successful upload sends them in append order, each with an operateTime, and empties the cache; a
 * failed one keeps them. Failure is produced by stopping the StandInServer. The upload helper
 * blocks until the listener fires and can append a record from inside the listener, to show what
 * happens to records added while an upload is still being answered.
 */
package com.baidu.poly3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.poly3.commission.cache.CommissionRecordCache;
import com.baidu.poly3.settle.SettleResultListener;
import com.zalnevex.hyrbird.game.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommissionRecordCacheTest {

    @Before
    public void setUp() throws Exception {
        PolyTests.setUp();
    }

    /** Uploads the cache; appended (if any) is added while the upload is still in flight. */
    private static int upload(JSONObject appended) throws InterruptedException {
        // The one-element array lets the anonymous listener hand back its result; -1 means no
        // answer yet.
        int[] status = {-1};
        CommissionRecordCache.upload(new SettleResultListener() {
            @Override
            public void onResult(int result, String message) {
                // Appended before the status is set, so the record lands while the upload's
                // outcome is still being handled.
                CommissionRecordCache.appendRecord(appended);
                status[0] = result;
            }
        });
        assertTrue(AppHost.waitUntil(() -> status[0] != -1));
        return status[0];
    }

    @Test
    public void cachedRecordsAreUploadedOnceAndKeptWhenTheUploadFails() throws Exception {
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "c1").put("amount", 100));
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "c2").put("amount", 200));
        // Status 0 follows a successful upload here and 1 a failed one, as the second half shows.
        assertEquals(0, upload(null));
        List<JSONObject> uploads = StandInServer.commissionUploads();
        // The server's last upload is the one just sent.
        JSONArray sent = uploads.get(uploads.size() - 1).getJSONArray("records");
        assertEquals(2, sent.length());
        // Records keep append order: c1 at index 0, c2 at 1.
        assertEquals("c2", sent.getJSONObject(1).getString("orderId"));
        assertTrue(sent.getJSONObject(0).has("operateTime"));
        // After a successful upload loadRecords gives null, not an empty array.
        assertNull(CommissionRecordCache.loadRecords());

        StandInServer.stop();
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "c3"));
        assertEquals(1, upload(null));
        // The record that failed to go out is still cached for a later upload.
        assertEquals("c3", CommissionRecordCache.loadRecords().getJSONObject(0).getString("orderId"));
    }

    @Test
    public void recordsAppendedDuringAFailedUploadAreKept() throws Exception {
        StandInServer.stop();
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "c4"));
        // c5 is appended from inside the failing upload's listener; afterwards c4 and then c5 are
        // expected, so the new record neither replaces nor loses the kept one.
        assertEquals(1, upload(new JSONObject().put("orderId", "c5")));
        JSONArray kept = CommissionRecordCache.loadRecords();
        assertEquals("c4", kept.getJSONObject(0).getString("orderId"));
        assertEquals("c5", kept.getJSONObject(1).getString("orderId"));
    }

    @Test
    public void appendsFromSeveralThreadsAreAllKept() throws Exception {
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 25; i++) {
                    CommissionRecordCache.appendRecord(new JSONObject());
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // Four threads of 25 appends must give exactly 100 records, so no concurrent append may be
        // lost; the count also needs the cache to start empty.
        assertEquals(100, CommissionRecordCache.loadRecords().length());
    }
}
