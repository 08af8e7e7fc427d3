/*
 * Builds QQ and QZone share requests as Bundles from a ShareEntry and hands them, together with
 * one shared IUiListener, to a Tencent SDK instance. That listener, created in the constructor,
 * turns the SDK's complete, error and cancel callbacks into the Sharer's notify calls.
 * onActivityResult routes returned results back to that same listener. doShare picks the QQ or
 * QZone path by destination and throws for every other destination.
 */
package com.pribero.sdk.platform.share;

import com.pribero.sdklite.share.platform.share.ShareType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pribero.sdk.R;

class QQSharer extends Sharer {
    
	private Tencent tencent;
	private IUiListener uiListener;
	
	QQSharer(Context context) {
		super(context);
		// One Tencent instance per sharer, created with the application context that ShareManager
		// passes in.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		uiListener =  new IUiListener() {

			@Override
	        public void onComplete(Object response) {
		        notifySuccess();
	        }

			@Override
	        public void onError(UiError error) {
				// The error text is the two UiError fields joined by a single space.
				notifyError(error.a + " " + error.b);
	        }

			@Override
	        public void onCancel() {
				notifyCancel();
	        }
			
		};
	}

	
	private void prepareAndShare(Activity activity, final ShareDestination destination,
			ShareEntry shareEntry, final ShareListener shareListener) {
		Bundle params = new Bundle();

        // Share types other than the two handled leave params empty, and the request is still
        // sent.
        switch (shareEntry.getType()) {
		case SHARE_IMGAGE_ONLY:
		    // For an image-only share, getImagePath writes the bitmap to a temp file first when no
		    // path is set, and getImageTitle falls back to the summary.
		    params.putInt("req_type", 5);
            params.putString("title", shareEntry.getImageTitle());//分享框标题
            params.putString("appName", shareEntry.getTitle());
            params.putString("imageLocalUrl", shareEntry.getImagePath());
			break;
		case SHARE_IMAGE_CONTENT:
            params.putInt("req_type", 1);

            // The summary fills the title key and the entry's title fills appName. The dialog
            // heading is therefore the app name set by ShareEntry's constructor unless it was
            // overridden.
            params.putString("title", shareEntry.getSummary());//标题
            params.putString("summary", shareEntry.getDescription()); //描述
            params.putString("targetUrl", shareEntry.getTargetUrl());
            // getShareImageUrl prefers the local image and falls back to the remote URL.
            params.putString("imageUrl", shareEntry.getShareImageUrl());
            params.putString("appName", shareEntry.getTitle());//分享框标题
            break;
        default:
        	break;
        }

        notifyRequestSent();
        tencent.a(activity,
		        params, uiListener);
	}	

    private void shareToQZone(Activity activity, final ShareDestination destination,
            ShareEntry shareEntry, final ShareListener shareListener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareEntry.getSummary());//标题
        params.putString("summary", shareEntry.getDescription()); //描述
        params.putString("targetUrl", shareEntry.getTargetUrl());

        switch (shareEntry.getType()) {
        case SHARE_IMAGE_CONTENT:
            // getImageUrls substitutes a list holding defaultImageUrl when no list was set.
            if (shareEntry.getImageUrls() == null) {
                notifyError("qzone must have a server img url!!!");
                return;
            }
            params.putStringArrayList("imageUrl", shareEntry.getImageUrls()); //默认分享图片
            break;
        case SHARE_IMGAGE_ONLY:
            // getImageLocalUrls returns null when the entry has neither a bitmap nor a path.
            params.putStringArrayList("imageUrl", shareEntry.getImageLocalUrls());
            break;
        default:
            break;
        }

        notifyRequestSent();
        tencent.b(activity, params, uiListener);
    }

    
	@Override
	protected String getAppName() {
		return getContext().getString(R.string.share_app_name_qq);
	}


	@Override
    void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
        // Only these two request codes with RESULT_OK reach uiListener. Any other result produces
        // no listener callback from this method.
        case 10103:
        case 10104://QQ_Zone 的分享
        {
            if (resultCode == Activity.RESULT_OK) {
        		Tencent.handleResultData(data, uiListener);
        	}
	        break;
        }
        default:
            break;
		}
    }

	@Override
    void doShare(Activity activity, ShareDestination destination, ShareEntry shareEntry,
	        ShareListener shareListener) {
		switch (destination) {
		case SHARE_DEST_QZONE:
            shareToQZone(activity, destination, shareEntry, shareListener);
            break;
		case SHARE_DEST_QQ:
			prepareAndShare(activity, destination, shareEntry, shareListener);
			break;
		default:
			// ShareManager routes only QQ and QZONE to this sharer, so any other destination is
			// rejected here.
			throw new IllegalArgumentException("don't support share to " + destination.name());
		}
    }


	@Override
	void preprocessEntry(ShareEntry shareEntry) {
	}

	@Override
    Bitmap buildThumb(ShareEntry shareEntry) {
		// getBitmap2 may decode the image from imagePath and make the entry own that bitmap.
		return ShareHelpler.shrinkToThumbnail(shareEntry.getBitmap2());
	}


	@Override
    protected boolean skipThumbGeneration() {
		return true;
	}

	@Override
    protected boolean isAppInstalled() {
		return SystemUtils.b(getContext());
	}
}
