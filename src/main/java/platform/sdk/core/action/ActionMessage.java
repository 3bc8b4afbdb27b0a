/*
 * Mutable message carrying a fixed code plus optional data, success and value. ActionDispatcher
 * reads data for screen codes and puts all three into statistics posts; unset fields stay null,
 * false and 0.
 */
package platform.sdk.core.action;

import org.json.JSONObject;

/**
 * A message for {@link ActionDispatcher}: a code, and the data that goes with it.
 */
public class ActionMessage {
    public final int code;
    public JSONObject data;
    public boolean success;
    public int value;

    private ActionMessage(int code) {
        this.code = code;
    }

    public static ActionMessage create(int code) {
        return new ActionMessage(code);
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setData(boolean success, int value) {
        this.success = success;
        this.value = value;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
