package com.baidu.poly3.constant.proguard;

/**
 * 标记不参与混淆的类
 */
public interface NoProguard {
}
