/*
 * Loads a remote image into the view through the Universal Image Loader singleton, with memory and
 * disk caching, one shared placeholder drawable, RGB_565 decoding and a 300 ms fade-in. Callers
 * set the URL and a default resource, then call reload. reload starts a single display task, and
 * recycle cancels that task and allows reload to start a new one.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.movieticket.R;

public class WXImageView extends ImageView {
	private DisplayImageOptions options;
	private String url;
	private Bitmap bitmap;
	private int defaultImageRes;
	/**
	 * Set by reload and cleared by recycle, so repeated reload calls start only one display task.
	 */
	private boolean isLoad;

	LoadImageListener loadImageLintener;

	public Bitmap getBimtap() {
		return bitmap;
	}

	public interface LoadImageListener {
		public void onLoadStart();

		public void onLoadComplete();
	}

	public WXImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WXImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WXImageView(Context context) {
		super(context);
		init();
	}

	public void init() {
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.default_small_poster_hor)
				.showImageForEmptyUri(R.drawable.default_small_poster_hor)
				.showImageOnFail(R.drawable.default_small_poster_hor)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public void recycle(boolean resetImage) {
		ImageLoader ad = ImageLoader.getInstance();
		// Cancelling first stops an in-flight load from writing into this view after it has been
		// reset.
		ad.cancelDisplayTask(this);
		if (resetImage)
			setImageResource(this.defaultImageRes);
		if (this.bitmap != null && (!this.bitmap.isRecycled()))
			this.bitmap = null;
		this.isLoad = false;
	}

	public void reload(boolean isNewUrl) {
		if (!isLoad) {
			isLoad = true;
			setImageResource(defaultImageRes);
			ImageLoader ad = ImageLoader.getInstance();
			ad.displayImage(this.url, this, this.options, new ImageLoadCallback(this));
		}
	}

	public void setDefault(int resId) {
		defaultImageRes = resId;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A null argument keeps the stored bitmap, which is then shown again instead of the view
		// being cleared.
		if (bitmap != null)
			this.bitmap = bitmap;
		super.setImageBitmap(this.bitmap);
	}

	public void setLoadImageLintener(LoadImageListener loadImageLintener) {
		this.loadImageLintener = loadImageLintener;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
