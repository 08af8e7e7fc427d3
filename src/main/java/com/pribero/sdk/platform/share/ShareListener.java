/*
 * Callbacks a share passes through, from onShareStart and prepareShare before sending to the
 * outcome calls; BaseShareListener implements all of them.
 */
package com.pribero.sdk.platform.share;

import android.app.Activity;

public interface ShareListener {

	void onShareDismissed(ShareEntry shareEntiry);

	void onShareCancelled(ShareEntry shareEntry);

	void onShareSuccess(ShareEntry shareEntry);

	void onShareError(String error, ShareEntry shareEntry);

	void onShareStart(Activity activity, ShareEntry shareEntry, ShareDestination destination);
	
	void onSharerStarted(Sharer sharer, ShareEntry shareEntry);
	
	void onSharerFinished(Sharer sharer, ShareEntry shareEntry);
	
	void onShareCompleted(ShareEntry shareEntry);

	boolean prepareShare(Sharer sharer, Activity activity,
            ShareDestination shareDestination, ShareEntry shareEntry);

	void onAppMissing(String error);

	void onAppNotInstalled(String error);

	/**
	 * Forwards only to onShareStart, and onShareFailed below likewise only forwards to
	 * onShareError.
	 */
	default void onShare(Activity activity, ShareEntry shareEntry, ShareDestination destination) {
		onShareStart(activity, shareEntry, destination);
	}

	default void onShareFailed(String error, ShareEntry shareEntry) {
		onShareError(error, shareEntry);
	}
}
