/*
 * Process-wide key-value store over one private SharedPreferences file. getInstance creates it
 * once, and every write commits with apply, so it reaches memory at once and disk in the
 * background.
 */
package platform.sdk.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 存储。
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("bdp_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to the Activity it
            // may first be called with.
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as null here and as 0 in getLong.
        return prefs.getString(key, null);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
