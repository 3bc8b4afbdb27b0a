/*
 * Every getter goes through find, which asks Resources.getIdentifier in the app's own package.
 * Callers can therefore look up strings, layouts and view ids by a name known only at run time.
 */
package platform.sdk.core.res;

import android.content.Context;

/**
 * 按名字查找应用资源 id，找不到时为 0。
 */
public class ResourceIds {

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return find(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return find(context, name, "id");
    }
}
