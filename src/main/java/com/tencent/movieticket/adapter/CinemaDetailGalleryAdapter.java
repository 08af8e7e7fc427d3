/*
 * Shows cinema pictures in a Gallery. The constructor turns each picture id into an image URL
 * once. getView binds a FogImageView for each position and hands its URL to a shared
 * SyncImageLoader. The same loader serves getCachedBitmap and is emptied by clearImageCache. The
 * URL list is fixed after construction, so the count and positions do not change later.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.URLBuilder;
import com.tencent.movieticket.view.FogImageView;

import java.util.ArrayList;

public class CinemaDetailGalleryAdapter extends BaseAdapter {
	private Context context = null;
	private SyncImageLoader imageLoader = null;
	/**
	 * Holds one URL for each entry of the constructor's id list, in the same order, so a position
	 * indexes straight into it.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private int itemHeight = 0;
	private int itemWidth = 0;

	public CinemaDetailGalleryAdapter(Context context, ArrayList pids) {
		this.context = context;

		imageLoader = new SyncImageLoader();
		// 24*60*60*1000 = 86,400,000 ms, so cached bitmaps are kept for one day.
		imageLoader.setBitmapCacheTime(24 * 60 * 60 * 1000L);

		if (pids != null) {
			for (int idx = 0; idx < pids.size(); ++idx) {
				// Each entry must be a numeric String. A non-numeric entry throws
				// NumberFormatException out of the constructor, and a non-String entry throws
				// ClassCastException.
				urls.add(URLBuilder.getPictureUrl(1,
						Integer.valueOf((String) pids.get(idx)).intValue(), null));
			}
		}
		
		itemHeight = this.context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_340);
		itemWidth = this.context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_480);
	}

	private void styleItemView(View v) {
		// Only newly created views are styled here. Recycled convertViews already carry these
		// fixed Gallery params and the black background.
		v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		v.setBackgroundColor(0xFF000000);
	}
	public String getUrl(int position) {
		return urls == null ? null : urls.get(position);
	}

	public void clearImageCache() {
		try {
			if (imageLoader != null)
				imageLoader.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
    public void setProcessBitmapListener(SyncImageLoader.ProcessBitmapListener listener) {
        if (imageLoader != null)
        	imageLoader.setProcessBitmapListener(listener);
    }
    
    public Bitmap getCachedBitmap(int position) {
    	// Looks up by the same URL that getView loaded, so it finds a bitmap only after that
    	// position has been loaded. An out-of-range position throws from getUrl.
    	return imageLoader.getBitmapFromCache(getUrl(position));
    }

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FogImageView imageView = null;
		if (convertView == null) {
			imageView = new FogImageView(context);
			this.styleItemView(imageView);
		} else {
			imageView = (FogImageView) convertView;
		}
		String url = this.getUrl(position);
		// Runs for recycled views too, so a reused view is rebound to the current position's URL.
		imageLoader.loadImage(url, imageView, position);

		return imageView;
	}
}
