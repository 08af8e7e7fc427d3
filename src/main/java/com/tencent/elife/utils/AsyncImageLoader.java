/*
 * Loads bitmaps into ImageViews off the calling thread, using a fixed ring of HandlerThreads that
 * each have their own Handler. loadImage first checks the shared ImageCache. On a miss it puts an
 * AsyncDrawable into the view that holds a weak link to a new BitmapTask, so the view itself
 * records which task owns it, and then posts that task round-robin to a worker. The task waits
 * while loading is paused, downloads with retries, caches the processed bitmap and posts it back
 * through a Handler made on the thread that called loadImage. There, doFinish shows the bitmap
 * only if the view still points at that same task. setPauseWork, cancel and the task's wait loop
 * all use mPauseWorkLock for wait and notify.
 */
package com.tencent.elife.utils;

import com.pribero.sdk.utils.L;
import com.pribero.sdk.utils.ImageCache;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.elife.cache.CacheManager;

import java.lang.ref.WeakReference;

/**
 * 
 * AsyncImageLoader 异步加载图片工具类 </br>
 */
public class AsyncImageLoader {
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
	
	/**
	 * Thread count for the one-argument constructor; init clamps every count into the range 1 to
	 * 10.
	 */
	protected final int DEFAULT_THREAD_NUM = 3;

	protected Resources mResources;
	
	protected ImageCache mImageCache;
	
	protected Params mParams;
	
	protected int mThreadNum;
	
	/**
	 * Entry i posts onto the looper of mThreadPool[i]; the two arrays are filled together and
	 * nulled together.
	 */
	protected Handler[] mWorkerHandler;
	
	protected HandlerThread[] mThreadPool;
	
	protected final Object mPauseWorkLock = new Object();
	
	/**
	 * Guarded by mPauseWorkLock; while it is true, a task that starts running blocks in run until
	 * loading resumes or the task is cancelled.
	 */
	protected boolean mPauseWork = false;
	
	/**
	 * Round-robin counter read and written by addTask without any lock.
	 */
	private int mTaskNum = 0;

	/**
	 * AsyncImageLoader 默认3条线程处理异步请求
	 * @param context
	 */
	public AsyncImageLoader(Context context) {
		init(context, DEFAULT_THREAD_NUM);
	}
	
	/**
	 * AsyncImageLoader 自定义线程池大小
	 * @param context
	 * @param threadNum
	 */
	public AsyncImageLoader(Context context, int threadNum) {
		init(context, threadNum);
	}
	
	/**
	 * init 初始化 </br>
	 * @param context
	 */
	protected void init(Context context, int threadNum) {
		mResources = context.getResources();
		mImageCache = ImageCache.getInstance();
		mParams = new Params();
		// Example: 0 becomes 1 and 25 becomes 10, so the modulo in addTask never divides by zero.
		if (threadNum <= 0) {
			threadNum = 1;
		}
		if (threadNum > 10) {
			threadNum = 10;
		}
		mThreadNum = threadNum;

		mThreadPool = new HandlerThread[mThreadNum];
		mWorkerHandler = new Handler[mThreadNum];
		try {
			for (int i = 0; i < mThreadNum; i++) {
				// NORM_PRIORITY + 5 equals Thread.MAX_PRIORITY (10).
				mThreadPool[i] = new HandlerThread("AsyncImageLoaderThread" + i, Thread.NORM_PRIORITY + 5);
				mThreadPool[i].start();
				// getLooper waits until the started thread has prepared its looper, so start must
				// come first.
				mWorkerHandler[i] = new Handler(mThreadPool[i].getLooper());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * addTask 添加下载任务  </br>
	 * @param task
	 */
	protected void addTask(Runnable task) {
		try {
			// The counter runs 1..1000 and then wraps to 0; with 3 threads, tasks go to workers 1,
			// 2, 0, 1 and so on.
			mTaskNum++;
			if (mTaskNum > 1000) {
				mTaskNum = 0;
			}
			int threadIdx = mTaskNum % mThreadNum;
			L.D(TAG, "addTask:" + threadIdx);
			// Tasks posted to one worker run one after another on its looper.
			mWorkerHandler[threadIdx].post(task);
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
			// Unpausing first wakes any task blocked in wait; otherwise it would never return, and
			// quit could not end that looper.
			setPauseWork(false);
			for (int i = 0; i < mThreadNum; i++) {
				// Drops queued tasks that have not started; a task already running still
				// completes.
				mWorkerHandler[i].removeCallbacksAndMessages(null);
				mWorkerHandler[i] = null;
				// After this the loader cannot take work: addTask hits a null handler, and that
				// exception is caught and printed.
				mThreadPool[i].quit();
				mThreadPool[i] = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * reset 重置，取消未开始的下载任务 </br>
	 */
	public void reset() {
		L.D(TAG, "reset");
		try {
			setPauseWork(false);
			for (int i = 0; i < mThreadNum; i++) {
				// Threads stay alive, so loadImage keeps working after a reset.
				mWorkerHandler[i].removeCallbacksAndMessages(null);
			}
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
			// A null argument keeps the current params; the object is stored by reference, so
			// later changes to its fields affect loading.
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
			mPauseWork = newPauseWork;
			if (!mPauseWork) {
				// Only unpausing notifies; pausing just sets the flag that the next check in run
				// sees.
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
		// A null or empty url does nothing and leaves the view as it is.
		if(!TextUtils.isEmpty(url)) {
			Bitmap bmp = mImageCache.getBitmapFromCache(url);
			
			if (bmp != null) {
				BitmapDrawable drawable = new BitmapDrawable(mResources, bmp);
				setImageDrawable(imageView, drawable);
			} else {
				// False when the view already carries a live task for the same url, so no
				// duplicate download is queued.
				if (cancelOldWork(url, imageView)) {
					BitmapTask task = new BitmapTask(url, imageView);
					// The default bitmap may be null; the drawable still marks the view with its
					// owning task.
					AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mParams.defaultBitmap, task);
					// Must happen before addTask so that getAttachedImageView on the worker finds
					// this task on the view.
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
			// A different url cancels the old task so its result is dropped in doFinish.
			if (oldUrl == null || !oldUrl.equals(url)) {
				bitmapWorkerTask.cancel();
			} else {
				// 相同任务已经开启了，就不需要重新开启任务，再次下载了。所以返回false
				return false;
			}
		}
		// Also true when no task is attached, for example when the view shows a plain drawable or
		// the weak task link was cleared.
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
			// Must read the same slot that setImageDrawable writes; otherwise earlier tasks are
			// not found and are not cancelled.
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
	 * Hook run on the worker before caching; returning null skips both caching and display.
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
		
		// Only the fade drawable built in doFinish animates, over animTime ms.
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
		 * Volatile because cancel runs on the loading thread while run reads the flag on a worker.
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
			// Binds to the looper of the constructing thread, which must have one; results are
			// delivered on that thread.
			handler = new Handler(); 
		}
		
		/**
		 * cancel 取消任务 </br>
		 */
		public void cancel() {
			// Wakes paused waiters so that this task's wait loop sees the flag and exits.
			isCancelled = true;
			synchronized (mPauseWorkLock) {
				//唤醒等待中的任务
				mPauseWorkLock.notifyAll();
			}
		}

		@Override
		public void run() {
			L.D(TAG, "BitmapTask, run:" + url);
			Bitmap result = null;
			// 暂停任务
			synchronized (mPauseWorkLock) {
				// Re-checked after every wake; an interrupt is only printed and waiting continues.
				while (mPauseWork && !isCancelled) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			Bitmap bmp = null;
			// Skips the download when the task is cancelled or the view has been given to another
			// task.
			if (!isCancelled && getAttachedImageView() != null) {
				// 开始下载图片
				bmp = downLoadBitmap(url, mParams.cacheDurition);
				//下载失败重试
				int retryTime = 0;
				// Total attempts are maxRetryTime + 1; with the default of 1 that is two fetches,
				// and with 0 only one.
				while(bmp == null && retryTime < mParams.maxRetryTime) {
					bmp = downLoadBitmap(url, mParams.cacheDurition);
					retryTime++;
					L.D(TAG, "downLoadBitmap, retry:" + retryTime + ", " + url);
				}
			}
			
			if(bmp != null ) {
				Bitmap bmpProcessedCacheOrStream = processBitmap(bmp, url);
				
				if(bmpProcessedCacheOrStream != null) {
					
					result = bmpProcessedCacheOrStream;
					// Cached even if the task was cancelled meanwhile, so a later loadImage for
					// this url hits the cache.
					mImageCache.addBitmapToCache(url, result);
					
					final BitmapDrawable drawable = new BitmapDrawable(mResources, result);
					// Views are touched only on the handler's thread; doFinish checks cancellation
					// and ownership again there.
					handler.post(new Runnable() {
						@Override
						public void run() {
							doFinish(drawable);
						}
					});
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
				// Any exception becomes null, which counts as a failed attempt and triggers a
				// retry.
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
			// A cancel that lands after the post but before this runs still drops the result.
			if(isCancelled) {
				result = null;
			}
			
			ImageView imageView = getAttachedImageView();
			if (result != null && imageView != null) {
				if(mParams.isAlphaAnim) {
					// Fades from transparent to the image; setImageDrawable starts the transition.
					final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
							new ColorDrawable(android.graphics.Color.TRANSPARENT), result});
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

			// Identity check: a view that was handed a newer task returns null, so a stale image
			// is never shown.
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
	    /**
	     * Weak, so a drawable kept by a view does not keep a finished task alive.
	     */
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
