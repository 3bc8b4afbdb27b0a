/*
 * Decodes Base64 text into a UTF-8 string; malformed Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.baidu.poly3.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 服务端下发的 verifyParams：Base64 编码的 JSON
 */
public class ParamCodec {

    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
