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

/**
 * Singleton; init must run before newOptionsBuilder, getOptions, getRoundedOptions or
 * getConfiguration, which otherwise throw IllegalStateException.
 */
public class ImageLoaderConfiger {

	private DisplayImageOptions defaultOptions = null;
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
		builder.b(resourceIconId).c(resourceIconId).a(resourceIconId);
		return builder.a();
	}
	
	public DisplayImageOptions getRoundedOptions(int resourceIconId,int roundPix){
		DisplayImageOptions.Builder builder = this.newOptionsBuilder();
		// Same as getOptions, with corners rounded by roundPix pixels.
		builder.displayer(new RoundedBitmapDisplayer(roundPix));
		builder.b(resourceIconId).c(resourceIconId).a(resourceIconId);
		return builder.a();
	} 
	
	

	public ImageLoaderConfiger init(Context context,BaseImageDownloader imageDownloader) {
		// Keeping the application context stops the singleton from holding an Activity.
		this.context = context.getApplicationContext();

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.a(true).c(true);
		// Images fade in over 300 ms and are decoded with power-of-two subsampling.
		builder.displayer(new FadeInBitmapDisplayer(300)).d(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		this.defaultOptions = builder.a();

		// 将图片设置为视图背景
		BitmapDisplayer bitmapDisplayer = new BitmapDisplayer() {
			@SuppressWarnings("deprecation")
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware,
					LoadedFrom loadedFrom) {
				imageAware.d().setBackgroundDrawable(
						new BitmapDrawable(bitmap));
			}
		};
		// The same builder is reused, so background options keep every default setting and only
		// swap the displayer.
		builder.displayer(bitmapDisplayer);
		this.backgroundOptions = builder.a();
		

		this.imageDownloader = imageDownloader;
		
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this.context);

		// Sizes in bytes: 100*1024*1024 = 104857600 (100 MiB), then 2 MiB and 50 MiB; the memory
		// cache is capped at 8 MiB. LIFO runs the most recently queued task first.
		configuration = configBuilder.imageDownloader(this.imageDownloader).e(100 * 1024 * 1024).d(60)
				.defaultDisplayImageOptions(defaultOptions).a(3).b(3).a().c(2 * 1024 * 1024)
				.e(50 * 1024 * 1024).a(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024)).b();
		// Returns the singleton so calls can chain.
		return INSTANCE;
	}

	public DisplayImageOptions.Builder newOptionsBuilder() {
		if (defaultOptions == null)
			throw new IllegalStateException("call init first!!!!");
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Each builder starts from the default settings built in init.
		builder.cloneFrom(defaultOptions);
		return builder;
	}

	public ImageLoaderConfiguration getConfiguration() {
		if (configuration == null)
			throw new IllegalStateException("call init first!!!!");
		return configuration;
	}
}
