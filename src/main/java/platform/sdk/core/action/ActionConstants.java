/*
 * String ids for statistics actions. ActionRequest.setAction takes one, and ActionManager.dispatch
 * sends it as the "action" field of a post to /sdk/action. The values are sent as they stand, so
 * changing one changes what the server receives.
 */
package platform.sdk.core.action;

/**
 * Ids of the statistics actions sent through {@link ActionManager}.
 */
public class ActionConstants {
    public static final String DEFAULT_ACTION = "1";
    public static final String PHONE_LOGIN_SHOW = "10";
    public static final String NORMAL_LOGIN_CLICK = "11";
    public static final String VERIFY_LOGIN_CLICK = "12";
    public static final String LOGIN_SUCCESS = "13";
    public static final String PASSPORT_LOGIN_SUCCESS = "14";
    public static final String ACCOUNT_LOGIN_SUCCESS = "15";
    public static final String NORMAL_LOGIN_SUCCESS = "16";
    public static final String QQ_LOGIN_SUCCESS = "17";
    public static final String WECHAT_LOGIN_SUCCESS = "18";
    public static final String FLOAT_ADD = "19";
    public static final String ICON_CLICK = "20";
    public static final String TOUCH_UP = "21";
    public static final String FLOAT_CLOSE = "24";
}
