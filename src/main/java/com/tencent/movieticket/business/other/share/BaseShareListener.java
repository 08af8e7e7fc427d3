/*
 * Default share listener that toasts each outcome and remembers the entry being shared. On every
 * terminal event it resets: it clears that entry, calls ShareManager.onDestroy and dismisses the
 * progress dialog. onShareStart creates the dialog and must run before prepareShare, whose
 * download callbacks show and dismiss it. prepareShare either finds the entry's image in the disk
 * cache and lets the caller share at once, or downloads it and then calls Sharer.share itself, but
 * only if the entry is still current. Subclasses hook in through onEntryAttached and
 * onShareSucceeded.
 */
package com.tencent.movieticket.business.other.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.sdk.net.image.ImageDownloaderExtra;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.pribero.sdk.platform.MyProgressDialog;

public class BaseShareListener implements ShareListener {

	/**
	 * Compared by identity in the download callback; reset sets it to null so that a late download
	 * recycles its entry instead of sharing it.
	 */
	ShareEntry currentEntry;
	private Context context;
	
	MyProgressDialog progressDialog;
	
	public BaseShareListener(Context context) {
		// Keeps only the application context, so toasts never hold on to an activity.
		this.context = context.getApplicationContext();
	}
	
	public void reset() {
		currentEntry = null;
		ShareManager.getInstance().onDestroy();
		dismissProgress();
	}

	@Override
	public void onShareStart(android.app.Activity activity, ShareEntry shareEntry) {
		Toast.makeText(this.context, this.context.getString(R.string.share_begin), Toast.LENGTH_SHORT).show();
		this.currentEntry = shareEntry;
		this.onEntryAttached(shareEntry);
		// A new dialog is made for each share; the previous one is dismissed only if reset ran
		// first.
		progressDialog = new MyProgressDialog(activity);
	}

	public void onSharePrepared(Sharer sharer, ShareEntry shareEntry) {
	}

	protected void onEntryAttached(ShareEntry shareEntry) {
	}

	@Override
	public void onShareError(String s) {
		Toast.makeText(this.context, this.context.getString(R.string.share_error, s), Toast.LENGTH_SHORT).show();
		this.reset();
	}

	@Override
	public void onShareErrorDetail(String error) {
		Toast.makeText(this.context, this.context.getString(R.string.share_error, error), Toast.LENGTH_SHORT).show();
		this.reset();
	}

	@Override
	public void onShareSuccess(ShareEntry shareEntry) {
		Toast.makeText(this.context, R.string.share_success, Toast.LENGTH_LONG).show();
		this.reset();
	}

	public void onShareFailed(String detail, ShareEntry shareEntry) {
		String failed = this.context.getString(R.string.share_failed);
		// The detail text is appended only in debug mode; otherwise the user sees the generic
		// failure message.
		if (!TextUtils.isEmpty(detail) && MemoryCacheManager.getInstance().isDebugMode()) {
			failed += ":" + detail;
		}
		Toast.makeText(this.context, failed, Toast.LENGTH_LONG).show();
		this.reset();
	}

	@Override
	public void onShareCancel(ShareEntry shareEntry) {
		Toast.makeText(this.context, R.string.share_cancel, Toast.LENGTH_LONG).show();
		this.reset();
	}
	
	protected void dismissProgress() {
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Returns true only when the image is already cached and its local path has been set, so the
	 * caller can share right away. Returns false when a download was started, in which case the
	 * callback below shares, and also when the entry has no image URL, where nothing more happens
	 * here.
	 */
	public boolean prepareShare(final Sharer sharer, final Activity activity, final ShareDestination dest, final ShareEntry shareEntry) {
        final String imageUrl = shareEntry.getImageUrl();
        if (imageUrl != null) {
            String cachedPath = ShareHelpler.getCachedImagePath(imageUrl);
            if (cachedPath != null) {
                shareEntry.setLocalImagePath(cachedPath);
                return true;
            }
            ImageDownloaderExtra extra = new ImageDownloaderExtra(5000, 5000);
            DisplayImageOptions options = ImageLoaderConfiger.getInstance().newDisplayOptionsBuilder()
            		.extraForDownloader(extra)
            		.build();
            ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Relies on onShareStart having created progressDialog first; without it this
					// call would throw a NullPointerException.
					progressDialog.show();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Failed and cancelled loads take the same path as success, with a null
					// bitmap, so the share still goes ahead using the default image.
					onImageLoaded(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					onImageLoaded(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					onImageLoaded(null);
				}
				
				private void onImageLoaded(Bitmap bitmap) {
					BaseShareListener.this.dismissProgress();
					// An entry that reset cleared or a newer share replaced during the download is
					// recycled, not shared.
					if (currentEntry == shareEntry) {
                        if (bitmap != null) {
                            // true marks the downloaded bitmap as owned, so ShareEntry.recycle may
                            // free it; the resource default from loadDefaultBitmap is not owned.
                            shareEntry.setBitmap(bitmap, true);
                        } else {
                            shareEntry.loadDefaultBitmap();
                        }
                        sharer.share(activity, dest, shareEntry, BaseShareListener.this);
                    } else {
                        shareEntry.recycle();
                    }
				}
            	
			});
            return false;
        } else {
            return false;
        }
    }

	@Override
	public void onShareComplete(Sharer sharer, ShareEntry shareEntry) {
		// Runs the subclass hook before dismissing the dialog; state is not reset here, which
		// waits for onShareFinished.
		onShareSucceeded(sharer, shareEntry);
		this.dismissProgress();
	}
    
	protected void onShareSucceeded(Sharer sharer, ShareEntry shareEntry) {

	}
	
	@Override
	public void onShareFinished(ShareEntry shareEntry) {
		reset();
	}
}
