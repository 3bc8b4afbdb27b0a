/*
 * Wraps an ICallback so its delegate runs on the main thread. onCallback calls the delegate
 * directly when already on the main looper and otherwise posts the call through postCallback.
 * Exceptions thrown by the delegate are logged rather than propagated, and a null delegate makes
 * onCallback do nothing.
 */
package platform.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.ICallback;

public class MainThreadCallback<T> implements ICallback<T> {
	public ICallback<T> delegate;

	public MainThreadCallback(ICallback<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> MainThreadCallback<T> wrap(ICallback<T> delegate) {
		return new MainThreadCallback<T>(delegate);
	}

	public final void postCallback(final int resultCode, final String resultDesc,
			final T result) {
		// A new Handler bound to the main looper is created on each call, so posting works from
		// threads that have no looper of their own.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				try {
					delegate.onCallback(resultCode, resultDesc, result);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("BaiduGameSdkLog", "onCallback", e);
				}
			}
		});
	}

	@Override
	public void onCallback(final int resultCode, final String resultDesc,
			final T result) {
		if (delegate == null) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			postCallback(resultCode, resultDesc, result);
		} else {
			try {
				delegate.onCallback(resultCode, resultDesc, result);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("BaiduGameSdkLog", "onCallback", e);
			}
		}
	}
}
