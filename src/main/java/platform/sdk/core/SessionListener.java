/*
 * Callback interface that GameSdkFacade.setSessionListener registers with LoginManager, receiving
 * a Context and a string payload.
 */
package platform.sdk.core;

import android.content.Context;

public interface SessionListener {
	public void onEvent(Context context, String json);
}
