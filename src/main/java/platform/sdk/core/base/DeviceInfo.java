/*
 * Collects device facts once into a JSON object and hands them out as text.
 */
package platform.sdk.core.base;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells about the device: model, system version, screen and package, as JSON text.
 */
public class DeviceInfo {
    private final JSONObject info = new JSONObject();

    /**
     * init must run before getInfo, or getInfo returns "{}"; running it again overwrites the same
     * keys.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            info.put("model", Build.MODEL).put("os", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT)
                    .put("screen", metrics.widthPixels + "x" + metrics.heightPixels)
                    .put("package", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is not used; the text is rebuilt from the object on each call.
     */
    public String getInfo(Context context) {
        return info.toString();
    }
}
