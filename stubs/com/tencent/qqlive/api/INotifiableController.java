// Stand-in for the qqlive video catalog SDK's INotifiableController (not served; not in the tree).
package com.tencent.qqlive.api;

/**
 * The UI side of a request: it runs finished responses on its thread and is told of errors.
 */
public interface INotifiableController {

	public void runOnUI(DataResponse<?> response);

	public void onMessage(String message);

	public void onError(int code, String message, INotifiableManager manager);

	public void onWrongConnectionState(int state, INotifiableManager manager, Command<?> cmd);
}
