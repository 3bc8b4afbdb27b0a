/*
 * Helpers for the app's external storage. getDir only builds a path under getExternalFilesDir and
 * does not create the sub-directory. isExternalReady reports whether storage is mounted.
 */
package platform.sdk.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储。
 */
public class StorageUtils {

    public static boolean isExternalReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用外部文件目录下的子目录路径。
     */
    public static String getDir(Context context, String sub) {
        return new File(context.getExternalFilesDir(null), sub).getAbsolutePath();
    }
}
