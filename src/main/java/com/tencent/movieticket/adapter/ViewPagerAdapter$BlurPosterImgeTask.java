package com.tencent.movieticket.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tencent.elife.cache.CacheManager;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.view.ScrollBgView;

/**
 * 加高斯模糊滤镜
 */
public class ViewPagerAdapter$BlurPosterImgeTask extends AsyncTask{
	int position;
	ScrollBgView posterView;
	final ViewPagerAdapter adapter;
	
	public ViewPagerAdapter$BlurPosterImgeTask(final ViewPagerAdapter adapter, final ScrollBgView view, int position){
		super();
		this.adapter = adapter;
		this.position = position;
		this.posterView = view;
	}

	@Override
	protected void onPreExecute()
	{

	}
	
	protected Bitmap loadBlurredPoster(String... urls) {

		// The shared blur bitmap is cleared up front, so a failed load leaves it null instead of
		// holding the previous poster's blur.
		this.adapter.memoryCacheManager.setBitmap(null);

		Bitmap resultBitmap = null;
		// The blurred copy is stored on disk under the image URL plus "_blur". The original is
		// cached in memory under the plain URL.
		String key = this.adapter.getImageUrl(position) + "_blur";

		try
		{
			// A position at or past getCount() returns null without loading anything.
			if (position < this.adapter.getCount())
			{
				resultBitmap = CacheManager.getBitmapFromDisk(key);
				if (resultBitmap != null)
				{
					return resultBitmap;
				}

				String url = this.adapter.getImageUrl(position);

				Bitmap originalBitmap = CacheManager.fetchBitmapFromGet(url);

				this.adapter.imageCache.addBitmapToCache(url, originalBitmap); // 缓存原图

				Bitmap blurredBitmap = BitmapTools.blur(originalBitmap, 6);

				// The blurred copy is kept for one day: 86,400,000 ms.
				CacheManager.cacheBitmapToDisk(blurredBitmap, key, 24 * 60 * 60
					* 1000L);
				resultBitmap = blurredBitmap;
			}
		}
		catch (Exception e)
		{
			L.E("ImgeDownloadTask", "download img error:" + e.getMessage());
		}
		catch (Error e)
		{
			L.E("ImgeDownloadTask", "download img error:" + e.getMessage());
		}

		return resultBitmap;
	}

	protected void showBlurredPoster(Bitmap result) {
		
		try
		{
			if (result != null && this.posterView != null)
			{
				// The view's tag holds the position it currently shows. If the user has moved to
				// another poster, this result is dropped.
				if(Integer.parseInt(this.posterView.getTag().toString()) != position){
					return;
				}
				
				this.posterView.setSrcBitmap(result, 0.0F);
				
				this.adapter.memoryCacheManager.setBitmap(result);
			}
		}
		catch ( Exception e )
		{

		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.loadBlurredPoster((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.showBlurredPoster((Bitmap)result);
	}
	
	
}
