/*
 * Thin static accessors over PreferenceStore, each bound to one fixed key. Every call looks up the
 * store again through PreferenceStore.getInstance with the given context.
 */
package platform.sdk.core.util;

import android.content.Context;

import platform.sdk.common.prefs.PreferenceStore;

/**
 * 渠道、配置版本、公告时间与登录标志，存于 PreferenceStore。
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return PreferenceStore.getInstance(context).getString("bdp_channel");
    }

    public static void saveConfigVersion(Context context, String version) {
        PreferenceStore.getInstance(context).putString("bdp_config_version", version);
    }

    public static String getConfigVersion(Context context) {
        return PreferenceStore.getInstance(context).getString("bdp_config_version");
    }

    /**
     * The value is whatever the store's getLong gives for the key. ConfigManagerTest expects 0
     * after a reset and a positive time after announcements are fetched.
     */
    public static long getAnnounceTime(Context context) {
        return PreferenceStore.getInstance(context).getLong("bdp_announce_time");
    }

    public static void setAnnounceTime(Context context, long time) {
        PreferenceStore.getInstance(context).putLong("bdp_announce_time", time);
    }

    public static void setFlag(Context context, Boolean loggedIn) {
        PreferenceStore.getInstance(context).putBoolean("bdp_login_flag", loggedIn);
    }

    public static void setLoginType(Context context, int type) {
        PreferenceStore.getInstance(context).putInt("bdp_login_type", type);
    }
}
