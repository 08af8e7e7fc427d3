/*
 * Default ShareListener that reports each share outcome with a toast and then tears the session
 * down. onShareStart records the current entry and creates a progress dialog. prepareShare then
 * resolves the entry's image either at once from the image loader's disk cache, or through an
 * asynchronous download whose callback sends the share itself. The dismiss, cancel, success,
 * error, save-image and missing-app callbacks all end in reset, which clears the entry, releases
 * the sharers and hides the dialog. Subclasses hook in through onBeforeShare and onSharerDone.
 */
package com.pribero.sdk.platform.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pribero.sdk.R;
import com.pribero.sdk.net.image.ImageDownloaderExtra;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.MyProgressDialog;

public class BaseShareListener implements ShareListener {
	
	private Context context;
	/**
	 * Entry of the share in progress. The download callback compares its own entry against this
	 * one to detect that a reset or a newer share has replaced it.
	 */
	private ShareEntry shareEntry;
	private MyProgressDialog progressDialog;
	
	public BaseShareListener(Context applicationContext) {
		// The application context lets toasts and string lookups outlive the Activity that started
		// the share.
		context = applicationContext.getApplicationContext();
	}

	@Override
	public void onShareDismissed(ShareEntry shareEntiry) {
		reset();
	}

	@Override
	public void onShareCancelled(ShareEntry shareEntry) {
		Toast.makeText(context, R.string.share_tips_cancel, Toast.LENGTH_LONG).show();
		reset();
	}

	@Override
	public void onShareSuccess(ShareEntry shareEntry) {
		Toast.makeText(context, R.string.share_tips_success, Toast.LENGTH_LONG).show();
		reset();
	}

	@Override
	public void onShareError(String error, ShareEntry shareEntry) {
		String errMessage = context.getString(R.string.share_tips_error);
		Toast.makeText(context, errMessage, Toast.LENGTH_LONG).show();
		reset();
	}


	protected void onBeforeShare(ShareEntry shareEntry, ShareDestination destination) {
	}
	
	public void reset() {
		shareEntry = null;
		// resetAll releases every sharer ShareManager has created, not only the one that ran this
		// share.
		ShareManager.getInstance().resetAll();
		hideProgress();
	}
	
	@Override
	public void onShareStart(Activity activity, ShareEntry shareEntry, ShareDestination destination) {
		if (destination == ShareDestination.SHARE_DEST_SAVE) {
			Toast.makeText(context, context.getString(R.string.share_tips_save_photo_start), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.share_tips_start), Toast.LENGTH_SHORT).show();
		}
		
		// Stored before onBeforeShare runs so that a later image download can tell whether this
		// share is still current.
		this.shareEntry = shareEntry;
		onBeforeShare(shareEntry, destination);
		//activity不为空,则使用activity,否则使用applicationContext
	    progressDialog = new MyProgressDialog(activity==null ?context :activity);
	}

	/**
	 * 开始执行分享
	 * @param shareDestination 分享的目的地
	 */
	@Override
    public boolean prepareShare(final Sharer sharer, final Activity activity, final ShareDestination shareDestination,
			final ShareEntry shareEntry) {
		String imageUrl = shareEntry.getDefaultImageUrl();
		// With no default image URL, false is returned and the entry is left untouched.
		if (imageUrl == null) {
			return false;
		}
		// On a disk-cache hit the local path is set and true is returned at once, with no download
		// and no progress dialog.
		String path = ShareHelpler.getCachedImagePath(imageUrl);
		if (path != null) {
			shareEntry.setImagePath(path);
			return true;
		}

		ImageDownloaderExtra downloader = new ImageDownloaderExtra(5000, 5000);
		DisplayImageOptions options = ImageLoaderConfiger.getInstance().newOptionsBuilder()
				.extraForDownloader(downloader).build();

		ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {

			private void handleBitmap(Bitmap bitmap) {
				hideProgress();
				// If reset cleared the field or another share started meanwhile, this entry is
				// stale. Its bitmaps are recycled and no share is sent.
				if (shareEntry == BaseShareListener.this.shareEntry) {
					// The downloaded bitmap is marked as owned so recycle frees it. A failed or
					// cancelled load falls back to the bundled logo, so the share still goes out
					// with an image.
					if (bitmap != null) {
						shareEntry.setBitmap(bitmap, true);
					} else {
						shareEntry.loadLogoBitmap();
					}
					sharer.share(activity, shareDestination, shareEntry, BaseShareListener.this);
				} else {
					shareEntry.recycle();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				handleBitmap(null);
			}

			@Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				handleBitmap(loadedImage);
			}

			@Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				handleBitmap(null);
			}

			@Override
            public void onLoadingStarted(String imageUri, View view) {
				// Relies on onShareStart having created progressDialog before prepareShare runs.
				progressDialog.show();
			}

		});
		// False here means the share is not sent synchronously; handleBitmap sends it once loading
		// ends.
		return false;
	}

	protected void onSharerDone(Sharer sharer, ShareEntry shareEntry) {
	}
	
	@Override
	public void onSharerFinished(Sharer sharer, ShareEntry shareEntry) {
		onSharerDone(sharer, shareEntry);
		hideProgress();
	}
	
	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onSharerStarted(Sharer sharer, ShareEntry shareEntry) {
	}

	@Override
	public void onShareCompleted(ShareEntry shareEntry) {
	}

	/**
	 * Adapter names that only forward to the ShareListener callbacks.
	 */
	public void onShareComplete(ShareEntry shareEntry) {
		onShareCompleted(shareEntry);
	}

	public void onSuccess(ShareEntry shareEntry) {
		onShareSuccess(shareEntry);
	}

	public void onFailure(String error, ShareEntry shareEntry) {
		onShareError(error, shareEntry);
	}

	/**
	 * Called when an image was saved instead of shared.
	 */
	public void onSaveImage(ShareEntry shareEntry) {
		reset();
	}

	@Override
	public void onAppMissing(String error) {
		String message = context.getString(R.string.share_install_app_tip, error);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		reset();
	}

	@Override
	public void onAppNotInstalled(String error) {
		 String message = context.getString(R.string.share_install_app_tip, error);
	     Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	     reset();

	}

}
