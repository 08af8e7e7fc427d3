/*
 * Feeds a Gallery with fixed-size movie poster cards built from the adapter's own copy of the
 * movie list. getView inflates hotmovie_item_layout once per row and sizes it to the poster
 * dimensions. It then loads the poster through ImageLoader and sets a version badge and one of two
 * corner marks from the Movie's data. setMovies copies the given list's elements into the internal
 * list and does not notify observers itself.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Movie;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.utils.SyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class HotMovieGalleryAdapter extends BaseAdapter {

	private Context context = null;

	private SyncImageLoader imageLoader = null;

	/**
	 * Maps a movie version string to a badge drawable; a value of 0 means no badge is shown.
	 */
	private HashMap<String, Integer> versionIcons;

	private ArrayList<Movie> movies = new ArrayList<Movie>();

	private int itemWidth = 0;
	private int itemHeight = 0;
	private DisplayImageOptions imageOptions;

	public HotMovieGalleryAdapter(Context context) {
		this.context = context;
		imageLoader = new SyncImageLoader();

		itemWidth = context.getResources().getDimensionPixelSize(
				R.dimen.hotmovie_poster_width);
		itemHeight = context.getResources().getDimensionPixelSize(
				R.dimen.hotmovie_poster_height);
		imageOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.ic_default_poster_with_shadow);
		initVersionIcons();
	}

	private void initVersionIcons() {
		versionIcons = new HashMap<String, Integer>();
		versionIcons.put("", 0);
		versionIcons.put("IMAX3D", R.drawable.ic_movie_card_others_quinxiao_DIPLAY_IMAX3);
		versionIcons.put("IMAX2D", R.drawable.ic_movie_card_others_quinxiao_DIPLAY_IMAX2);
		versionIcons.put("4D", R.drawable.ic_movie_card_others_quinxiao_DIPLAY_4);
		versionIcons.put("3D", R.drawable.ic_movie_card_others_quinxiao_DIPLAY_3);
	}

	/**
	 * A Gallery child needs Gallery.LayoutParams; every card gets hotmovie_poster_width by
	 * hotmovie_poster_height in pixels.
	 */
	private void setItemLayoutParams(View view) {
		Gallery.LayoutParams lp = new Gallery.LayoutParams(itemWidth,
				itemHeight);
		view.setLayoutParams(lp);
	}

	/**
	 * Returns null for an empty list; in a non-empty list, a position out of range still throws
	 * from ArrayList.get.
	 */
	public Movie getMovie(int position) {
		if (movies == null || movies.size() == 0) {
			return null;
		}
		return movies.get(position);
	}

	/**
	 * Elements are copied into the adapter's own list, so later changes to the caller's list do
	 * not reach the adapter.
	 */
	public void setMovies(ArrayList<Movie> list) {
		movies.clear();
		if (list != null) {
			movies.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return (movies == null ? 0 : movies.size());
	}

	@Override
	public Object getItem(int position) {
		return getMovie(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hotmovie_item_layout,
					null);
			setItemLayoutParams(convertView);
			viewHolder = new ViewHolder();
			viewHolder.posterView = (ImageView) convertView
					.findViewById(R.id.hotmovie_item_poster);
			viewHolder.versionView = (ImageView) convertView
					.findViewById(R.id.hotmovie_item_version);
			viewHolder.wantView = (ImageView) convertView
					.findViewById(R.id.hotmovie_item_want);
			viewHolder.actorView = (ImageView) convertView
					.findViewById(R.id.hotmovie_item_actor);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Movie movie = getMovie(position);
		// Prefers poster_url_size3 and falls back to poster_url when it is null or empty.
		String itemUrl = movie.poster_url_size3;
		if (TextUtils.isEmpty(itemUrl)) {
			itemUrl = movie.poster_url;
		}

		ImageLoader.getInstance().displayImage(itemUrl, viewHolder.posterView, imageOptions);
		// Looks up the badge for the movie's version; an id of 0 hides the badge view.
		Integer versionId = versionIcons.get(movie.getVersion());
		if (versionId != 0) {
			viewHolder.versionView.setVisibility(View.VISIBLE);
			viewHolder.versionView.setImageResource(versionId);
		} else {
			viewHolder.versionView.setVisibility(View.GONE);
		}
		// The actor mark takes priority: when it is shown, the want mark stays hidden whatever
		// isWill returns.
		if (movie.hasActorSelection()) {
			viewHolder.wantView.setVisibility(View.GONE);
			viewHolder.actorView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.actorView.setVisibility(View.GONE);
			if (movie.isWill()) {
				viewHolder.wantView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.wantView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView posterView;
		ImageView versionView;
		ImageView wantView;
		ImageView actorView;
	}
}
