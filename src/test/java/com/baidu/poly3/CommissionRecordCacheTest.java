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

    private static int upload() throws InterruptedException {
        int[] status = {-1};
        CommissionRecordCache.upload(new SettleResultListener() {
            @Override
            public void onResult(int result, String message) {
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
        assertEquals(0, upload());
        List<JSONObject> uploads = StandInServer.commissionUploads();
        JSONArray sent = uploads.get(uploads.size() - 1).getJSONArray("records");
        assertEquals(2, sent.length());
        assertEquals("c2", sent.getJSONObject(1).getString("orderId"));
        assertTrue(sent.getJSONObject(0).has("operateTime"));
        assertNull(CommissionRecordCache.loadRecords());

        StandInServer.stop();
        CommissionRecordCache.appendRecord(new JSONObject().put("orderId", "c3"));
        assertEquals(1, upload());
        assertEquals("c3", CommissionRecordCache.loadRecords().getJSONObject(0).getString("orderId"));
    }
}
