/*
 * Reads a JSON field as text while keeping absence apart: isNull is true for a missing key and for
 * JSON null, so both give null, while a number such as 5 gives "5".
 */
package platform.sdk.core.util;

import org.json.JSONObject;

/**
 * JSON 读取。
 */
public class JsonUtils {

    /**
     * 取字段的文本值，字段不存在或为 null 时返回 null。
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
