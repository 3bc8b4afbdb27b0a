/*
 * matches must fit the whole string, so a leading +, a space or a twelfth digit fails.
 */
package platform.sdk.core.util;

/**
 * 手机号校验。
 */
public class PhoneUtils {

    /**
     * 1 开头的 11 位数字。
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
