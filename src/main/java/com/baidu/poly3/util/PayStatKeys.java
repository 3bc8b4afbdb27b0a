/*
 * Parameter names shared by pay statistics events.
 */
package com.baidu.poly3.util;

/**
 * 支付统计的参数名
 */
public class PayStatKeys {
    public static final String KEY_SCENE = "scene";
    public static final String KEY_CH = "ch";
    public static final String KEY_FULL_PANEL = "fullPanel";
}
