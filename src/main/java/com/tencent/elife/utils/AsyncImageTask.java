/*
 * Downloads one bitmap with CacheManager.fetchBitmapFromGet in doInBackground, then shows it in an
 * ImageView on the UI thread, either as the image or as the background. It can fade the bitmap in
 * over 300 ms and reports the outcome through OnDownloadListener. Before showing, onPostExecute
 * rejects a null result, a cancelled task, a collected view or a view tagged as cancelled,
 * recycling the bitmap where it has one. The setters must be called before execute to take effect.
 */
package com.tencent.elife.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tencent.elife.cache.CacheManager;

import java.lang.ref.SoftReference;

public class AsyncImageTask extends AsyncTask<Void, Void, Bitmap> {
	/**
	 * Soft, so a pending download does not hold the view strongly.
	 */
	private SoftReference<ImageView> mSoftImgeView;
	private String mUrl;
	private long mCacheTime;
	private boolean isSetBackground = false;
	private boolean isShowAnim = true;
	private OnDownloadListener mOnDownloadListener = null;

	/**
	 * 异步加载图片 </br>
	 * @param imageView	该图片显示的控件
	 * @param url	下载图片的url
	 * @param cacheTime 缓存时间
	 */
	public AsyncImageTask(ImageView imageView, String url, long cacheTime) {
		init(imageView, url, cacheTime, false);
	}

	/**
	 * 异步加载图片 </br>
	 * @param imageView	该图片显示的控件
	 * @param url	下载图片的url
	 * @param cacheTime 缓存时间
	 * @param isBackground 是否是设置为背景
	 */
	public AsyncImageTask(ImageView imageView, String url, long cacheTime, boolean isBackground) {
		init(imageView, url, cacheTime, isBackground);
	}

	/**
	 * 设置监听器 </br>
	 * @param onDownloadListener
	 */
	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		mOnDownloadListener = onDownloadListener;
	}

	/**
	 * 初始化 </br>
	 * @param imageView
	 * @param url
	 * @param cacheTime
	 * @param isBackground
	 */
	private void init(ImageView imageView, String url, long cacheTime, boolean isBackground) {
		mSoftImgeView = new SoftReference<ImageView>(imageView);
		mUrl = url;
		mCacheTime = cacheTime;
		isSetBackground = isBackground;
	}

	/**
	 * 是否显示渐变动画
	 * @param isShow
	 */
	public void setShowAnimation(boolean isShow) {
		this.isShowAnim = isShow;
	}

	/**
	 * 在后台异步加载图片 </br> 
	 * onPreExecute方法在该方法开始前执行。不过在此处不用执行任何操作。 
	 */
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		try {
			// Exceptions yield null, which onPostExecute reports as onError.
			bitmap = CacheManager.fetchBitmapFromGet(mUrl, mCacheTime);
		} catch (Exception e) {
			// 未将url转URL等异常，暂不处理
			e.printStackTrace();
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			// No bitmap means nothing to recycle; only the error is reported.
			if (result == null) {
				if (mOnDownloadListener != null) {
					mOnDownloadListener.onError();
				}
				return;
			}

			if (isCancelled()) {
				if (mOnDownloadListener != null) {
					mOnDownloadListener.onError();
				}
				// Recycled because the bitmap will not be shown.
				result.recycle();
				return;
			}

			ImageView imageView = mSoftImgeView.get();
			if (imageView == null) {
				result.recycle();
				if (mOnDownloadListener != null) {
					mOnDownloadListener.onError();
				}
				return;
			}
			
			//如果是取消任务，则直接放弃结果
			try {
				// An Integer tag of 1 means the view's load was abandoned; a missing or
				// non-Integer tag throws, is caught, and the image is shown anyway.
				Integer viewCancelFlg = (Integer)imageView.getTag();
				if(viewCancelFlg.intValue() == 1) {
					result.recycle();
					if (mOnDownloadListener != null) {
						mOnDownloadListener.onError();
					}
					return;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			if(isShowAnim) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(Color.TRANSPARENT),
						new BitmapDrawable(result)});
				if(isSetBackground) {
					imageView.setBackgroundDrawable(td);
				}else {
					imageView.setImageDrawable(td);
				}
				// Fades from transparent to the bitmap over a fixed 300 ms.
				td.startTransition(300);
			}else {
				if(isSetBackground) {
					imageView.setBackgroundDrawable(new BitmapDrawable(result));
				}else {
					imageView.setImageBitmap(result);
				}
			}
			
			if (mOnDownloadListener != null) {
				mOnDownloadListener.onSuccess();
			}
		} catch (Exception e) {
			if (mOnDownloadListener != null) {
				mOnDownloadListener.onError();
			}
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled(Bitmap result) {
		// AsyncTask calls this instead of onPostExecute after cancel, passing any background
		// result, which is recycled here.
		if (result != null) {
			result.recycle();
		}
		if (mOnDownloadListener != null) {
			mOnDownloadListener.onError();
		}
	}

	/**
	 * Callbacks run on the UI thread from onPostExecute or onCancelled.
	 */
	public interface OnDownloadListener {
		
		public void onSuccess();
		
		public void onError();
	}

}
