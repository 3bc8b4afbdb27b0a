/*
 * A task run inside a host activity: launch starts it, and the activity's results are passed to
 * onActivityResult.
 */
package platform.sdk.core;

import android.app.Activity;
import android.content.Intent;

/**
 * What AssistActivity runs: it starts the target from the host activity and takes back the
 * results the host receives.
 */
public interface ActivityResultHandler {
	public void launch(Activity activity);

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
