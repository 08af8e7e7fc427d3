/*
 * Shows movies as a grid of three poster cells per list row: released movies fill the leading
 * rows, and upcoming movies start on the first row after them. getView sizes the cells once from
 * the ListView width, inflates a row with three cells and their ViewHolders on first use, then
 * rebinds every cell through bindPoster using the flat cell index row * 3 + column. The holder's
 * stored cell index is shared by the click handler, which maps it back to a movie for the
 * registered listener, and by the scroll listener, which retries poster loads for visible cells
 * still without an image.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.movie.IMovieSimple;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.URLBuilder;

import java.util.ArrayList;

/**
 * 影片海报列表，每行显示3张海报
 */

public class PosterListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	ListView listView;
	
    SyncImageLoader imageLoader;
	
	/**
	 * Raw lists holding IMovieSimple items; the constructor and setData copy the caller's elements
	 * in with addAll, so later changes to the caller's lists do not show here.
	 */
	ArrayList movieList = new ArrayList();
	ArrayList upcomingList = new ArrayList();

	// Poster占位图比例
	private int cellBaseWidth = 0;
	private int cellBaseHeight = 0;
	
	// 海报格子的间隙
	private int cellSpacingH = 0;
	private int cellSpacingV = 0;
	
	private int edgeMarginH = 0;
	private int edgeMarginV = 0;
    
	// poster显示宽度
	private int cellWidth = 0;
	// poster显示高度
	private int cellHeight = 0;

	private String monthSuffix = "";
	private String daySuffix = "";

	/**
	 * Optional; clicks are ignored while it is null.
	 */
	OnListItemClickListener onItemClickListener = null;

	private View.OnClickListener clickHandler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			ViewHolder vh = (ViewHolder) v.getTag();
			
			if(null != onItemClickListener){
				if(vh.position < movieList.size()) {
					onItemClickListener.onItemClick(v, ((IMovieSimple)movieList.get(vh.position)), vh.position);
				} else {
					// Upcoming cells are offset by the released rows rounded up to whole rows:
					// with 7 released movies, (7 + 2) / 3 * 3 = 9, so cell 10 maps to upcomingList
					// index 1.
					onItemClickListener.onItemClick(v, ((IMovieSimple)upcomingList.get(vh.position - (movieList.size() + 3 - 1) / 3 * 3)), vh.position);
				}
			}
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Walks every row currently attached to the list and every cell inside it, not just
			// the rows that scrolled in.
			int lineCount = view.getChildCount();
			
			for(int i = 0; i < lineCount; i++) {
				ViewGroup v = (ViewGroup) view.getChildAt(i);
				
				if( v.getChildCount() > 0) {
					
					int colSize = ((ViewGroup) view.getChildAt(i)).getChildCount();
				
					for(int j = 0; j < colSize; j++) {
						ViewHolder vh = (ViewHolder) ((ViewGroup) view.getChildAt(i)).getChildAt(j).getTag();
						
						// A cell is retried only when bindPoster tagged its image with a URL but
						// no drawable has arrived yet, so posters already shown are not requested
						// again.
						if(null != vh && null != vh.posterImage.getTag() && null == vh.posterImage.getDrawable()) {
							imageLoader.loadImage((String) vh.posterImage.getTag(), vh.posterImage, vh.position);
						}
					}
				}
			}
		}
	};

	/**
	 * Registers this adapter's scroll listener on the given ListView, so the list must be the one
	 * the adapter is set on.
	 */
	public PosterListAdapter(Context context, ListView listView, ArrayList movieList,
			ArrayList upcomingList) {
		this.context = context;

		inflater = LayoutInflater.from(this.context);

		this.monthSuffix = inflater.getContext().getString(R.string.month_suffix);
		this.daySuffix = inflater.getContext().getString(R.string.day_suffix);

		// 初始化
		cellBaseWidth = this.context.getResources().getDimensionPixelSize(R.dimen.list_poster_base_width);
		cellBaseHeight = this.context.getResources().getDimensionPixelSize(R.dimen.list_poster_base_height);
		cellSpacingH = this.context.getResources().getDimensionPixelSize(R.dimen.poster_spacingH);
		cellSpacingV = this.context.getResources().getDimensionPixelSize(R.dimen.poster_spacingV);

		edgeMarginH = this.context.getResources().getDimensionPixelSize(R.dimen.poster_edge_marginH);
		edgeMarginV = this.context.getResources().getDimensionPixelSize(R.dimen.poster_edge_marginV);
		
		this.listView = listView;
		this.movieList.addAll(movieList);
		this.upcomingList.addAll(upcomingList);
	    
		this.imageLoader = new SyncImageLoader();	
	    // Cached bitmaps are kept for 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms.
	    this.imageLoader.setBitmapCacheTime(1000 * 60 * 60 * 24);
	    
		
		this.listView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * Fills one cell from the flat cell index; isReleasing, decided per row by getView, picks
	 * which list the index refers to.
	 */
	private void bindPoster(ViewHolder vh, int position, boolean isReleasing) {
		
		// Stored on every bind because recycled rows move to new positions; the click handler and
		// scroll listener read it.
		vh.position = position;
		
		vh.itemView.setVisibility(View.VISIBLE);
		
		if(isReleasing) {
			if(position < this.movieList.size()) {
				vh.titleText.setText(((IMovieSimple)this.movieList.get(position)).getName());
				
				vh.ratingText.setVisibility(View.VISIBLE);

				String score = ((IMovieSimple)movieList.get(position)).getScore();
		
				// A missing score or a zero written as "0" or "0.0" leaves the rating blank.
				if(!TextUtils.isEmpty(score) 
						&& !"0".equals(score)
						&& !"0.0".equals(score)) {
					vh.ratingText.setText("" + score);
				} else {
					vh.ratingText.setText("");
				}

				vh.dateText.setVisibility(View.GONE);
				
				// Integer.valueOf throws NumberFormatException if the movie id is not numeric.
				String posterURL = URLBuilder.getPictureUrl(1, Integer.valueOf(((IMovieSimple)movieList.get(position)).getId()), null);
				
				if(!TextUtils.isEmpty(posterURL)) {
					vh.posterImage.setTag(posterURL);
					imageLoader.loadImage(posterURL, vh.posterImage, position);
				}
				
				if("1".equals((((IMovieSimple)movieList.get(position)).getPreSale()))) {
					vh.badgeText.setVisibility(View.VISIBLE);
				} else {
					vh.badgeText.setVisibility(View.GONE);
				}
				
			} else {
				// Cells past the last released movie on the final released row are hidden but keep
				// their space, so the row's layout is unchanged.
				vh.itemView.setVisibility(View.INVISIBLE);
				vh.badgeText.setVisibility(View.GONE);
			}
		
		} else {
			
			vh.badgeText.setVisibility(View.GONE);
			
			// 即将上映的影片从上映影片所占的整行之后开始
			int tmpIndex = position - (this.movieList.size() + 3 - 1) / 3 * 3;
			
			if(tmpIndex < this.upcomingList.size()) {
				vh.titleText.setText(((IMovieSimple)this.upcomingList.get(tmpIndex)).getName());
				
				vh.ratingText.setVisibility(View.GONE);
				
				String textDate = DateFormatUtils.formatMonthDay(((IMovieSimple)upcomingList.get(tmpIndex)).getDate(), monthSuffix, daySuffix);
				
				vh.dateText.setText(textDate);
				vh.dateText.setVisibility(View.VISIBLE);
				
				String posterURL = URLBuilder.getPictureUrl(1, Integer.valueOf(((IMovieSimple)upcomingList.get(tmpIndex)).getId()), null);
				if(!TextUtils.isEmpty(posterURL)) {
					vh.posterImage.setTag(posterURL);
					imageLoader.loadImage(posterURL, vh.posterImage, position);
				}
			
			} else {
				vh.itemView.setVisibility(View.INVISIBLE);
			}
			
		}
	}

	public void setOnItemClickListener(OnListItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	/**
	 * 变更显示数据
	 */
	public void setData(ArrayList movieList , ArrayList upcomingList) {
		this.movieList.clear();
		this.upcomingList.clear();
        
		this.movieList.addAll(movieList);
		this.upcomingList.addAll(upcomingList);
	}
	
	@Override
	public int getCount() {
		// Counts rows, not movies: each list is rounded up to whole rows of three, so 7 released
		// and 4 upcoming give 3 + 2 = 5 rows.
		return (movieList.size() + 3 - 1) / 3
				+ (upcomingList.size() + 3 - 1) / 3;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;

		// Indexes the two lists back to back, without the row padding that getView and the click
		// handler use.
		if (position < this.movieList.size()) {
			item = this.movieList.get(position);
		} else if (position < this.movieList.size() + this.upcomingList.size()) {

			item = this.upcomingList.get(position - this.movieList.size());
		}

		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cell size is computed once and then cached. For example, a 1080 px list with 10 px
		// spacing and 20 px edge margins gives (1080 - 20 - 20 - 20) / 3 = 340 px wide, and the
		// height keeps the base poster ratio: 340 * baseHeight / baseWidth.
		if(cellWidth <= 0) {

			cellWidth = (listView.getWidth() - cellSpacingH * 2 - edgeMarginH - edgeMarginH) / 3;
			
			cellHeight = cellWidth * cellBaseHeight / cellBaseWidth; 
		}
		
		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.poster_grid_list_item,
					null);

			View mDashLineTop = convertView
					.findViewById(R.id.grid_line_item_dash_top);
			View mDashLineBottom = convertView
					.findViewById(R.id.grid_line_item_dash_bottom);

			View grid_LinearLayout = convertView.findViewById(R.id.grid_line);

			// Creates three cells for a new row; their indexes, margins and data are all reset by
			// the binding loop below on every call.
			for (int i = position * 3; i < (position + 1) * 3; i++) {

				View itemView = this.inflater.inflate(
						R.layout.poster_grid_list_cell, null);

				ViewHolder viewHolder = new ViewHolder();

				viewHolder.itemView = itemView;
				viewHolder.posterImage = (ImageView) itemView
						.findViewById(R.id.poster_grid_item_image);
				viewHolder.titleText = (TextView) itemView
						.findViewById(R.id.poster_grid_item_title);
				viewHolder.ratingText = (TextView) itemView
						.findViewById(R.id.poster_grid_item_rating);
				viewHolder.dateText = (TextView) itemView
						.findViewById(R.id.poster_grid_item_release_date);
				viewHolder.badgeText = (TextView) itemView
						.findViewById(R.id.poster_grid_item_badge);

				viewHolder.position = i;

				// 设置海报显示尺寸
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.posterImage
						.getLayoutParams();

				params.width = cellWidth;
				params.height = cellHeight;

				viewHolder.posterImage.setLayoutParams(params);

				// 设置海报间隔
				LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
						cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

				if (i > 0) {
					gridParams.leftMargin = cellSpacingH;
				} else {
					gridParams.leftMargin = edgeMarginH;
				}

				if (position > 0) {
					gridParams.topMargin = cellSpacingV;
				} else {
					gridParams.topMargin = edgeMarginV;
				}

				((LinearLayout) grid_LinearLayout).addView(itemView, gridParams);

				itemView.setTag(viewHolder);
			}

		}

		// 分界线1
		View mDashLineTop = convertView
				.findViewById(R.id.grid_line_item_dash_top);

		// The top divider marks the first upcoming row, the row just after the released rows.
		if (position == (movieList.size() + 3 - 1) / 3) {
			mDashLineTop.setVisibility(View.VISIBLE);
		} else {
			mDashLineTop.setVisibility(View.GONE);
		}

		// 最下面分界线
		View mDashLineBottom = convertView
				.findViewById(R.id.grid_line_item_dash_bottom);

		// The bottom divider appears only on the last row.
		if (position == getCount() - 1) {
			mDashLineBottom.setVisibility(View.VISIBLE);
		} else {
			mDashLineBottom.setVisibility(View.GONE);
		}

		// 绑定每个海报格子的数据并设置间隔
		View grid_LinearLayout = convertView.findViewById(R.id.grid_line);

		if (grid_LinearLayout instanceof ViewGroup) {
			int size = ((ViewGroup) grid_LinearLayout).getChildCount();

			for (int i = 0; i < size; i++) {
				View childItemView = ((ViewGroup) grid_LinearLayout)
						.getChildAt(i);
				ViewHolder viewHolder = (ViewHolder) childItemView.getTag();
				
				// A row is a released row when its row index is below the released movie count
				// rounded up to whole rows.
				bindPoster(
						viewHolder,
						position * 3 + i, 
						(position < (movieList.size() + 3 - 1) / 3));

				LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) childItemView
						.getLayoutParams();
				// Here i is the column, so only the first cell in each row gets the edge margin,
				// and only the first row gets the top edge margin.
				if (i > 0) {
					gridParams.leftMargin = cellSpacingH;
				} else {
					gridParams.leftMargin = edgeMarginH;
				}

				if (position > 0) {
					gridParams.topMargin = cellSpacingV;
				} else {
					gridParams.topMargin = edgeMarginV;
				}

				childItemView.setLayoutParams(gridParams);

				childItemView.setOnClickListener(clickHandler);
			}
		}

		return convertView;
	}

	/**
	 * Receives the clicked cell view, the movie it shows and its flat cell index.
	 */
	public interface OnListItemClickListener {
	
		/**
		 * 点击列表项
		 */
	    public void onItemClick(View v, IMovieSimple item, int position);
	}

	/**
	 * Per-cell view references, kept as the cell view's tag.
	 */
	public static class ViewHolder {
		public View itemView;
		public ImageView posterImage;
		public TextView ratingText;
		public TextView titleText;
		public TextView dateText;
		public TextView badgeText;
	
		public int position;
	}
}
