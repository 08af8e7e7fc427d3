/*
 * Shares entries to QQ or QZone through the Tencent SDK. doShare picks a builder by destination.
 * Each builder fills a Bundle from the entry according to its share type, calls notifyStart, and
 * then hands the bundle to the SDK together with the one IUiListener made in the constructor. That
 * listener turns SDK cancel, complete and error callbacks into notifyCancel, notifySuccess and
 * showMessage, and onActivityResult feeds returned data back into the same listener. Thumbnails
 * come from the entry's bitmap through ShareHelpler.compressThumbnail.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.movieticket.R;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

class QQSharer extends Sharer {

    private Tencent tencent;
    private IUiListener uiListener;

    QQSharer(Context context) {
        super(context);
        this.tencent = Tencent.createInstance("", context);
        // Every share from this instance uses this one listener, so its callbacks cannot tell
        // entries apart.
        this.uiListener = new IUiListener() {
            @Override
            public void onCancel() {
                QQSharer.this.notifyCancel();
            }

            @Override
            public void onComplete(Object obj) {
                QQSharer.this.notifySuccess();
            }

            @Override
            public void onError(UiError e) {
                QQSharer.this.showMessage(e.a + "" + e.b);
            }
        };
    }

    private void prepareAndShare(Activity activity, ShareDestination dest, final ShareEntry shareEntry, final ShareListener shareListener) {
        final Bundle bundle = new Bundle();
        switch (shareEntry.getShareType()) {
            case SHARE_IMAGE_CONTENT:
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareEntry.getTitle());
                bundle.putString("summary", shareEntry.getSummary());
                bundle.putString("targetUrl", shareEntry.getTargetUrl());
                // getShareImageUrl prefers a local file path, writing the bitmap to a temp file if
                // needed, and falls back to the remote image URL only after that.
                bundle.putString("imageUrl", shareEntry.getShareImageUrl());
                bundle.putString("appName", shareEntry.getAppName());
                break;
            case SHARE_IMGAGE_ONLY:
                bundle.putInt("req_type", 5);
                // getImageTitle falls back to the entry title when no image title was set.
                bundle.putString("title", shareEntry.getImageTitle());
                bundle.putString("appName", shareEntry.getAppName());
                bundle.putString("imageLocalUrl", shareEntry.getLocalImagePath());
                break;
            // Other share types leave the bundle empty, yet notifyStart still fires and the SDK is
            // still called.
            default:
                break;
        }
        this.notifyStart();
        this.tencent.a(activity, bundle, this.uiListener);
    }

    private void shareToQZone(Activity activity, ShareDestination dest, final ShareEntry shareEntry, final ShareListener shareListener) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareEntry.getTitle());
        bundle.putString("summary", shareEntry.getSummary());
        bundle.putString("targetUrl", shareEntry.getTargetUrl());
        switch (shareEntry.getShareType()) {
            case SHARE_IMAGE_CONTENT:
                // Returning here skips notifyStart and the SDK call; only the message is shown.
                if (shareEntry.getImageUrlList() == null) {
                    showMessage("qzone must have a server img url!!!");
                    return;
                } else {
                    bundle.putStringArrayList("imageUrl", shareEntry.getImageUrlList());
                }
                break;
            case SHARE_IMGAGE_ONLY:
                // This list is null when the entry has neither a bitmap nor a local path.
                bundle.putStringArrayList("imageUrl", shareEntry.getLocalImageList());
                break;
            default:
                break;
        }
        this.notifyStart();
        this.tencent.b(activity, bundle, this.uiListener);
    }


    @Override
    Bitmap createThumb(ShareEntry entry) {
        // A null result from getBitmap2 gives a null thumbnail, because compressThumbnail catches
        // the failure.
        return ShareHelpler.compressThumbnail(entry.getBitmap2());
    }

    @Override
    protected String getName() {
        return getContext().getString(R.string.share_qq);
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10103:
            case 10104:
                // -1 is Activity.RESULT_OK, so cancelled or failed results never reach the
                // listener, and request codes other than the two listed are ignored.
                if (resultCode == -1) {
                    Tencent.handleResultData(data, this.uiListener);
                }
                break;
        }
    }

    @Override
    void doShare(Activity activity, ShareDestination dest, ShareEntry shareEntry, ShareListener shareListener) {
        switch (dest) {
            case SHARE_DEST_QQ:
                this.prepareAndShare(activity, dest, shareEntry, shareListener);
                return;
            case SHARE_DEST_QZONE:
                this.shareToQZone(activity, dest, shareEntry, shareListener);
                return;
            default:
                // Only QQ and QZone are handled by this class; Weixin, friend-group and Sina
                // destinations end here.
                throw new IllegalArgumentException("don't support share to " + dest.name());

        }
    }

    @Override
    void prepareEntry(ShareEntry shareEntry) {

    }

    @Override
    protected boolean requiresThumbDownload() {
        return true;
    }

    @Override
    protected boolean isAppInstalled() {
        return SystemUtils.b(getContext());
    }
}
