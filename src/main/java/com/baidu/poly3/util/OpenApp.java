/*
 * Starts a VIEW intent for the URI. When nothing handles it, the exception is only logged and the
 * caller is not told.
 */
package com.baidu.poly3.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens another app through its URL scheme.
 */
public class OpenApp {

    public static void openSchema(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // No app handles the scheme: the pay waits for the order check when the page resumes.
            Logger.error("no app for " + uri, e);
        }
    }
}
