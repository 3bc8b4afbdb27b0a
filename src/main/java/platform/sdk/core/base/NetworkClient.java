/*
 * Single channel to the platform server. post runs the HTTP call on SdkTasks' executor, parses the
 * errno/msg/data envelope, and always replies on the main thread; requestConfig,
 * requestAnnouncement and send wrap post for their own paths and result types.
 */
package platform.sdk.core.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.ICallback;

import org.json.JSONObject;


import app.account.LoginManager;
import platform.sdk.core.GameSdkFacade;
import platform.sdk.core.ui.model.AnnouncementRequest;
import platform.sdk.game.util.HttpClient;

/**
 * Posts JSON to the platform server ({@link EnvironmentConfig#HOST} + path) on a background
 * thread and answers on the main looper. The server answers {"errno", "msg", "data"}: the
 * callback gets errno, msg and data; -1 when the server could not be reached or read. A
 * "session invalid" answer (1001) is also passed to {@link LoginManager#notifyLoginInvalid}, and the
 * local session then ends.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /** cb may be null when the answer is not wanted. */
    public void post(final String path, final JSONObject body, final ICallback<JSONObject> cb) {
        // The body is serialised inside the task, so its contents are read when the task runs, not
        // at the call.
        SdkTasks.getExecutor().execute(() -> {
            int code;
            String msg;
            JSONObject data = null;
            try {
                // Any failure, from the connection to unparsable JSON, lands in the catch with
                // code -1 and the exception text as msg; a reply without errno also yields -1.
                JSONObject answer = new JSONObject(request(path, body.toString()));
                code = answer.optInt("errno", -1);
                msg = answer.optString("msg");
                data = answer.optJSONObject("data");
            } catch (Exception e) {
                code = -1;
                msg = e.toString();
            }
            // Copied into finals so the main-thread lambda can capture them.
            final int c = code;
            final String m = msg;
            final JSONObject d = data;
            handler.post(() -> {
                // the server no longer knows the session: the logged-in user's session listener hears it, then it ends here
                if (c == 1001) {
                    LoginManager.getInstance().notifyLoginInvalid(GameSdkFacade.getInstance().hostContext, m);
                    LoginManager.getInstance().logout(GameSdkFacade.getInstance().hostContext);
                }
                // On a 1001 answer the session is already logged out by the time the callback
                // runs.
                if (cb != null) {
                    cb.onCallback(c, m, d);
                }
            });
        });
    }

    public void requestConfig(ConfigRequestParams params, final ICallback<BasicConfig> cb) {
        // BasicConfig is built only for errno 0 with data; any other answer gives the callback
        // null along with the original code and msg.
        post("/sdk/config", params.toJson(), (code, msg, data) ->
                cb.onCallback(code, msg, code == 0 && data != null ? new BasicConfig(data) : null));
    }

    public void requestAnnouncement(AnnouncementRequest request, ICallback<JSONObject> cb) {
        post("/sdk/announcement", request.toJson(), cb);
    }

    public void send(HeartbeatRequest request, final ICallback<Void> cb) {
        // Data is discarded; the callback hears only code and msg.
        post("/sdk/heartbeat", request.toJson(), (code, msg, data) -> cb.onCallback(code, msg, null));
    }

    private static String request(String path, String body) throws Exception {
        return HttpClient.post(EnvironmentConfig.HOST + path, body, "application/json; charset=utf-8").toString("UTF-8");
    }
}
