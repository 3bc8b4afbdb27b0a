/*
 * Holder for an action id and optional name, filled through setAction and read by
 * ActionManager.dispatch.
 */
package platform.sdk.core.action;

/**
 * One statistics action: its id and, optionally, a name.
 */
public class ActionRequest {
    public String id;
    public String name;

    public void setAction(String id) {
        this.id = id;
    }

    public void setAction(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
