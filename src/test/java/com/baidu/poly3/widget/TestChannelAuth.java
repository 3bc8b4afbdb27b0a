/*
 * Plays the Alipay bridge inside tests. Static fields hold the answer a test scripts and record
 * the last signInfo received, so a test sets answer before the flow and reads signInfo after it.
 * withAlipay clears both fields and registers the Alipay package with Robolectric's package
 * manager, so code that looks for the installed app finds it.
 */
package com.baidu.poly3.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.baidu.poly3.http.Callback;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;

import org.json.JSONException;
import org.json.JSONObject;

/** The host's Alipay bridge in the tests: answers the code a test sets, or keeps the call pending (null). */
public class TestChannelAuth implements IChannelAuth {
    /**
     * Static so the test can set it after the instance has been handed to the code under test.
     * Null means aLiAuth never calls back.
     */
    public static String answer;
    public static String signInfo;

    /** A fresh bridge, with Alipay installed on the device. */
    public static TestChannelAuth withAlipay(Context context) {
        answer = null;
        signInfo = null;
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(context.getPackageManager()).installPackage(alipay);
        return new TestChannelAuth();
    }

    @Override
    public void aLiAuth(Activity activity, String signInfo, Callback<JSONObject> callback) {
        TestChannelAuth.signInfo = signInfo;
        // With no answer the callback is never invoked, leaving the caller's request pending.
        if (answer != null) {
            try {
                callback.onSuccess(new JSONObject().put("code", answer));
            } catch (JSONException e) {
                // put with a fixed key and a non-null string does not fail, so the checked
                // exception is only rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
