/*
 * One shared instance, DEFAULT; the private constructor prevents any other.
 */
package platform.sdk.core.payment.base;

/**
 * 无额外设置的支付渠道所用的配置。
 */
public final class PayMethod {

    public static final PayMethod DEFAULT = new PayMethod();

    private PayMethod() {
    }
}
