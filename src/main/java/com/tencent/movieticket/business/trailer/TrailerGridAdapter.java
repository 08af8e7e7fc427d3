/*
 * Binds a list of FilmImageBean items to square-ish ImageViews in a GridView, loading each
 * display_url through Universal Image Loader. Row height is fixed once, from the screen width. The
 * list is supplied later through setItems, and until then the grid reports no items.
 */
package com.tencent.movieticket.business.trailer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.FilmImageBean;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.ArrayList;

public class TrailerGridAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions displayOptions;
	private ArrayList<FilmImageBean> items;
	private int imageSize;

	public TrailerGridAdapter(Context context) {
		this.context = context;
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		float dpi = ((float) displayMetrics.widthPixels) / 120.0f;
		// Row height is half the screen width times 0.66, with integer division first. For
		// example, 1080 px gives 540 × 0.66 = 356.4, which is truncated to 356.
		imageSize = (int) (displayMetrics.widthPixels / 2 * 0.66);
		// The display options use bg_load as the placeholder for every image this adapter loads.
		displayOptions = ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.bg_load);
	}

	public FilmImageBean getImage(int position) {
		return items.get(position);
	}

	public String getImageUrl(FilmImageBean picture) {
		return picture.display_url;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list need another
	 * notifyDataSetChanged to appear.
	 */
	public void setItems(ArrayList<FilmImageBean> item) {
		this.items = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero items. This lets getView and getImage run only
		// after items has been set.
		if ((items != null) && (!items.isEmpty())) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// New views get full width, the fixed imageSize height, a center crop and a placeholder.
		// Recycled views are reused as they are and only get new content.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, imageSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageResource(R.drawable.bg_load_pic);
		} else {
			imageView = (ImageView) convertView;
		}

		// 设置数据
		FilmImageBean picture = getImage(position);
		// Tagging the view with its bean ties each cell to the picture it currently shows.
		imageView.setTag(picture);
		ImageLoader.getInstance().displayImage(getImageUrl(picture), imageView, displayOptions);
		return imageView;
	}

}
