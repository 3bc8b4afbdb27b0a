/*
 * Callback interface that GameSdkFacade.setResultListener registers with LoginManager, receiving a
 * result code and a message.
 */
package platform.sdk.core;

public interface ResultListener {
	public void onResult(int resultCode, String message);
}
