/*
 * Masks account names of eleven digits: 13800000012 becomes 138****0012. Call isMaskable first,
 * since input shorter than seven characters makes substring throw.
 */
package platform.sdk.core.util;

/**
 * 用户名展示处理。
 */
public class StringUtils {

    /**
     * 手机号（11 位数字）需要打码展示。
     */
    public static boolean isMaskable(String name) {
        return name != null && name.matches("\\d{11}");
    }

    /**
     * 保留前 3 位与后 4 位，中间用 * 代替。
     */
    public static String mask(String name) {
        return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }
}
