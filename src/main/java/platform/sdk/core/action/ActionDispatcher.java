/*
 * Entry point for ActionMessage codes: a few codes open SDK screens, and every other code becomes
 * a statistics post through ActionManager.send. init and stop toggle only that statistics path.
 */
package platform.sdk.core.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.platform.ui.FullWebViewActivity;
import com.baidu.platformsdk.ConcertActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes an {@link ActionMessage}: 0 user center, 1 assist and 4 real name open ConcertActivity,
 * 72 opens the message's "url"; any other code is a statistics event, sent while started.
 */
public class ActionDispatcher {
    private static boolean started;

    public static void init(Context context) {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    public static void dispatch(Context context, ActionMessage message) {
        int code = message.code;
        // Screen codes are handled whether or not init has run; the code travels as the
        // intent_key_action extra.
        if (code == 0 || code == 1 || code == 4) {
            Intent intent = new Intent(context, ConcertActivity.class);
            intent.putExtra("intent_key_action", code);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (code == 72) {
            // data must be set for code 72; a null data throws here.
            FullWebViewActivity.show(context, message.data.optString("url"), true, false, true);
        } else if (started) {
            try {
                // A null data just leaves the "data" key out, since JSONObject.put drops null
                // values.
                ActionManager.send(new JSONObject().put("code", code).put("success", message.success)
                        .put("value", message.value).put("data", message.data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
