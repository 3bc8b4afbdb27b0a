/*
 * Parses an int with a fallback: parseInt("1.5", "0") gives 0, a null value also falls back, and a
 * non-numeric default throws.
 */
package com.baidu.poly3.util;

public class NumberUtils {

    /**
     * @return value 的整数值；不是整数时为 defaultValue 的值
     */
    public static int parseInt(String value, String defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }
}
