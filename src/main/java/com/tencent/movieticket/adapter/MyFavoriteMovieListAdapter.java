/*
 * Feeds a PinnedHeaderListView with followed movies grouped into titled sections. updateMovies
 * copies and sorts the incoming list. buildDisplayItems then flattens it into displayItems, a mix
 * of header rows and movie rows, while headerItems keeps just the headers. getView renders either
 * kind of row from that one MovieItem list, and the pinned-header callbacks walk displayItems to
 * find which header owns a position and where the next one starts. Scroll callbacks lock the image
 * loader while the list moves and unlock it, limited to the visible range, once it is idle.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;

public class MyFavoriteMovieListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Source list of MyFollowedMovieBean objects, sorted in place by replaceMovies.
	 */
	private ArrayList movies;
	
	OnRemoveClickListener removeClickListener;
	/**
	 * Flattened rows the list shows, rebuilt from movies; every position passed to getView,
	 * getItem and the pinned-header methods indexes this list.
	 */
	private ArrayList displayItems;
	/**
	 * Only the header MovieItems, in display order; getPinnedHeaderState treats an empty list as
	 * meaning no pinned header.
	 */
	private ArrayList headerItems;
	/**
	 * True only when the constructor's count is 1; it hides the section header and remove button
	 * in getView and is written to every bean through setFollowed.
	 */
	private boolean isGrouped;
	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private ListView listView;
	private SyncImageLoader imageLoader;
	private String emptyText;
	private String prefixLabel;
	private String suffixLabel;

	public MyFavoriteMovieListAdapter(Context context, ListView listView, int count)
	{
		isGrouped = false;
		emptyText = "";
		prefixLabel = "";
		suffixLabel = "";
		movies = new ArrayList();
		displayItems = new ArrayList();
		headerItems = new ArrayList();
		this.context = context;
		this.listView = listView;
		resources = context.getResources();
		inflater = LayoutInflater.from(this.context);
		emptyText = resources.getString(R.string.common_empty_text);
		prefixLabel = resources.getString(R.string.movie_director_prefix_label);
		suffixLabel = resources.getString(R.string.movie_director_suffix_label);
		if (count == 1)
			isGrouped = true;
		else
			isGrouped = false;
		imageLoader = new SyncImageLoader();
		imageLoader.setBitmapCacheTime(0x5265c00L);
	}

	/**
	 * Returns the account_network_error string for null or empty text, otherwise the text itself;
	 * getView routes most movie fields through it.
	 */
	private String textOrPlaceholder(String s)
	{
		if (TextUtils.isEmpty(s))
			return context.getString(R.string.account_network_error);
		else
			return s;
	}

	// Groups the sorted movies under one header item per date
	private void buildDisplayItems()
	{
		// Key of the group being built; a movie whose getDirector value differs from it opens a
		// new header. The list below is the pending group, its header followed by its movies.
		String s = "";
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < movies.size(); i++)
		{
			ResponseMyFollowedMovie.MyFollowedMovieBean myfollowedmoviebean = (ResponseMyFollowedMovie.MyFollowedMovieBean)movies.get(i);
			myfollowedmoviebean.setFollowed(isGrouped);
			if (!s.equals(myfollowedmoviebean.getDirector()))
			{
				s = myfollowedmoviebean.getDirector();
				MovieItem movieitem = new MovieItem(DateFormatUtils.formatDateTitle(s, prefixLabel, suffixLabel));
				// The finished group, header and movies together, is flushed before the new one
				// starts.
				if (arraylist.size() > 1)
					displayItems.addAll(arraylist);
				arraylist.clear();
				arraylist.add(movieitem);
				headerItems.add(movieitem);
			}
			// Each movie row carries the same text as its title row, so configurePinnedHeader can
			// read the title from any position.
			arraylist.add(new MovieItem(myfollowedmoviebean, DateFormatUtils.formatDateTitle(myfollowedmoviebean.getDirector(), prefixLabel, suffixLabel)));
			// The last movie ends the final group, which no key change will flush, so it is copied
			// here. Example: keys A, A, B give displayItems [header A, A1, A2, header B, B1].
			if (i == -1 + movies.size() && arraylist.size() > 1)
				displayItems.addAll(arraylist);
		}

	}

	/**
	 * Returns the zero-based index of the header that owns display position i, by counting headers
	 * at positions 0 through i and subtracting one; gives -1 when none precedes it. With rows [H0,
	 * m, m, H1, m], position 2 gives 0 and position 4 gives 1.
	 */
	private int headerCountBefore(int i)
	{
		int j = -1;
		for (int k = 0; k <= i; k++)
		{
			if (displayItems.size() <= k)
				break;
			if (((MovieItem)displayItems.get(k)).isHeader)
				j++;
		}

		return j;
	}

	/**
	 * Replaces the source list and rebuilds both derived lists from scratch; they are cleared
	 * first because buildDisplayItems only appends. A null argument leaves everything as it was.
	 */
	private void replaceMovies(ArrayList arraylist)
	{
		if (arraylist != null)
		{
			movies.clear();
			movies.addAll(arraylist);
			displayItems.clear();
			headerItems.clear();
			
			// buildDisplayItems opens a header whenever the key differs from the previous movie's,
			// so equal keys must end up adjacent after this sort to get one header per key.
			MovieDateComparator moviedatecomparator = new MovieDateComparator(this);
			Collections.sort(movies, moviedatecomparator);
			buildDisplayItems();
		}
	}

	/**
	 * Returns the display position of the zero-based i-th header, or 0 when there are fewer
	 * headers; it never returns -1. With rows [H0, m, m, H1, m], i = 1 gives 3 and i = 2 gives 0.
	 */
	private int positionOfHeader(int i)
	{
		int j = 0;
		for (int k = 0; k < displayItems.size(); k++)
		{
			if (displayItems.size() <= k)
				return j;
			if (((MovieItem)displayItems.get(k)).isHeader)
			{
				if (i == j)
					return k;
				j++;
			}
		}

		return 0;
	}

	public MovieItem getDisplayItem(int i)
	{
		return (MovieItem)displayItems.get(i);
	}

	@Override
	public void configurePinnedHeader(View view, int i, int j)
	{
		// Copies the title text of row i into the pinned header's tv_time; a null header view is
		// ignored.
		if (view != null)
		{
			MovieItem movieitem = getDisplayItem(i);
			((TextView)view.findViewById(R.id.tv_time)).setText(movieitem.text);
		}
	}

	public void setOnRemoveClickListener(OnRemoveClickListener onremoveclicklistener)
	{
		removeClickListener = onremoveclicklistener;
	}

	public void updateMovies(ArrayList arraylist)
	{
		// Null or empty input is ignored, so the current rows stay on screen; otherwise the rows
		// are rebuilt and the list redrawn.
		if (arraylist != null && arraylist.size() != 0)
		{
			replaceMovies(arraylist);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns 0 for a negative position or when there are no headers, 2 when position i is the row
	 * just before the next header, and 1 otherwise. The next header is found as
	 * positionOfHeader(headerCountBefore(i) + 1). With rows [H0, m, m, H1, m], position 2 gives 2,
	 * position 1 gives 1, and position 4 gives 1 because no third header exists and the lookup
	 * falls back to 0.
	 */
	@Override
	public int getPinnedHeaderState(int i)
	{
		int j = 0;
		if (i >= 0)
		{
			boolean flag = headerItems.size() < 1;
			j = 0;
			if (!flag)
			{
				int k = 1 + headerCountBefore(i);
				int l = positionOfHeader(k);
				j = 1;
				if (l != -1)
				{
					j = 1;
					if (i == l - 1)
						j = 2;
				}
			}
		}
		return j;
	}

	public int getCount()
	{
		return displayItems.size();
	}

	public Object getItem(int i)
	{
		return getDisplayItem(i);
	}

	public long getItemId(int i)
	{
		return (long)i;
	}

	/**
	 * Header rows and movie rows share the my_movie_list_item layout, so each branch sets the
	 * visibility of every part it uses; a recycled view would otherwise keep the previous row's
	 * state.
	 */
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		ViewHolder viewholder;
		MovieItem movieitem = getDisplayItem(i);
		if (view == null)
		{
			viewholder = new ViewHolder();
			view = inflater.inflate(R.layout.my_movie_list_item, viewgroup, false);
			viewholder.headerLayout = (RelativeLayout)view.findViewById(R.id.group_header);
			viewholder.headerText = (TextView)view.findViewById(R.id.tv_time);
			viewholder.topDivider = view.findViewById(R.id.divider_top);
			viewholder.itemLayout = (LinearLayout)view.findViewById(R.id.lay_item);
			viewholder.removeButton = view.findViewById(R.id.lay_delButton);
			viewholder.posterImage = (ImageView)view.findViewById(R.id.iv_movie_image);
			viewholder.timeText = (TextView)view.findViewById(R.id.tv_movie_time);
			viewholder.areaText = (TextView)view.findViewById(R.id.tv_movie_area);
			viewholder.lengthText = (TextView)view.findViewById(R.id.tv_movie_length);
			viewholder.actorsText = (TextView)view.findViewById(R.id.tv_movie_actors);
			viewholder.directorText = (TextView)view.findViewById(R.id.tv_movie_director);
			viewholder.storyText = (TextView)view.findViewById(R.id.tv_movie_story);
			viewholder.divider = view.findViewById(R.id.divider);
			view.setTag(viewholder);	
		}
		else
		{
			viewholder = (ViewHolder)view.getTag();
		}
		
		if (movieitem.isHeader)
		{
			viewholder.itemLayout.setVisibility(View.GONE);
			viewholder.headerText.setText(movieitem.text);
			if (!isGrouped)
			{
				viewholder.headerLayout.setVisibility(View.VISIBLE);
				viewholder.divider.setVisibility(View.GONE);
				viewholder.topDivider.setVisibility(View.GONE);
			}
			else
			{
				viewholder.headerLayout.setVisibility(View.GONE);
				viewholder.divider.setVisibility(View.GONE);
				// In grouped mode a header row hides its title and shows only the top divider, and
				// only at the top of the list.
				if (i == 0)
				{
					viewholder.topDivider.setVisibility(View.VISIBLE);
				} else{
					viewholder.topDivider.setVisibility(View.GONE);
				}
			}
			// A header has no movie to remove, so any listener a recycled view still holds is
			// dropped.
			viewholder.removeButton.setOnClickListener(null);
		}
		else
		{
			viewholder.headerLayout.setVisibility(View.GONE);
			viewholder.topDivider.setVisibility(View.GONE);
			viewholder.itemLayout.setVisibility(View.VISIBLE);
			viewholder.divider.setVisibility(View.VISIBLE);
			String s = movieitem.bean.getDuration();
			// The poster is requested with the value getDuration returns, together with the row
			// position.
			imageLoader.loadImage(s, viewholder.posterImage, i);
			viewholder.timeText.setText(movieitem.bean.getReleaseDate());
			viewholder.areaText.setText(textOrPlaceholder(movieitem.bean.getActors()));
			viewholder.lengthText.setText(textOrPlaceholder(movieitem.bean.getMovieName()));
			viewholder.actorsText.setText(textOrPlaceholder(movieitem.bean.getPosterUrl()));
			viewholder.directorText.setText(textOrPlaceholder(movieitem.bean.getGenre()));
			
			// The grouping key, formatted with the empty text and the director labels, fills the
			// story field.
			viewholder.storyText.setText(textOrPlaceholder(DateFormatUtils.formatDateText(movieitem.bean.getDirector(), emptyText, prefixLabel, suffixLabel)));
			// A new listener is made on each bind so it carries this row's item and position
			// rather than those the view was first built for.
			RemoveClickListener removeclicklistener = new RemoveClickListener(this, movieitem, i);
			viewholder.removeButton.setOnClickListener(removeclicklistener);
			if (!isGrouped)
			{
				viewholder.removeButton.setVisibility(View.VISIBLE);
			} else{
				viewholder.removeButton.setVisibility(View.GONE);
			}
		}
		return view;
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
		// Passes the first visible position to the pinned-header list on every scroll event; other
		// list types are ignored.
		if ((abslistview instanceof PinnedHeaderListView))
		{
			PinnedHeaderListView pinnedheaderlistview = (PinnedHeaderListView)abslistview;
			pinnedheaderlistview.refreshHeader(i);
		}
		
	}

	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
		// 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states, so images are released
		// for loading only while the list is idle.
		switch (i)
		{
		case 0:
			int j = listView.getFirstVisiblePosition();
			int k = listView.getLastVisiblePosition();
			// The last visible position is clamped to the last adapter index so the load range
			// does not run past the data.
			if (k >= getCount())
				k = getCount() - 1;
			imageLoader.setLoadLimit(j, k);
			imageLoader.unlock();
			break;

		case 1:
			imageLoader.lock();
			break;

		case 2:
			imageLoader.lock();
			break;					
		}
	}

	/**
	 * One display row: header rows are built from text alone and keep bean null, while movie rows
	 * carry their bean and the title of their group.
	 */
	public static class MovieItem {
		public ResponseMyFollowedMovie.MyFollowedMovieBean bean = null;
		public boolean isHeader = false;
		public String text = null;
	
		public MovieItem(ResponseMyFollowedMovie.MyFollowedMovieBean myfollowedmoviebean, String s)
		{
			isHeader = false;
			bean = myfollowedmoviebean;
			text = s;
		}

		public MovieItem(String s)
		{
			isHeader = true;
			text = s;
		}
	}

	public interface OnRemoveClickListener {
		public abstract void onRemoveClick(int position, String movieId);
	}
}
