/*
 * Reports whether the package in ALIPAY_PACKAGE is installed. getPackageInfo throws
 * NameNotFoundException for an absent package, which maps to false.
 */
package com.baidu.poly3.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
