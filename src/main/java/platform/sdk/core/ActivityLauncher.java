/*
 * Launches a target activity for a result and hands that result to an ICallback. A launcher is
 * registered with AssistActivity through setInvoker. When launch(Activity) is called with a host
 * activity, it copies that activity's intent extras into a new intent for targetClass and starts
 * it under a fresh request code. onActivityResult then matches that code, unpacks the result code,
 * description and parcelable extra, and fires the callback at most once.
 */
package platform.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import platform.sdk.common.util.ActivityUtils;

import com.baidu.platformsdk.AssistActivity;
import com.baidu.platformsdk.ICallback;

public class ActivityLauncher implements ActivityResultHandler {
	public Class<?> targetClass;
	public ICallback callback;
	public int requestCode;
	/**
	 * This counter is shared by every instance and is incremented before each launch, so the first
	 * launch uses 1001 and later ones count upward. Each launch therefore gets a distinct request
	 * code for onActivityResult to match.
	 */
	public static int requestCounter = 1000;

	public ActivityLauncher(ICallback callback, Class<?> targetClass) {
		this.callback = callback;
		this.targetClass = targetClass;
	}

	@Override
	public void launch(final Activity activity) {
		requestCode = ++requestCounter;
		activity.startActivityForResult(buildIntent(activity), requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Starts the intent's target, with its extras, through AssistActivity; callback (may be null)
	 * gets the target's answer.
	 */
	public void launch(Context context, Intent intent, ICallback callback) {
		try {
			// The target class is resolved from the intent's component name. If that class cannot
			// be loaded, the method returns without starting anything and without calling the
			// callback.
			targetClass = Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return;
		}
		this.callback = callback;
		// The launcher is registered before AssistActivity starts. The copied intent keeps the
		// caller's extras but is redirected to AssistActivity.
		AssistActivity.setInvoker(this);
		context.startActivity(new Intent(intent).setClass(context, AssistActivity.class));
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			if (callback != null && null != data) {
				// A missing result-code extra defaults to 0, and a missing description or extra
				// data arrives as null.
				int callbackResultCode = data.getIntExtra(
						"intent_key_callback_result_code",
						0);
				String resultDesc = data
						.getStringExtra("intent_key_callback_result_desc");
				Parcelable extraData = data
						.getParcelableExtra("intent_key_callback_extradata");
				callback.onCallback(callbackResultCode, resultDesc, extraData);

				// The callback is cleared after use. A repeated result with the same request code
				// still returns true but does not notify again. A null data intent also consumes
				// the result without notifying anyone.
				callback = null;
			}
			return true;
		}
		return false;
	}

	public final Intent buildIntent(final Activity activity) {
		Intent intent = new Intent();
		// Extras are copied only from a live activity that has an intent. If reading the Bundle
		// throws IllegalArgumentException, the error is printed and the intent carries only the
		// target class.
		if (!ActivityUtils.isActivityDead(activity) && activity.getIntent() != null) {

			try {
				Bundle extras = activity.getIntent().getExtras();
				if (extras != null) {
					intent.putExtras(extras);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		intent.setClass(activity, targetClass);
		return intent;
	}
}
