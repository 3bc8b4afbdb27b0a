/*
 * Resolves resource ids by name against the app's own package with Resources.getIdentifier, and
 * reads styleable arrays and attribute indexes by reflection on that package's R$styleable class.
 * Every lookup reports a miss as 0, -1 or null instead of throwing, except getDrawable.
 */
package platform.sdk.base.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

/**
 * Looks up the app's resources by name. Styleables have no getIdentifier type, so they are read
 * from the generated R$styleable class of the app package.
 */
public class ResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static Drawable getDrawable(Context context, String name) {
        // An unknown name yields id 0, and Context.getDrawable then throws
        // Resources.NotFoundException rather than returning null.
        return context.getDrawable(getDrawableId(context, name));
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The index of an attribute in its styleable array, as TypedArray.getIndex returns it. */
    public static int getAttrIndex(Context context, String name) {
        return getStyleableIndex(context, name);
    }

    /** The index of attribute name in its styleable array (R field <styleable>_<name>), or -1. */
    public static int getStyleableIndex(Context context, String name) {
        // Matches by suffix, so for name "textColor" any int field such as MyView_textColor
        // qualifies. When several styleables hold the attribute, the first field the reflection
        // lookup returns wins.
        for (Field field : styleable(context).getFields()) {
            if (field.getType() == int.class && field.getName().endsWith("_" + name)) {
                try {
                    return field.getInt(null);
                } catch (IllegalAccessException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /** The attribute array of styleable name, or null if there is none. */
    public static int[] getStyleableArray(Context context, String name) {
        try {
            // getField throws when no styleable has that name, including when the fallback Object
            // class is searched; the catch turns that into null.
            return (int[]) styleable(context).getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Class<?> styleable(Context context) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable");
        } catch (ClassNotFoundException e) {
            // Object has no public fields, so a missing R$styleable makes the lookups above end in
            // -1 or null.
            return Object.class;
        }
    }
}
