// Stand-in for the qqlive video catalog SDK's INotifiableManager (not served; not in the tree).
package com.tencent.qqlive.api;

/**
 * The request side: a Command reports its outcome here.
 */
public interface INotifiableManager {

	public void onFinish(INotifiableController controller, DataResponse<?> response);

	public void onWrongConnectionState(int state, Command<?> cmd);

	public void onError(Exception exception, Command<?> cmd, String coverId, int moduleId);

	public void onMessage(String message);

	public void onMessage(int code, String msg);

	public void retry();
}
