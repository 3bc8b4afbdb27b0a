/*
 * Reports whether the active network is connected. getActiveNetworkInfo returns null when there is
 * no default network, which counts as disconnected.
 */
package com.baidu.poly3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.poly3.context.PolyAppContext;

public class NetworkUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) PolyAppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
