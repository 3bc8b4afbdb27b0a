package com.baidu.poly3.core.staydialog;

/**
 * 挽留弹窗的按钮
 */
public interface StayDialogCallback {
    /** 确认离开 */
    void onConfirm();

    /** 留下 */
    void onCancel();
}
