/*
 * Process-wide singleton that builds Universal Image Loader settings, and init must run before
 * anything else. init keeps the application context and builds the default display options, a
 * background variant and the loader configuration. The defaults cache in memory and on disk, fade
 * in over 300 ms, honour EXIF orientation and downsample by powers of two. Every options builder
 * clones the defaults, so per-call placeholders or rounded corners layer on top of them. Each
 * builder throws IllegalStateException if init has not run.
 */
package com.pribero.sdk.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ImageLoaderConfiger {

	/**
	 * Template for every builder returned by newOptionsBuilder; it stays null until init, and that
	 * null is what the init check tests.
	 */
	private DisplayImageOptions defaultOptions = null;
	/**
	 * Same caching and scaling as defaultOptions, but draws the bitmap as the target view's
	 * background instead of fading it in.
	 */
	private DisplayImageOptions backgroundOptions = null;

	private Context context;
	private ImageLoaderConfiguration configuration = null;
	private BaseImageDownloader imageDownloader;
	
	private static final ImageLoaderConfiger INSTANCE = new ImageLoaderConfiger();

	private ImageLoaderConfiger() {
		super();
	}
	
	public static ImageLoaderConfiger getInstance(){
		return INSTANCE;
	}
	
	public DisplayImageOptions getOptions(int resourceIconId){
		DisplayImageOptions.Builder builder = this.newOptionsBuilder();
		// One resource id serves as the loading, empty-URI and failure image.
		builder.showImageOnLoading(resourceIconId).showImageForEmptyUri(resourceIconId).showImageOnFail(resourceIconId);
		return builder.build();
	}
	
	public DisplayImageOptions getRoundedOptions(int resourceIconId,int roundPix){
		DisplayImageOptions.Builder builder = this.newOptionsBuilder();
		// Replaces the inherited fade-in displayer with one that rounds corners by roundPix
		// pixels.
		builder.displayer(new RoundedBitmapDisplayer(roundPix));
		builder.showImageOnLoading(resourceIconId).showImageForEmptyUri(resourceIconId).showImageOnFail(resourceIconId);
		return builder.build();
	} 
	
	

	public ImageLoaderConfiger init(Context context,BaseImageDownloader imageDownloader) {
		// Keeping the application context rather than the passed one keeps an Activity from being
		// held by this static singleton.
		this.context = context.getApplicationContext();

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true).cacheOnDisk(true);
		builder.displayer(new FadeInBitmapDisplayer(300)).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		// build() copies the builder's current fields, so swapping the displayer next leaves
		// defaultOptions with its fade-in.
		this.defaultOptions = builder.build();

		// 将图片设置为视图背景
		BitmapDisplayer bitmapDisplayer = new BitmapDisplayer() {
			@SuppressWarnings("deprecation")
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware,
					LoadedFrom loadedFrom) {
				// Sets the background drawable rather than an image bitmap, so the picture fills
				// the view's background and also works on views that are not ImageViews.
				imageAware.getWrappedView().setBackgroundDrawable(
						new BitmapDrawable(bitmap));
			}
		};
		builder.displayer(bitmapDisplayer);
		this.backgroundOptions = builder.build();
		

		this.imageDownloader = imageDownloader;
		
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this.context);

		// The downloader given to init is passed to ServerSetting.images, and the loader uses
		// whatever that call returns. Loading runs on 3 threads, takes the newest task first
		// (LIFO), keeps one cached size per image in memory and names disk files by MD5.
		configuration = configBuilder.imageDownloader(com.pribero.sdk.net.ServerSetting.images(this.imageDownloader)).diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(60)
				.defaultDisplayImageOptions(defaultOptions).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024)).build();
		// Returns the singleton, so a call chain such as init(...).getConfiguration() works.
		return INSTANCE;
	}

	public DisplayImageOptions.Builder newOptionsBuilder() {
		if (defaultOptions == null)
			throw new IllegalStateException("call init first!!!!");
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cloneFrom(defaultOptions);
		return builder;
	}

	/**
	 * This and the builder and options methods that follow are aliases that delegate without
	 * changing anything.
	 */
	public DisplayImageOptions.Builder getOptionsBuilder() {
		return newOptionsBuilder();
	}

	public DisplayImageOptions.Builder newDisplayOptionsBuilder() {
		return newOptionsBuilder();
	}

	public DisplayImageOptions.Builder getDefaultOptionsBuilder() {
		return newOptionsBuilder();
	}

	public DisplayImageOptions.Builder createOptionsBuilder() {
		return newOptionsBuilder();
	}

	public DisplayImageOptions getDisplayOptions(int resourceIconId) {
		return getOptions(resourceIconId);
	}

	public DisplayImageOptions getCommonOptions(int resourceIconId) {
		return getOptions(resourceIconId);
	}

	public DisplayImageOptions getDisplayOptions(int resourceIconId, int roundPix) {
		return getRoundedOptions(resourceIconId, roundPix);
	}

	public DisplayImageOptions createRoundedOptions(int resourceIconId, int roundPix) {
		return getRoundedOptions(resourceIconId, roundPix);
	}

	public ImageLoaderConfiguration getConfiguration() {
		if (configuration == null)
			throw new IllegalStateException("call init first!!!!");
		return configuration;
	}
}
