package com.baidu.poly3.commission.cache;

import com.baidu.poly3.settle.SettleResultListener;

import org.json.JSONArray;

/**
 * 上传分佣记录的结果监听器
 */
public class SaveRecordListener extends SettleResultListener {

    public final UploadRecordTask uploadTask;
    public final JSONArray records;

    /**
     * 创建新的上传监听.
     *
     * @param uploadTask 用于上传指定记录的 {@link UploadRecordTask 上传任务}.
     * @param records    需要上传的记录.
     */
    public SaveRecordListener(UploadRecordTask uploadTask, JSONArray records) {
        this.uploadTask = uploadTask;
        this.records = records;
    }

    /**
     * 上传结果回调.
     *
     * @param status  结果状态.
     * @param message 异常信息.
     */
    @Override
    public void onResult(int status, String message) {
        if (uploadTask.listener != null) {
            uploadTask.listener.onResult(status, message);
        }
        // 状态为 1 时，将本次上传的记录重新写回缓存
        if (status == 1) {
            CommissionRecordCache.saveRecords(records);
        }
    }

}
