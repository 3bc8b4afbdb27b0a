/*
 * Keeps commission records as one JSON array in a file under the app's files directory.
 * appendRecord stamps and adds a record, loadRecords reads the array and deletes the file, and
 * saveRecords puts records back ahead of anything appended since the read. All file access goes
 * through static synchronized methods sharing the class lock, so a read-modify-write such as
 * appendRecord cannot interleave with another one; upload only schedules an UploadRecordTask on
 * the thread pool.
 */
package com.baidu.poly3.commission.cache;

import android.content.Context;

import com.baidu.poly3.context.PolyAppContext;
import com.baidu.poly3.settle.SettleResultListener;
import com.baidu.poly3.thread.ThreadPoolUtil;
import com.baidu.poly3.util.IoUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分佣数据缓存
 */
public class CommissionRecordCache {

    // 保留最新记录的最大条数.
    private static final int MAX_RECORD_COUNT = 100;

    // 存储分佣记录的文件名称.
    private static final String RECORDS_STORE_FILENAME = "poly_cashier_commission_record_cache.json";

    /**
     * 存储分佣记录，缓存中已有的记录（如上传期间新追加的）接在其后.
     *
     * @param records 由分佣记录组成的 JSONArray.
     */
    public static synchronized void saveRecords(JSONArray records) {
        // loadRecords has already deleted the file, so the combined array written below replaces
        // it; records must be non-null, and its entries come before the ones appended meanwhile.
        JSONArray appended = loadRecords();
        for (int i = 0; appended != null && i < appended.length(); i++) {
            records.put(appended.opt(i));
        }
        writeRecords(records);
    }

    /**
     * 存储新的分佣记录，关闭收银台或一直没有成功的情况下，数据会累积.
     *
     * @param record 分佣记录.
     */
    public static synchronized void appendRecord(JSONObject record) {
        if (record == null) {
            return;
        }

        try {
            // Stamps seconds since the epoch as a string, e.g. 1700000000999 ms gives
            // "1700000000"; an existing operateTime value is overwritten.
            record.put("operateTime", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (JSONException e) {
            // ignored
        }

        JSONArray records = loadRecords();
        if (records == null) {
            records = new JSONArray();
        }
        records.put(record);

        // Only the oldest entry is dropped per call, so 100 stored plus one new keeps 100, while a
        // longer file written by saveRecords shrinks by just one per append.
        if (records.length() > MAX_RECORD_COUNT) {
            records.remove(0);
        }

        writeRecords(records);
    }

    /**
     * 读取保存的分佣记录，并删除已读的缓存.
     *
     * @return 读取的分佣记录.
     */
    public static synchronized JSONArray loadRecords() {
        Context appContext = PolyAppContext.getContext();
        File storeFile = new File(appContext.getFilesDir(), RECORDS_STORE_FILENAME);
        if (!storeFile.exists()) {
            return null;
        }

        JSONArray records = null;

        // If the content is not valid JSON the exception skips the delete, so the file stays and
        // null is returned, the same as when no file exists.
        try {
            records = new JSONArray(IoUtil.readFile(storeFile));

            //删除记录.
            storeFile.delete();
        } catch (JSONException e) {
            // ignored
        }

        return records;
    }

    /**
     * 上传缓存的分佣记录.
     *
     * @param listener 上传结果回调监听.
     */
    public static void upload(SettleResultListener listener) {
        UploadRecordTask task = new UploadRecordTask(listener);
        ThreadPoolUtil.execute(task);
    }

    // 将记录写入本地，不限制最大存储数量.
    public static synchronized void writeRecords(JSONArray records) {
        // An empty array writes nothing, so after loadRecords deleted the file the cache simply
        // stays absent.
        if (records == null || records.length() == 0) {
            return;
        }

        Context appContext = PolyAppContext.getContext();
        File storeFile = new File(appContext.getFilesDir(), RECORDS_STORE_FILENAME);
        IoUtil.writeFile(records.toString(), storeFile);
    }

}
