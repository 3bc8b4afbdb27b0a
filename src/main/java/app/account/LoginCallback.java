package app.account;

import com.baidu.platformsdk.ICallback;

/**
 * Receives the result of a web or third-party login (code 0: the passport session is ready).
 */
public interface LoginCallback extends ICallback<Object> {
}
