/*
 * Manages the app's basic configuration and announcement cache on top of ConfigStore's key-based
 * JSON storage. fetchBasicConfig runs a ConfigFetchTask. That task serves the "bdp_basic" cache
 * when the requested version matches the last stored version, and otherwise downloads the config,
 * stores it and records the new version. ConfigRequest looks up one key in that basic config after
 * reading the required version from SdkCore, so requestPassword and getAnnouncementInterval are
 * both thin wrappers over it. Announcements are downloaded when the configured refresh interval
 * has passed since the last successful save, and otherwise come from the "bdp_announcement" cache,
 * which is also the fallback when a download fails.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import platform.sdk.core.util.ChannelUtils;
import platform.sdk.core.ui.model.Announcement;
import platform.sdk.core.ui.model.AnnouncementItem;
import platform.sdk.core.ui.model.AnnouncementRequest;
import platform.sdk.core.base.BasicConfig;
import platform.sdk.core.base.ConfigRequestParams;
import platform.sdk.core.base.NetworkClient;
import platform.sdk.core.base.SdkCore;
import platform.sdk.core.base.TimeUtils;
import platform.sdk.core.request.BaseRequest;
import platform.sdk.core.request.RequestTask;

import com.baidu.platformsdk.ICallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用的配置信息管理
 */
public class ConfigManager extends ConfigStore {

    public ConfigManager() {
    }

    /**
     * 将配置保存到本地
     *
     * @param config do not null
     * @return 保存成功返回true
     */
    public static boolean storeBasicConfig(Context context, JSONObject config) {

        // Delegates to saveBasicConfig, so both names write the same "bdp_basic" entry that
        // readBasicConfig and getBasicConfig read back.
        return saveBasicConfig(context, config);
    }

    public static boolean saveBasicConfig(Context context, JSONObject config) {
        return ConfigStore.saveConfig(context, config, "bdp_basic");
    }

    public static JSONObject readBasicConfig(Context context) {
        return ConfigStore.readConfig(context, "bdp_basic");
    }

    /**
     * 按配置版本获取配置
     */
    public static void fetchBasicConfigWith(ConfigManager manager, Context context, String version, ICallback callback) {
        manager.fetchBasicConfig(context, version, callback);
    }

    public void saveLastConfigVersion(Context context, String version) {
        ChannelUtils.saveConfigVersion(context, version);
    }

    public int getLastConfigVersion(Context context) {
        // A missing or non-numeric stored version yields 0 instead of throwing, so callers always
        // get a number; for example a stored "abc" or null reads as 0.
        String ver = ChannelUtils.getConfigVersion(context);
        int lastConfigVersion = 0;
        try {
            lastConfigVersion = Integer.parseInt(ver);
        } catch (Exception e) {
            lastConfigVersion = 0;
        }
        return lastConfigVersion;
    }

    public static JSONObject getBasicConfig(Context context) {
        return readBasicConfig(context);
    }

    /**
     * 获取配置，版本未变化时优先读取本地缓存
     */
    public final void fetchBasicConfig(final Context ctx, final String version, final ICallback<BasicConfig> callback) {
        // The task chooses between cache and network only when runTask executes it, so the
        // callback may come from either the cache path or the network response.
        ConfigFetchTask basicConfigFetchTask = new ConfigFetchTask(ctx, version, callback);

        runTask(basicConfigFetchTask);
    }

    /**
     * 请求密码相关配置
     *
     * @param ctx
     * @param accountType 账号类型，仅支持0
     * @param callback    返回结果
     */
    public void requestPassword(Context ctx, int accountType, ICallback<String> callback) {
        String key = null;
        // Only account type 0 has a configured key; any other type leaves key null and throws
        // below before any request is made.
        if (accountType == 0) {
            key = "GetPassword_PayBaidu";
        }

        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException(String.format("AccountType %d invalid", accountType));
        }

        // The lookup is asynchronous: ConfigRequest's onStart fetches the basic config, and
        // handleResult returns the value for the key, or -2 when it is missing or empty.
        ConfigRequest request = new ConfigRequest(ctx, key, callback);
        RequestTask task = new RequestTask(ctx, request);
        task.execute();
    }

    /**
     * 公告刷新检查
     *
     * @param context
     * @param callback
     */
    public void checkAnnouncementInterval(final Context context, final ICallback<List<AnnouncementItem>> callback) {
        // Reads the refresh interval first and decides in its callback whether the announcement
        // must be downloaded or can come from the local cache.
        getAnnouncementInterval(context, new ICallback<Long>() {

            @Override
            public void onCallback(int resultCode, String message, Long value) {
                // A failed or unparsable interval arrives as null and becomes 0, which skips the
                // timeout check and always serves the local cache.
                long interval = value == null ? 0 : value.longValue();
                boolean timeOut = false;
                if (interval > 0) {
                    long localTimestamp = ChannelUtils.getAnnounceTime(context);
                    // A stored time of 0 means no successful save yet, or a reset by
                    // readAnnouncement, and forces a download. Example: with an interval of
                    // 1,800,000 ms and the last save 1,200,000 ms ago, this gives false and the
                    // cache is used; at 1,800,000 ms or more it downloads.
                    timeOut = localTimestamp == 0 || TimeUtils.now() - localTimestamp >= interval;
                }
                if (timeOut) {
                    loadAnnouncement(context, callback);
                } else {
                    fetchAnnouncement(context, callback);
                }
            }
        });
    }

    /**
     * Reads "AnnounceTimeInterval" through ConfigRequest and converts it from minutes to
     * milliseconds before handing it on; with a null callback the result is dropped.
     */
    public final void getAnnouncementInterval(Context context, final ICallback<Long> callback) {
        ICallback<String> wrapper = new ICallback<String>() {

            @Override
            public void onCallback(int resultCode, String message, String value) {
                if (callback == null) {
                    return;
                }
                // The request's own result code is not checked; an error reaches parseInterval
                // with a null value and is reported as a format error.
                parseInterval(value, callback);
            }

            public final void parseInterval(String value, ICallback<Long> callback) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Example: the value "30" becomes 30 * 60 * 1000 = 1,800,000 ms.
                        // Non-numeric text throws NumberFormatException and falls through to the
                        // -2 result.
                        long interval = Long.parseLong(value) * 60 * 1000;
                        callback.onCallback(0, "", interval);
                        return;
                    } catch (Exception e) {
                        // 解析失败，按格式错误回调
                    }
                }
                callback.onCallback(-2, "AnnounceTimeInterval: format error", null);
            }
        };

        ConfigRequest request = new ConfigRequest(context, "AnnounceTimeInterval", wrapper);
        RequestTask task = new RequestTask(context, request);
        task.execute();
    }

    /**
     * 从网络获取公告，失败时读取本地公告
     *
     * @param context
     * @param callback
     */
    public static void loadAnnouncement(Context context, ICallback callback) {
        // fetchAnnouncementRemote falls back to the local copy on its own, so the callback always
        // gets either fresh items or the cached result.
        fetchAnnouncementRemote(context, callback);
    }

    /**
     * 读取本地保存的公告
     *
     * @param callback
     */
    public static void fetchAnnouncement(final Context context, final ICallback callback) {
        readAnnouncement(context, callback);
    }

    /**
     * Serves announcements from the "bdp_announcement" entry. The callback gets the items for the
     * current time with code 0, or -2 with a null list when nothing usable is stored.
     */
    public static void readAnnouncement(Context context, ICallback<List<AnnouncementItem>> callback) {
        JSONObject json = ConfigStore.readConfig(context, "bdp_announcement");
        Announcement announcement = null;
        if (json != null) {
            announcement = Announcement.fromJson(json);
        }

        // This covers both a missing entry and JSON that Announcement.fromJson rejects; with the
        // time at 0, the next check with a positive interval treats the cache as expired.
        if (json == null || announcement == null) {
            // 本地公告无效，重置公告时间以便再次请求
            ChannelUtils.setAnnounceTime(context, 0L);
        }
        if (announcement != null) {
            List<AnnouncementItem> list = announcement.getItems(TimeUtils.now());
            callback.onCallback(0, "", list);
        } else {
            callback.onCallback(-2, "bdp_announcement: format error", null);
        }
    }

    /**
     * The do/while(false) lets any failed step break out to the single local fallback at the end.
     * Only a zero result code, a non-null body and a parsable announcement reach the success path.
     */
    public static void fetchAnnouncementRemote(final Context context, final ICallback<List<AnnouncementItem>> callback) {
        AnnouncementRequest request = AnnouncementRequest.create(context);
        NetworkClient.getInstance().requestAnnouncement(request, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String message, JSONObject object) {
                do {
                    if (resultCode != 0 || object == null) {
                        break;
                    }
                    Announcement announcement = Announcement.fromJson(object);
                    if (announcement == null) {
                        break;
                    }

                    // The refresh time moves forward only when the file write succeeds, so a
                    // failed save keeps the old time and the next check may download again.
                    if (ConfigStore.saveConfig(context, object, "bdp_announcement")) {// 保存到文件
                        ChannelUtils.setAnnounceTime(context, TimeUtils.now());
                    }

                    // Items are taken from the parsed object in memory, so the caller gets the new
                    // announcement even when saving it failed.
                    List<AnnouncementItem> list = announcement.getItems(TimeUtils.now());
                    callback.onCallback(0, "", list);
                    // 后台直接返回了公告结果
                    return;
                } while (false);

                // 这里不清除上一次的公告结果，保持现场
                fetchAnnouncement(context, callback);
            }
        });
    }

    /**
     * 配置拉取的网络请求
     */
    public class ConfigRequest extends BaseRequest {

        /**
         * The config key to look up in BasicConfig, and the receiver for its value; callback may
         * be null, in which case every result is dropped.
         */
        public String key;
        public ICallback<String> callback;

        public ConfigRequest(Context context, String key, ICallback<String> callback) {
            super(context);
            this.key = key;
            this.callback = callback;
        }

        @Override
        public void onStart(Context context) {
            String version = SdkCore.getInstance().getBasicConfigVersion();
            // Without a version from SdkCore nothing is fetched and the caller gets -2 at once.
            if (TextUtils.isEmpty(version)) {
                if (callback != null) {
                    callback.onCallback(-2, "BasicConfigVer : format error", null);
                }
                return;
            }

            // The version is passed on to ConfigFetchTask, which compares it with the last stored
            // version to choose between cache and network.
            fetchBasicConfigWith(ConfigManager.this, context, version, new ICallback<BasicConfig>() {
                @Override
                public void onCallback(int resultCode, String message, BasicConfig object) {
                    handleResult(resultCode, message, object);
                }
            });
        }

        @Override
        public void onFinish(Context context) {

        }

        @Override
        public void onError(Context context, int resultCode, String message) {
            // 出错时直接回调
            if (callback != null) {
                // Errors reported by the request framework are forwarded unchanged with a null
                // value.
                callback.onCallback(resultCode, message, null);
            }
        }

        // 处理配置结果，取出key对应的值
        public final void handleResult(int resultCode, String message, BasicConfig config) {
            if (callback == null) {
                return;
            }

            if (config == null) {// 没有获取到BasicConfig
                // A null config with result code 0 would look like success, so it is reported as
                // Integer.MIN_VALUE; any non-zero code is passed through as is.
                int rc = resultCode == 0 ? Integer.MIN_VALUE : resultCode;
                callback.onCallback(rc, message, null);
                return;
            }
            String value = config.getValue(key);
            // A key absent from the config, or mapped to an empty string, is reported as -2 with
            // the key in the message, e.g. "AnnounceTimeInterval: format error".
            if (TextUtils.isEmpty(value)) {
                callback.onCallback(-2, key + ": format error", null);
            } else {

                callback.onCallback(0, "", value);
            }
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * 配置版本未变化时读取本地缓存，否则从网络拉取并保存
     */
    public class ConfigFetchTask implements Runnable {

        public ICallback<BasicConfig> callback;
        /**
         * The version requested by the caller, compared as a string with the stored numeric
         * version.
         */
        public String version;
        public Context ctx;

        public ConfigFetchTask(Context ctx, String version, ICallback<BasicConfig> callback) {
            this.version = version;
            this.ctx = ctx;
            this.callback = callback;
        }

        @Override
        public void run() {

            int lastConfigVer = getLastConfigVersion(ctx);

            // The comparison is textual against the stored number: "12" matches a stored 12, but
            // "012" does not and goes to the network. A cache miss also falls through to fetch.
            if (version.equals(String.valueOf(lastConfigVer)) && tryCache()) {
                return;
            }

            fetch();
        }

        public final void fetch() {
            ConfigRequestParams params = ConfigRequestParams.create(ctx);
            NetworkClient.getInstance().requestConfig(params, new ICallback<BasicConfig>() {

                @Override
                public void onCallback(int resultCode, String message, BasicConfig config) {
                    if (resultCode == 0 && config != null) {
                        // The version is recorded only when the JSON was stored, so a failed write
                        // keeps the old version and the next call downloads again. The callback
                        // still gets the downloaded config either way.
                        if (storeBasicConfig(ctx, config.getJson())) {
                            // 更新BasicConfig版本号
                            ConfigManager.this.saveLastConfigVersion(ctx, version);
                        }
                        if (callback != null) {
                            callback.onCallback(0, "", config);
                        }
                        return;
                    }
                    // Non-zero codes and a null config both reach the caller as the original code
                    // and message, with no config.
                    if (callback != null) {
                        callback.onCallback(resultCode, message, null);
                    }
                }
            });
        }

        /**
         * 尝试加载缓存的{@code BasicConfig}，成功了则回调。
         *
         * @return 返回true加载成功。否则false；
         */
        public final boolean tryCache() {
            if (loadFromCache()) {
                return true;
            }
            return false;
        }

        /**
         * @return 返回true加载成功。否则false；
         */
        public final boolean loadFromCache() {
            JSONObject configJson = getBasicConfig(ctx);
            if (configJson == null) {
                // With no cached JSON the stored version is reset to "0", so no later request can
                // match until a fetch has stored the config again.
                saveLastConfigVersion(ctx, "0");
                return false;
            }
            if (callback != null) {
                // Every cache hit wraps the cached JSON in a new BasicConfig.
                callback.onCallback(0, "", new BasicConfig(configJson));
            }
            return true;
        }

    }

}
