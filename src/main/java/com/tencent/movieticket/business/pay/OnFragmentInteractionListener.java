/*
 * Lets a fragment send an action code with any arguments to its host.
 */
package com.tencent.movieticket.business.pay;

public interface OnFragmentInteractionListener {
	public void onFragmentAction(int action, Object... params);
}
