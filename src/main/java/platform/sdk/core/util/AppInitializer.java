/*
 * A singleton for application-wide setup. init creates the PreferenceStore from the Application
 * rather than from an Activity, and logs the package name.
 */
package platform.sdk.core.util;

import android.app.Application;

import platform.sdk.common.prefs.PreferenceStore;

/**
 * 应用级初始化。
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * 以应用 Context 建立 SDK 的存储。
     */
    public void init(Application application) {
        PreferenceStore.getInstance(application);
        Logger.log("AppInitializer", "init " + application.getPackageName());
    }
}
