/*
 * Shows coming-soon movies as one horizontally scrolling row. init places a GridView inside a
 * LinearLayout within this scroll view. setData then sets as many columns as there are movies and
 * widens the grid to match, so every movie sits in one row that the parent scrolls. The inner
 * adapter reads the outer movie list. Each recycled row keeps a ClickListenerHolder whose movie is
 * rebound on every getView. Poster clicks open the film detail page, and want clicks go through
 * the custom listener, then refresh the shared coming-soon list adapter so both views show the
 * same want state.
 */
package com.tencent.movieticket.business.film;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.film.adapter.MovieSoonListAdapter;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MovieComingTopView extends HorizontalScrollView {
	
	private GridView gridView;
	private MovieTopListAdapter adapter;
	private List<Movie> movies;
	private MovieSoonListAdapter.CustomBtnClickListener customBtnClickListener;
	private Context context;
	/**
	 * Width of one grid column, read from a dimension resource and used both for the columns and
	 * to size the whole grid.
	 */
	private int columnWidth;
	private LinearLayout container = null;
	private String wantLabel = null;
	
	/**
	 * The list adapter below this view; it is told about selections and want changes so that list
	 * stays in step with this row.
	 */
	private MovieSoonListAdapter soonAdapter; 

	public MovieComingTopView(Context context, MovieSoonListAdapter adapter) {
		super(context);
		this.soonAdapter = adapter;
		init(context);
	}

    /**
     * Only redraws the current rows; use setData when the list itself changes.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

	/**
	 * Removes all existing children first, because a HorizontalScrollView allows only one direct
	 * child; that child is the container that holds the grid.
	 */
	public void init(Context context) {
		this.context = context;
		wantLabel = context.getResources().getString(R.string.movie_want);
		removeAllViews();
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		gridView = new GridView(context);
		container.addView(gridView, new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new MovieTopListAdapter();
		columnWidth = (int) context.getResources().getDimension(R.dimen.coming_movie_top_item_width);
		gridView.setColumnWidth(columnWidth);
		gridView.setAdapter(adapter);
	}

	public void setCustomBtnClickListener(MovieSoonListAdapter.CustomBtnClickListener customBtnClickListener) {
		this.customBtnClickListener = customBtnClickListener;
	}

	/**
	 * The list must be non-null. Example: 5 movies with a 120px column width give a 600px grid
	 * with 5 columns, one row wider than the screen that the scroll view pans across.
	 */
	public void setData(List<Movie> movies) {
		this.movies = movies;
		int size = this.movies.size();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = columnWidth * size;
		gridView.setNumColumns(size);
		gridView.setLayoutParams(params);
		adapter.notifyDataSetChanged();
	}

	public final class MovieTopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows until setData has supplied a list.
			return movies == null ? 0 : movies.size();
		}

		@Override
		public Object getItem(int position) {
			return movies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row gets a ViewHolder, which stores itself as the view's tag; a recycled row
			// gets its holder back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.movie_coming_top_item, null);
				holder = new ViewHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Movie movie = movies.get(position);
			if (movie != null) {
				holder.titleView.setText(DateUtil.formatScreeningDate(movie.date));
				holder.nameView.setText(movie.name);
				holder.wantView.setText(StringUtils.formatCount(movie.wantcount) + wantLabel);
				
				// The poster's tag remembers the last URL it loaded, so a redraw of the same movie
				// skips reloading the image; a recycled row showing a different movie loads its
				// own poster.
				String rawTag = (String) holder.posterView.getTag();
				if (rawTag == null || !movie.poster_url.equals(rawTag)) {
					ImageLoader.getInstance().displayImage(movie.poster_url, holder.posterView);
					holder.posterView.setTag(movie.poster_url);
				}

				
                if (movie.canBuy()) {
                	holder.buyBadge.setVisibility(View.VISIBLE);
                } else {
                	holder.buyBadge.setVisibility(View.GONE);
                }

                // Any nonzero user_want shows the want button as selected.
                if (movie.user_want == 0) {
                	holder.wantButton.setSelected(false);
				} else {
					holder.wantButton.setSelected(true);
				}

                // Rebinds the shared click listener to this position's movie, since a recycled row
                // still points at its earlier movie.
                holder.clickHolder.setMovie(movie);
			}

			return convertView;
		}

		class ViewHolder {
			public TextView titleView;
			public TextView nameView;
			public TextView wantView;
			public ImageView buyBadge;
			public ImageView badgeView;
			public View wantButton;
			public ImageView posterView;
			
			public ClickListenerHolder clickHolder;
			
			public ViewHolder(View view) {
				titleView = (TextView) view.findViewById(R.id.coming_top_title);
				nameView = (TextView) view.findViewById(R.id.coming_top_name);
				wantView = (TextView) view.findViewById(R.id.coming_top_want);
				buyBadge = (ImageView) view.findViewById(R.id.coming_top_buy_badge);
				badgeView = (ImageView) view.findViewById(R.id.coming_top_badge);
				wantButton = view.findViewById(R.id.coming_top_want_img);
				posterView = (ImageView) view.findViewById(R.id.coming_top_poster_img);
				
				clickHolder = new ClickListenerHolder();
				posterView.setOnClickListener(clickHolder);
				wantButton.setOnClickListener(clickHolder);
				
				view.setTag(this);
			}
		}
		
	}
	
	/**
	 * One instance per row view, shared by that row's poster and want button; its movie changes
	 * each time the row is rebound.
	 */
	public class ClickListenerHolder implements android.view.View.OnClickListener {
		private Movie movie;
		
		public void setMovie(Movie movie) {
			this.movie = movie;
		}

		@Override
        public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
            int viewId = view.getId();
            // no listener, do nothing.
            if (customBtnClickListener == null) {
                return;
            }

            // Marks the movie as selected in the list adapter, logs an analytics event with its
            // name, then opens the detail page; the context must be an Activity for this cast.
            if (viewId == R.id.coming_top_poster_img) { // show movie detail
                if (movie != null) {
                	soonAdapter.setSelectedMovie(movie);
                	TCAgent.onEvent(context, "CLICK_COMING_SOON_TOP_FILM", movie.name);
                    FilmDetailActivity.start((Activity) context, movie.id + "", 1);
                }
            } else if (viewId == R.id.coming_top_want_img) {
                // toggle want
                if (customBtnClickListener.onWantRequested(movie, !view.isSelected(), true)) {
                    view.setSelected(!view.isSelected());
                    // Keeps the model in step with the button, so a later getView shows the same
                    // state: selected gives 1, not selected gives 0.
                    movie.user_want = (view.isSelected() ? 1 : 0);
                    if (soonAdapter != null) {
                    	// Refreshes the coming-soon list so its rows show the same want state as
                    	// this row.
                    	soonAdapter.notifyDataSetChanged();
                    }

                }
            }
        }

    }

}
