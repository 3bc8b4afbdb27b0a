/*
 * Rounds amounts with Math.round, so 2.5 gives 3 and -2.5 gives -2.
 */
package platform.sdk.core.payment.base;

/**
 * 金额数字转换。
 */
public class NumberUtils {

    /**
     * 四舍五入为整数。
     */
    public static long toLong(double value) {
        return Math.round(value);
    }
}
