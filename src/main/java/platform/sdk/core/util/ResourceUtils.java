/*
 * Reads string resources by name through ResourceIds. An unknown name gives id 0, which
 * Context.getString rejects with Resources.NotFoundException. format fills the string's
 * placeholders with args.
 */
package platform.sdk.core.util;

import android.content.Context;

import platform.sdk.core.res.ResourceIds;

/**
 * 按名字读取字符串资源。
 */
public class ResourceUtils {

    public static String getString(Context context, String name) {
        return context.getString(ResourceIds.getStringId(context, name));
    }

    public static String format(Context context, String name, Object... args) {
        return context.getString(ResourceIds.getStringId(context, name), args);
    }
}
