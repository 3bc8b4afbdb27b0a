/*
 * Adapts a LoginRequestParams object to the BaseRequest lifecycle. onStart posts the params' JSON
 * to the params' own path through the shared NetworkClient. The network answer and any onError
 * report both reach the same optional callback as a code and a message.
 */
package platform.sdk.core.request;

import android.content.Context;

import com.baidu.platformsdk.ICallback;

import platform.sdk.core.account.protocol.LoginRequestParams;
import platform.sdk.core.base.NetworkClient;

/**
 * Sends login request params to their server path; the answer's data goes to the callback (which
 * may be null).
 */
public class RequestWrapper<T> extends BaseRequest {
    private final LoginRequestParams params;
    private final ICallback<T> callback;

    public RequestWrapper(Context context, LoginRequestParams params, ICallback<T> callback) {
        super(context);
        this.params = params;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart(Context context) {
        // The answer data is cast to T without a runtime check, so a callback whose T differs from
        // the data's real type fails only where it uses the value.
        NetworkClient.getInstance().post(params.getPath(), params.toJson(), (code, msg, data) -> {
            if (callback != null) {
                callback.onCallback(code, msg, (T) data);
            }
        });
    }

    @Override
    public void onError(Context context, int resultCode, String message) {
        if (callback != null) {
            // An error carries no data, so the callback always gets null as its value here.
            callback.onCallback(resultCode, message, null);
        }
    }
}
