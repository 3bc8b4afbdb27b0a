/*
 * Formats an amount in fen with two decimals, so 1250 gives "¥12.50"; Locale.US keeps the decimal
 * point a dot.
 */
package com.baidu.poly3.util;

import java.util.Locale;

public class PriceFormatter {

    /**
     * @param fen 金额（分）
     * @return 如 "¥12.50"
     */
    public static String format(long fen) {
        return String.format(Locale.US, "¥%.2f", fen / 100.0);
    }
}
