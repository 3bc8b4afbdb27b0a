/*
 * Shares one cached thread pool for SDK background work and caches account data per session.
 * prefetch fills the map, getPrefetched and isPending read it, and clearPrefetched, called at
 * local logout, empties it.
 */
package platform.sdk.core.base;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background executor, and the account data fetched once a session exists.
 */
public class SdkTasks {
    /** The account state of the current session (a platform server path). */
    public static final String PREFETCH_KEY = "/sdk/accountState";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Concurrent map; entries are written from NetworkClient's main-thread callback.
     */
    private static final Map<String, JSONObject> prefetched = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** True while the data for the key has not been fetched for the current session. */
    public static boolean isPending(Context context, String key) {
        return !prefetched.containsKey(key);
    }

    /** Fetches the data for the key with the current session; kept when the server answers 0 while that session lasts. */
    public static void prefetch(Context context, final String key) {
        final JSONObject params = SdkCore.getInstance().baseParams();
        NetworkClient.getInstance().post(key, params, (code, msg, data) -> {
            // Keeps the data only if the token sent still matches the current one, so an answer
            // that arrives after logout or a new login is dropped. Errors store nothing, and
            // isPending stays true.
            if (code == 0 && data != null && params.optString("AccessToken").equals(SdkCore.getInstance().baseParams().optString("AccessToken"))) {
                prefetched.put(key, data);
            }
        });
    }

    /** The fetched data, or null. */
    public static JSONObject getPrefetched(String key) {
        return prefetched.get(key);
    }

    static void clearPrefetched() {
        prefetched.clear();
    }
}
