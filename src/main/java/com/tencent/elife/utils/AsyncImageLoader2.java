/*
 * Does the same cache-first, view-tagged asynchronous loading as AsyncImageLoader, but runs
 * BitmapTasks on a ThreadPoolExecutor fed by an unbounded LinkedBlockingQueue. loadImage marks the
 * view with an AsyncDrawable that links to its task and submits the task. Each task lowers its
 * thread priority, waits on mPauseWorkLock while paused, downloads with retries, caches the result
 * and posts it to the Handler of the creating thread. doFinish shows it only if the view still
 * belongs to that task. reset empties the shared queue, and release shuts the pool down, after
 * which loading stops working.
 */
package com.tencent.elife.utils;

import com.pribero.sdk.utils.L;
import com.pribero.sdk.utils.ImageCache;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.elife.cache.CacheManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * AsyncImageLoader 异步加载图片工具类 </br>
 */
public class AsyncImageLoader2 {
	private static final String TAG = "elife.AsyncImageLoader";

	/**
	 * 参数配置
	 */
	public static class Params {
		/*不缓存, 暂时所有情况用同一个缓存策略*/
		public long cacheDurition = 0L;
		/*有动画显示*/
		public boolean isAlphaAnim = true;
		/*默认动画时间*/
		public int animTime = 300;
		/*不是设置背景*/
		public boolean isSetBackground = false;
		/*默认加载图*/
		public Bitmap defaultBitmap = null;
		/*下载无图时, 重新下载的次数*/
		public int maxRetryTime = 1;
	}
	
	protected final int DEFAULT_THREAD_NUM = 3;

	protected Resources mResources;
	
	protected ImageCache mImageCache;
	
	protected Params mParams;
	
	protected ThreadPoolExecutor mThreadPool;
	
	protected BlockingQueue<Runnable> mWorkQueue;
	
	protected int mThreadNum;
	
	protected final Object mPauseWorkLock = new Object();
	
	protected boolean mPauseWork = false;
	
	/**
	 * AsyncImageLoader 默认3条线程处理异步请求
	 * @param context
	 */
	public AsyncImageLoader2(Context context) {
		init(context, DEFAULT_THREAD_NUM);
	}
	
	/**
	 * AsyncImageLoader 自定义线程池大小
	 * @param context
	 * @param threadNum
	 */
	public AsyncImageLoader2(Context context, int threadNum) {
		init(context, threadNum);
	}
	
	/**
	 * @param context
	 */
	protected void init(Context context, int threadNum) {
		mResources = context.getResources();
		mImageCache = ImageCache.getInstance();
		mParams = new Params();
		// Out-of-range counts fall back to the CPU count with a floor of 2: 0 on a 4-core device
		// gives 4, on 1 core gives 2, and 16 cores give 16 with no cap.
		if (threadNum <= 0 || threadNum > 10) {
			threadNum = Runtime.getRuntime().availableProcessors();
			if (threadNum < 2) {
				threadNum = 2;
			}
		}
		mThreadNum = threadNum;
		L.D(TAG, "init: threadNum " + mThreadNum);
		mWorkQueue = new LinkedBlockingQueue<Runnable>();
		// Core and maximum are equal and the queue is unbounded, so exactly mThreadNum threads run
		// and extra tasks wait in mWorkQueue; the 2-second keep-alive affects no thread here.
		mThreadPool = new ThreadPoolExecutor(mThreadNum, mThreadNum, 2, TimeUnit.SECONDS, mWorkQueue);
	}
	
	/**
	 * addTask 添加下载任务  </br>
	 * @param task
	 */
	protected void addTask(Runnable task) {
		try {
			// After release the pool is null or shut down; the resulting exception is caught and
			// the task never runs.
			mThreadPool.execute(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * release 资源释放 </br>
	 */
	public void release() {
		L.D(TAG, "release");
		try {
			setPauseWork(false);
			// shutdownNow drops queued tasks and interrupts running ones; an interrupted wait
			// marks its task cancelled.
			mThreadPool.shutdownNow();
			mWorkQueue = null;
			mThreadPool = null;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * reset 重置，取消未开始的下载任务 </br>
	 */
	public void reset() {
		L.D(TAG, "reset");
		try {
			// mWorkQueue is the executor's own queue, so clearing it drops tasks that have not
			// started, while running tasks finish.
			mWorkQueue.clear();
			setPauseWork(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * setParams 设置加载参数 </br>
	 * @param params
	 */
	public void setParams(Params params) {
		if(params != null) {
			mParams = params;
		}
	}
	
	/**
	 * setPauseWork 暂停工作
	 * @param newPauseWork
	 */
	public void setPauseWork(boolean newPauseWork) {
		L.D(TAG, "setPauseWork:" + newPauseWork);
		synchronized (mPauseWorkLock) {
			// Guarded by mPauseWorkLock; only clearing the flag wakes the tasks that are waiting.
			mPauseWork = newPauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}
	
	/**
	 * loadImage 加载图片 </br>
	 * @param url
	 * @param imageView
	 */
	public void loadImage(String url, ImageView imageView) {
		if(!TextUtils.isEmpty(url)) {
			Bitmap bmp = mImageCache.getBitmapFromCache(url);
			
			if (bmp != null) {
				BitmapDrawable drawable = new BitmapDrawable(mResources, bmp);
				setImageDrawable(imageView, drawable);
			} else {
				// Returns false when the view already has a live task for this url, so that
				// download is not repeated.
				if (cancelOldWork(url, imageView)) {
					BitmapTask task = new BitmapTask(url, imageView);
					AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mParams.defaultBitmap, task);
					// Set before submitting so that the worker's ownership check finds this task.
					setImageDrawable(imageView, asyncDrawable);
					addTask(task);
				}
			}
		}
	}
	
	/**
	 * cancelOldWork 取消之前的旧任务 </br>
	 * @param url
	 * @param imageView
	 * @return
	 */
	protected boolean cancelOldWork(String url, ImageView imageView) {
		BitmapTask bitmapWorkerTask = getBitmapTask(imageView);
		if (bitmapWorkerTask != null) {
			final String oldUrl = bitmapWorkerTask.url;
			// A different url cancels the old task and its result is discarded.
			if (oldUrl == null || !oldUrl.equals(url)) {
				bitmapWorkerTask.cancel();
			} else {
				// 相同任务已经开启了，就不需要重新开启任务，再次下载了。所以返回false
				return false;
			}
		}
		return true;
	}
	
	/**
	 * getBitmapTask 获取BitmapTask </br>
	 * @param imageView
	 * @return
	 */
	protected BitmapTask getBitmapTask(ImageView imageView) {
		if(imageView != null) {
			Drawable drawable = null;
			// Reads the same slot that setImageDrawable writes; switching isSetBackground between
			// calls hides earlier tasks.
			if(mParams.isSetBackground) {
				drawable = imageView.getBackground();
			}else {
				drawable = imageView.getDrawable();
			}
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable downloadedDrawable = (AsyncDrawable)drawable;
				return downloadedDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	/**
	 * Runs on a pool thread before caching; returning null skips caching and display.
	 */
	protected Bitmap processBitmap(Bitmap bmp, String url) {
		return bmp;
	}
	
	/**
	 * setImageDrawable 为IamgView设置新图 </br>
	 * @param imageView
	 * @param drawable
	 */
	@SuppressWarnings("deprecation")
	protected void setImageDrawable(ImageView imageView, Drawable drawable) {
		if(mParams.isSetBackground) {
			imageView.setBackgroundDrawable(drawable);
		}else {
			imageView.setImageDrawable(drawable);
		}
		
		if (drawable instanceof TransitionDrawable) {
			TransitionDrawable td = (TransitionDrawable) drawable;
			td.startTransition(mParams.animTime);
		}
	}
	
	/**
	 * 
	 * 异步任务 </br>
	 */
	protected class BitmapTask implements Runnable {

		private String url;
		private final WeakReference<ImageView> imageViewRef;
		/**
		 * Volatile because cancel and run are on different threads.
		 */
		private volatile boolean isCancelled = false;

		private Handler handler; 
		
		/**
		 * BitmapTask 创建一个异步任务 </br>
		 * @param url
		 * @param imageView
		 */
		public BitmapTask(String url, ImageView imageView) {
			this.url = url;
			this.imageViewRef = new WeakReference<ImageView>(imageView);
			// Binds to the looper of the constructing thread, which must have one.
			handler = new Handler(); 
		}
		
		/**
		 * cancel 取消任务 </br>
		 */
		public void cancel() {
			isCancelled = true;
			synchronized (mPauseWorkLock) {
				//唤醒等待中的任务
				mPauseWorkLock.notifyAll();
			}
		}

		@Override
		public void run() {
			
			try {
				// 设置为后台线程优先级
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);	
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			L.D(TAG, "BitmapTask, run:" + url);
			// 暂停任务
			synchronized (mPauseWorkLock) {
				while (mPauseWork && !isCancelled) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e(TAG, e.toString());
						// An interrupt, for example from shutdownNow, cancels the task so that the
						// loop exits and no download starts.
						isCancelled = true;
					}
				}
			}

			Bitmap bmp = null;
			// No fetch happens once the task is cancelled or the view has a newer task.
			if (!isCancelled && getAttachedImageView() != null) {
				// 开始下载图片
				bmp = downLoadBitmap(url, mParams.cacheDurition);
				//下载失败重试
				int retryTime = 0;
				// Makes maxRetryTime + 1 attempts in total; the default allows two.
				while(bmp == null && retryTime < mParams.maxRetryTime) {
					bmp = downLoadBitmap(url, mParams.cacheDurition);
					retryTime++;
					L.D(TAG, "downLoadBitmap, retry:" + retryTime + ", " + url);
				}
			}
			
			if(bmp != null ) {
				Bitmap bmpFromCacheOrStream = null;
				Bitmap bmpProcessedCacheOrStream = processBitmap(bmp, url);
				
				if(bmpProcessedCacheOrStream != null) {
					
					bmpFromCacheOrStream = bmpProcessedCacheOrStream;
					// Cached whether or not the task was cancelled, so the next loadImage for the
					// url needs no download.
					mImageCache.addBitmapToCache(url, bmpFromCacheOrStream);
					
					// Skips the post for a task that is already cancelled; doFinish checks again
					// because cancel can still come later.
					if(!isCancelled) {
						final BitmapDrawable drawable = new BitmapDrawable(mResources, bmpFromCacheOrStream);
						handler.post(new Runnable() {
							@Override
							public void run() {
								doFinish(drawable);
							}
						});
					}
				}
			}
			handler = null;
		}
		
		/**
		 * downLoadBitmap 下载图片 </br>
		 * @param url
		 * @param cacheTime
		 * @return
		 */
		protected Bitmap downLoadBitmap(String url, long cacheTime) {
			Bitmap bitmap = null;
			try {
				// Exceptions become null and count as a failed attempt.
				bitmap = CacheManager.fetchStaticBitmap(url,cacheTime);
			} catch (Exception e) {
				// 未将url转URL等异常，暂不处理
				e.printStackTrace();
			}
			return bitmap;
		}
		
		/**
		 * doFinish 下载完成 </br>
		 * @param drawable
		 */
		protected void doFinish(final BitmapDrawable drawable) {
			BitmapDrawable result = drawable;
			// A cancel between the post and this call drops the image.
			if(isCancelled) {
				result = null;
			}
			
			ImageView imageView = getAttachedImageView();
			if (result != null && imageView != null) {
				if(mParams.isAlphaAnim) {
					final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT), result});
					setImageDrawable(imageView, td);
				}else {
					setImageDrawable(imageView, drawable);
				}
			}
		}
		
		/**
		 * getAttachedImageView 获取关联的IamgeView </br>
		 * @return
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewRef.get();
			final BitmapTask bitmapWorkerTask = getBitmapTask(imageView);

			// Returns the view only while its drawable still links to this task, so a reassigned
			// view gets no stale image.
			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}
	}
	
	/**
	 * 异步Drawable </br>
	 */
	protected static class AsyncDrawable extends BitmapDrawable {
	    private final WeakReference<BitmapTask> BitmapTaskRef;

	    /**
	     * AsyncDrawable 构造 </br>
	     * @param res
	     * @param bitmap
	     * @param bitmapWorkerTask
	     */
	    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapTask bitmapWorkerTask) {
	        super(res, bitmap);
	        BitmapTaskRef = new WeakReference<BitmapTask>(bitmapWorkerTask);
	    }
	    
	    /**
	     * getBitmapWorkerTask 获取异步任务 </br>
	     * @return
	     */
	    public BitmapTask getBitmapWorkerTask() {
	        return BitmapTaskRef.get();
	    }
	}
}
