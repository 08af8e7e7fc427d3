/*
 * Supplies the pages of a poster ViewPager. setPosters replaces the movie list. instantiateItem
 * inflates one page per movie, fills in name, director and actor, and asks MovieDataManager to
 * load the poster through a PosterLoadCallback bound to the page's ScrollBgView. Page size is
 * fixed lazily from the pager's width on the first page built, keeping the design aspect ratio.
 * Taps go through a PosterClickListener carrying the page index, and release passes on to the data
 * manager's release.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.movie.IMovieSimple;
import com.tencent.movieticket.data.movie.MovieDataManager;
import com.tencent.movieticket.utils.URLBuilder;
import com.tencent.movieticket.view.ScrollBgView;

import java.util.ArrayList;

public class MovieCalendarAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-visible; set by setOnItemClickListener and may stay null.
	 */
	OnItemClickListener itemClickListener;
    private ArrayList posters = new ArrayList();
    private SyncImageLoader imageLoader;
    private ViewPager viewPager;
	/**
	 * These design dimensions only fix the poster's aspect ratio; pageWidth and pageHeight hold
	 * the real size once it is known.
	 */
	private int designWidth = 0;
	private int designHeight = 0;
	private int pageWidth = 0;
	private int pageHeight = 0;
	private MovieDataManager dataManager;
	
    public MovieCalendarAdapter(Context context, ViewPager viewPager) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = new SyncImageLoader();
        this.imageLoader.setBitmapCacheTime(24 * 60 * 60 * 1000L);
        this.designWidth = this.context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_960);
        this.designHeight = this.context.getResources().getDimensionPixelSize(R.dimen.FHD_1080X1920_1220);
        this.viewPager = viewPager;
        this.dataManager = new MovieDataManager(context.getApplicationContext());
    }
    
    private View createPageView(ViewGroup container) {
		PosterViewHolder viewHolder = new PosterViewHolder();
		View view = inflater
				.inflate(R.layout.movie_poster_view, container, false);
		viewHolder.posterView = (ScrollBgView) view
				.findViewById(R.id.poster_view);
		viewHolder.nameView = (TextView) view
				.findViewById(R.id.poster_name);
		viewHolder.directorView = (TextView) view
				.findViewById(R.id.poster_director);
		viewHolder.starView = (TextView) view
				.findViewById(R.id.poster_star);
		view.setTag(viewHolder);
		ViewGroup.LayoutParams params = viewHolder.posterView.getLayoutParams();
		// Uses the size computed in instantiateItem, so that computation must come first. While
		// the pager's width is still 0, pages get zero size.
		params.width = pageWidth;
		params.height = pageHeight;
		viewHolder.posterView.setLayoutParams(params);

		return view;
	}
    
    private String defaultIfEmpty(String str) {
		// A missing director or actor shows the dashed-line string instead of a blank.
		return TextUtils.isEmpty(str) ? context
				.getString(R.string.dashed_line) : str;
	}
    
    private void loadBlurredPoster(Bitmap bitmap, String path, ScrollBgView scrollBgView) {
    	// instantiateItem passes a null bitmap and the poster URL. PosterLoadCallback is built
    	// with this adapter and the target poster view.
    	this.dataManager.uploadBitmap(bitmap, path, new PosterLoadCallback(
				this, scrollBgView));
    }
    
    public void release() {
		try {
			if (this.dataManager != null) {
				this.dataManager.release();
			}
		} catch (Exception e) {
			// Errors are only logged, so release never throws during teardown.
			L.E("MovieCalendarAdapter", "onDestroy:" + e.toString());
		}
	}
    
    public void setOnItemClickListener(
    		OnItemClickListener listener) {
    	itemClickListener = listener;
    }
    
    public void setPosters(ArrayList items) {
    	// Cleared before the null check, so setPosters(null) empties the pager.
    	posters.clear();
        if (items != null) {
            posters.addAll(items);
        }

        notifyDataSetChanged();
    }
    
    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Clearing the poster background before removal drops the page's drawable. This relies on
		// the view holder tag set in createPageView.
		View view = (View) object;
		( (( (PosterViewHolder) view.getTag()).posterView) )
				.setBackgroundResource(0);
		container.removeView(view);
	}
    
    @Override
	public int getCount() {
		return posters.size();
	}
    
    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Computed on the first page built after the pager has a width. For example, if the pager
		// is 540 px wide and the design dimensions resolve to 960 and 1220 px, pageHeight =
		// 540*1220/960 = 686 after integer division.
		if (pageWidth <= 0) {
			pageWidth = viewPager.getWidth();
			pageHeight = ( pageWidth * designHeight / designWidth );
		}
		View view = createPageView(container);
		PosterViewHolder viewHolder = (PosterViewHolder) view.getTag();
		IMovieSimple movie = (IMovieSimple) posters.get(position);
		// Each page carries its own position for click handling.
		view.setOnClickListener(new PosterClickListener(this, position));
		( viewHolder.nameView ).setText(movie.getName());
		( viewHolder.directorView )
				.setText(defaultIfEmpty(movie.getDirector()));
		( viewHolder.starView )
				.setText(defaultIfEmpty(movie.getActor()));
		
		( viewHolder.posterView ).setMaskResId(R.drawable.poster_mask);
		
		// Always true here, since the movie at this position was just read. Its id must be numeric
		// or Integer.valueOf throws.
		if (posters.size() > position) {
			String url = URLBuilder.getPictureUrl(0,
					Integer.valueOf(
							((IMovieSimple) posters.get(position)).getId())
							.intValue(), null);
			loadBlurredPoster(null, url, viewHolder.posterView);
		}
		container.addView(view);
		return view;
	}
    
    @Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	/**
	 * Receives the index of the tapped poster page.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int idx);
	}
}
