/*
 * Shows a message as a short Android toast in the given context.
 */
package com.baidu.poly3.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showSimple(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
