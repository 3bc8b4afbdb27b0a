/*
 * Static server settings. init and release set and clear baseUrl, while pageUrl and NetworkClient
 * build addresses from HOST directly, so release does not stop them.
 */
package platform.sdk.core.base;

import api.common.model.SdkConfig;

/**
 * Where the platform server is, and the run settings initSdk hands over.
 */
public class EnvironmentConfig {
    /** The platform server. */
    public static final String HOST = "https://games.example";

    public static SdkConfig.RunMode runMode;
    public static boolean logEnabled;
    /** The server address while initialised; null after release. */
    public static String baseUrl;

    public static void init() {
        baseUrl = HOST;
    }

    public static void release() {
        baseUrl = null;
    }

    /** The address of the platform's web page with that name. */
    public static String pageUrl(String name) {
        // For name "help" this gives HOST + "/page/help.html".
        return HOST + "/page/" + name + ".html";
    }
}
