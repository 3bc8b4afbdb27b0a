/*
 * Background job that takes the whole cache, which deletes the file, and hands it to RecordApi
 * with a SaveRecordListener holding the same array, so a status of 1 writes those records back.
 */
package com.baidu.poly3.commission.cache;

import com.baidu.poly3.http.api.RecordApi;
import com.baidu.poly3.settle.SettleResultListener;

import org.json.JSONArray;

/**
 * 上传分佣记录请求任务，在线程池中执行
 */
public class UploadRecordTask implements Runnable {

    public final SettleResultListener listener;

    /**
     * 创建上传任务.
     *
     * @param listener 上传结果回调监听.
     */
    public UploadRecordTask(SettleResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        JSONArray records = CommissionRecordCache.loadRecords();
        // With no cache or an unparsable file it returns without ever calling the listener.
        if (records == null) {
            return;
        }
        RecordApi.uploadRecords(records, new SaveRecordListener(this, records));
    }

}
