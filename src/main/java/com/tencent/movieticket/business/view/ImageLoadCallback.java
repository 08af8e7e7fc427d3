package com.tencent.movieticket.business.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * WXImageView's load: tells the view's LoadImageListener, if one is set, when its image starts
 * loading and when it has loaded.
 */
class ImageLoadCallback extends SimpleImageLoadingListener {

	private final WXImageView imageView;

	ImageLoadCallback(WXImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (imageView.loadImageLintener != null) {
			imageView.loadImageLintener.onLoadStart();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (imageView.loadImageLintener != null) {
			imageView.loadImageLintener.onLoadComplete();
		}
	}
}
