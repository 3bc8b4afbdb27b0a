/*
 * Wraps an ICallback so that results arriving after cancel() are dropped. Otherwise results go to
 * the delegate. A null delegate is skipped, and any exception the delegate throws is printed
 * instead of propagating to the caller.
 */
package platform.sdk.core;

import com.baidu.platformsdk.ICallback;

public class CancellableCallback<T> implements ICallback<T> {
	public ICallback<T> delegate;
	public boolean cancelled = false;

	public CancellableCallback(ICallback<T> delegate) {
		this.delegate = delegate;
	}

	public static <T> CancellableCallback<T> wrap(ICallback<T> delegate) {
		return new CancellableCallback<T>(delegate);
	}

	/**
	 * Returns this wrapper, so a caller can cancel it and pass it on in one expression.
	 */
	public ICallback<T> cancel() {
		cancelled = true;
		return this;
	}

	@Override
	public void onCallback(int resultCode, String resultDesc, T result) {
		if (cancelled) {
			return;
		}
		if (delegate != null) {
			try {
				delegate.onCallback(resultCode, resultDesc, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
