/*
 * Callbacks passed to Sharer.share, covering the start, preparation and each outcome of a share;
 * BaseShareListener implements every one.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;

public interface ShareListener {
    void onShareStart(Activity activity, ShareEntry shareEntry);
    void onSharePrepared(Sharer sharer, ShareEntry shareEntry);
    void onShareError(String detail);
    void onShareFailed(String detail, ShareEntry shareEntry);
    /**
     * True means the entry is ready to share now; BaseShareListener returns false when it has
     * started a download that shares later, or when there is no image URL.
     */
    boolean prepareShare(Sharer sharer, Activity activity, ShareDestination dest, ShareEntry shareEntry);
    void onShareCancel(ShareEntry shareEntry);
    void onShareErrorDetail(String detail);
    void onShareSuccess(ShareEntry shareEntry);
    void onShareComplete(Sharer sharer, ShareEntry shareEntry);
    void onShareFinished(ShareEntry shareEntry);
}
