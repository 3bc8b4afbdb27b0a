/*
 * Checked exception that carries only a message and marks an empty signing channel list.
 */
package com.baidu.poly3.core.exception;

/**
 * 签约通道列表为空
 */
public class EmptyChannelException extends Exception {
    public EmptyChannelException(String msg) {
        super(msg);
    }
}
