/*
 * Supplies ViewPager pages that each show one image. The image comes from the advertisement list
 * when advertiseInfo is set, and otherwise from the items list. instantiateItem inflates a page,
 * loads the image through ImageLoader and attaches a click handler. Clicking an advert with a film
 * id opens its link in WebViewActivity, or the film detail screen when the link is empty. Unless a
 * link was opened, the click also notifies the registered FilmImageListener. destroyItem removes
 * the view that instantiateItem returned, and isViewFromObject matches pages by identity.
 */
package com.tencent.movieticket.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.AdvertiseInfo;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.url.WebViewActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.List;

public class FilmImageViewPagerAdapter extends PagerAdapter {

	public boolean hasListener = false;
	private List<IImagePagerAdapterItem> items;
	private Context context;
	private AdvertiseInfo advertiseInfo;

	private FilmImageListener listener;

	/**
	 * The list is raw-typed; its elements must implement IImagePagerAdapterItem, because
	 * instantiateItem calls getDisplayUrl on them.
	 */
	public FilmImageViewPagerAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setFilmImageListener(FilmImageListener listener) {
		hasListener = true;
		this.listener = listener;
	}

	public interface FilmImageListener {
		public void onImageClick();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The count follows the same source that instantiateItem chooses, so positions stay in
		// range of that list.
		return advertiseInfo != null ? advertiseInfo.advertises.size() : items
				.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View layout = View.inflate(context, R.layout.film_image_item, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (advertiseInfo != null) {
			ImageLoader.getInstance().displayImage(
					advertiseInfo.advertises.get(position).imageUrl, imageView);
		} else {
			ImageLoader.getInstance().displayImage(
					items.get(position).getDisplayUrl(), imageView);
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				NBSEventTrace.onClickEvent(v);
				if ((advertiseInfo != null)
						&& (advertiseInfo.advertises.get(position) != null)
						&& (!TextUtils.isEmpty(advertiseInfo.advertises
								.get(position).filmId))) {
					if (!advertiseInfo.advertises.get(position).linkUrl.isEmpty()) {
						String url = advertiseInfo.advertises.get(position).linkUrl;
						if (!url.toLowerCase().startsWith("wxmovie://getpresell")
								&& !url.startsWith("http://")
								&& !url.toLowerCase().startsWith("https://")) {
							url = "http://" + url;
						}
						Intent intent = new Intent();
						intent.setClass(context, WebViewActivity.class);
						intent.setData(Uri.parse(url));
						intent.putExtra("title",
								advertiseInfo.advertises.get(position).title);

						// The cast requires the adapter's context to be an Activity.
						AnimaUtils.startActivityFromContext(
								(Context) (Activity) context, intent);
						// Returning here skips the image listener below, so link clicks never
						// reach it.
						return;
					} else {
						Intent intent = FilmDetailActivity.createIntent(
								context, "",
								advertiseInfo.advertises.get(position).filmId);
						AnimaUtils.startActivityFromContext(
								(Context) (Activity) context, intent);
					}
				} 
				if(hasListener && listener != null){
					listener.onImageClick();
				}

			}
		});

		container.addView(layout);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
