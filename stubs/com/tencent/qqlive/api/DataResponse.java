// Stand-in for the qqlive video catalog SDK's DataResponse (not served; not in the tree).
package com.tencent.qqlive.api;

/**
 * The answer of one request: the manager sets value (and arg1 where a request carries a position),
 * then hands it to the controller, which runs it on its own thread.
 */
public class DataResponse<T> implements Runnable {
	public T value;
	public int arg1;
	private int userArg1;

	public void setUserArg1(int userArg1) {
		this.userArg1 = userArg1;
	}

	@Override
	public void run() {
	}
}
