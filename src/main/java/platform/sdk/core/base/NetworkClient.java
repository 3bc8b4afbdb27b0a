package platform.sdk.core.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.ICallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import platform.sdk.core.ui.model.AnnouncementRequest;

/**
 * Posts JSON to the platform server ({@link EnvironmentConfig#HOST} + path) on a background
 * thread and answers on the main looper. The server answers {"errno", "msg", "data"}: the
 * callback gets errno, msg and data; -1 when the server could not be reached or read.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    /** cb may be null when the answer is not wanted. */
    public void post(final String path, final JSONObject body, final ICallback<JSONObject> cb) {
        SdkTasks.getExecutor().execute(() -> {
            int code;
            String msg;
            JSONObject data = null;
            try {
                JSONObject answer = new JSONObject(request(path, body.toString()));
                code = answer.optInt("errno", -1);
                msg = answer.optString("msg");
                data = answer.optJSONObject("data");
            } catch (Exception e) {
                code = -1;
                msg = e.toString();
            }
            if (cb != null) {
                final int c = code;
                final String m = msg;
                final JSONObject d = data;
                handler.post(() -> cb.onCallback(c, m, d));
            }
        });
    }

    public void requestConfig(ConfigRequestParams params, final ICallback<BasicConfig> cb) {
        post("/sdk/config", params.toJson(), (code, msg, data) ->
                cb.onCallback(code, msg, code == 0 && data != null ? new BasicConfig(data) : null));
    }

    public void requestAnnouncement(AnnouncementRequest request, ICallback<JSONObject> cb) {
        post("/sdk/announcement", request.toJson(), cb);
    }

    public void send(HeartbeatRequest request, final ICallback<Void> cb) {
        post("/sdk/heartbeat", request.toJson(), (code, msg, data) -> cb.onCallback(code, msg, null));
    }

    private static String request(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(EnvironmentConfig.HOST + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return bytes.toString("UTF-8");
    }
}
