/*
 * Saves and loads named JSON configs as UTF-8 text in the app's private files directory. It also
 * runs config work on the shared SdkTasks executor. Both file methods report failure with their
 * return value instead of throwing.
 */
package app.account;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import platform.sdk.core.base.SdkTasks;

/**
 * Named JSON config files in the app's private files (bdp_basic, bdp_announcement), and the
 * executor config tasks run on.
 */
public class ConfigStore {

    public static boolean saveConfig(Context context, JSONObject config, String name) {
        // MODE_PRIVATE replaces any earlier file of the same name. An IOException while opening or
        // writing returns false, and the stream is closed either way.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(config.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The saved config, or null when there is none or it is not JSON. */
    public static JSONObject readConfig(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 (end of file), or 0. The whole file is
            // then decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Instance method: a ConfigStore object is needed to run the task. The task runs on SdkTasks'
     * executor, not on the caller's thread.
     */
    public void runTask(Runnable task) {
        SdkTasks.getExecutor().execute(task);
    }
}
