/*
 * Finds the largest whole sp size, counting down from maxSizeSp, at which the text fits the given
 * width.
 */
package com.baidu.poly3.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

public class TextSizeUtils {

    /**
     * 从 maxSizeSp 起逐级缩小，直到文字宽度不超过 maxWidthDp
     *
     * @return 字号（sp）
     */
    public static float fitTextSize(Context context, Typeface typeface, int maxWidthDp, int maxSizeSp, String text) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        float maxWidth = DensityUtils.dp2px(context, maxWidthDp);
        float size = maxSizeSp;
        // Stops at the first size that fits, for example counting from 16 down to 14. If nothing
        // fits down to 2, the loop ends at 1 and returns 1 without measuring it.
        for (; size > 1; size--) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
            if (paint.measureText(text) <= maxWidth) {
                break;
            }
        }
        return size;
    }
}
