/*
 * A base ShareListener in which most share events show a short toast built from app resources and
 * the rest do nothing. onSentRequestToSharer is routed to the onGotoSharer hook for subclasses to
 * fill. Only the application context is kept, so the listener can outlive the Activity that
 * started the share.
 */
package com.pribero.sdklite.share.platform.share;

import com.pribero.sdk.platform.share.ShareDestination;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pribero.sdklite.R;

/**
 * Shows the outcome of a share as a toast; subclasses add their own steps.
 */
public class BaseShareListener implements ShareListener {

    private final Context context;

    public BaseShareListener(Context context) {
        this.context = context.getApplicationContext();
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Called once the request has been handed to the platform's app.
     */
    protected void onGotoSharer(Sharer sharer, ShareEntry shareEntry) {
    }

    @Override
    public void onAppNotInstalled(String platformName) {
        // The tip text is built with the platform's name filled in.
        Toast.makeText(context, context.getString(R.string.share_install_app_tip, platformName), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAppNotSupport(String platformName) {
        // Shows the same install tip as onAppNotInstalled.
        Toast.makeText(context, context.getString(R.string.share_install_app_tip, platformName), Toast.LENGTH_SHORT).show();
    }

    /**
     * No image is downloaded here, so the share goes on without one.
     */
    @Override
    public boolean onLoadServerImage(Sharer share, Activity act, ShareDestination dest, ShareEntry shareEntry) {
        return true;
    }

    @Override
    public void onPrepareShareEntryOnBackground(Sharer share, ShareEntry shareEntry) {
    }

    @Override
    public void onSaveToGallery(ShareEntry entry) {
    }

    @Override
    public void onSentRequestToSharer(Sharer share, ShareEntry shareEntry) {
        // This is the only path into onGotoSharer.
        onGotoSharer(share, shareEntry);
    }

    @Override
    public void onShareCancel(ShareEntry shareEntry) {
        Toast.makeText(context, R.string.share_tips_cancel, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareFail(String response, ShareEntry shareEntry) {
        // The response text is not shown, so the toast is the same for any failure.
        Toast.makeText(context, R.string.share_tips_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShareNoResult(ShareEntry shareEntry) {
    }

    @Override
    public void onShareSuccess(ShareEntry shareEntry) {
        Toast.makeText(context, R.string.share_tips_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSharerDestory(Sharer share) {
    }

    @Override
    public void onStartShare(Activity act, ShareEntry shareEntry, ShareDestination dest) {
        // The start toast appears when the share begins, before any result.
        Toast.makeText(context, R.string.share_tips_start, Toast.LENGTH_SHORT).show();
    }
}
