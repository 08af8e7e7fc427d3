/*
 * Two-tab panel: the first tab shows cinema names in a plain ListView, and the second shows
 * schedules in a PinnedHeaderListView. setData builds both adapters and selects the first tab.
 * selectFirstTab and selectSecondTab each show only the active list, or the empty view when the
 * active adapter has no rows, and restyle the tab texts and indicators. currentTab records which
 * tab is active, and making the layout visible again resets it to the first tab.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.NameListAdapter;
import com.tencent.movieticket.adapter.SchedListAdapter;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;

import java.util.ArrayList;

public class CinemaSchedListLayout extends LinearLayout {

	private Context context = null;

	private TextView tabTextFirst = null;

	private TextView tabTextSecond = null;

	private TextView tabIndicatorFirst = null;

	private TextView tabIndicatorSecond = null;

	private ListView schedListView = null;

	private PinnedHeaderListView pinnedListView = null;

	private TextView emptyView = null;

	private NameListAdapter nameAdapter = null;

	SchedListAdapter schedAdapter = null;

	ArrayList schedItems = null;

	ArrayList cinemaNames = null;

	ArrayList sessionItems = null;

	OnSchedItemClickListener itemClickListener = null;

	/**
	 * Index into cinemaNames whose name selectSecondTab puts into the first tab's label; it
	 * defaults to 0.
	 */
	int selectedIndex = 0;

	// 0: first tab selected, 1: second tab selected
	private int currentTab = 0;

	public CinemaSchedListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		// Inflating with attachToRoot true makes the layout's children children of this view, so
		// convertView is this layout itself.
		View convertView = inflater.inflate(R.layout.view_cinema_sched_list, this, true);
		tabTextFirst = (TextView) convertView.findViewById(R.id.tab_text_first);
		tabTextSecond = (TextView) convertView.findViewById(R.id.tab_text_second);
		tabIndicatorFirst = (TextView) convertView.findViewById(R.id.tab_indicator_first);
		tabIndicatorSecond = (TextView) convertView.findViewById(R.id.tab_indicator_second);

		// List
		schedListView = (ListView) convertView.findViewById(R.id.sched_list);
		pinnedListView = (PinnedHeaderListView) convertView.findViewById(R.id.pinned_list);

		// Empty View
		emptyView = (TextView) convertView.findViewById(R.id.empty_view);

		// Both item listeners are given this layout.
		schedListView.setOnItemClickListener(new NameListItemClickListener(this));
		pinnedListView.setOnItemClickListener(new SchedListItemClickListener(this));

	}

	public void selectFirstTab() {
		currentTab = 0;

		if (schedListView != null && pinnedListView != null) {
			// nameAdapter is created only in setData, so this check depends on setData having run
			// first.
			if (nameAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);

				schedListView.setVisibility(View.GONE);
				pinnedListView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				schedListView.setVisibility(View.VISIBLE);
				pinnedListView.setVisibility(View.GONE);

				// Toggle stack-from-bottom to refresh the list layout
				if (!schedListView.isStackFromBottom()) {
					schedListView.setStackFromBottom(true);
				}
				schedListView.setStackFromBottom(false);
			}
		}

		if (tabTextFirst != null && tabTextSecond != null) {
			tabTextFirst.setText(R.string.movie_more_cinemas_text);
			tabTextFirst.setTextColor(context.getResources().getColor(R.color.detail_tab_text_color_selected));
			tabTextSecond.setTextColor(context.getResources().getColor(R.color.detail_tab_text_color_normal));
		}

		if (tabIndicatorFirst != null && tabIndicatorSecond != null) {
			tabIndicatorFirst.setVisibility(View.VISIBLE);
			tabIndicatorSecond.setVisibility(View.INVISIBLE);
		}
	}

	public void setOnSchedItemClickListener(CinemaSchedListLayout.OnSchedItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The three lists are stored by reference. Neither adapter receives schedItems or sessionItems
	 * in this method. If any step throws, the exception is printed and the views are left partly
	 * set up.
	 */
	public void setData(ArrayList schedItems, ArrayList cinemaNames, ArrayList sessionItems) {
		try {
			this.schedItems = schedItems;
			this.cinemaNames = cinemaNames;
			this.sessionItems = sessionItems;

			// ListView
			nameAdapter = new NameListAdapter(context);
			nameAdapter.setNames(this.cinemaNames);
			schedListView.setAdapter(nameAdapter);

			// ListView Header
			View v = LayoutInflater.from(context).inflate(R.layout.view_time_list_header, pinnedListView, false);
			schedAdapter = new SchedListAdapter(context);
			pinnedListView.setAdapter(schedAdapter);
			// schedAdapter doubles as the scroll listener, so it also implements
			// AbsListView.OnScrollListener.
			pinnedListView.setOnScrollListener(schedAdapter);
			pinnedListView.setPinnedHeaderView(v);

			selectFirstTab();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectSecondTab() {
		currentTab = 1;

		if (schedListView != null && pinnedListView != null) {
			// schedAdapter is also created in setData, so this tab likewise needs setData to have
			// run.
			if (schedAdapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);

				schedListView.setVisibility(View.GONE);
				pinnedListView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				schedListView.setVisibility(View.GONE);
				pinnedListView.setVisibility(View.VISIBLE);

				// Toggle stack-from-bottom to refresh the list layout
				if (!pinnedListView.isStackFromBottom()) {
					pinnedListView.setStackFromBottom(true);
				}
				pinnedListView.setStackFromBottom(false);
			}
		}

		if (tabTextFirst != null && tabTextSecond != null) {
			// cinemaNames must be non-null and selectedIndex must be inside it, or this lookup
			// throws. With selectedIndex 0, the first cinema name is formatted into the string.
			tabTextFirst.setText(context.getResources().getString(R.string.movie_another_date_text,
					cinemaNames.get(selectedIndex)));
			tabTextFirst.setTextColor(context.getResources().getColor(R.color.detail_tab_text_color_normal));
			tabTextSecond.setTextColor(context.getResources().getColor(R.color.detail_tab_text_color_selected));
		}

		if (tabIndicatorFirst != null && tabIndicatorSecond != null) {
			tabIndicatorFirst.setVisibility(View.INVISIBLE);
			tabIndicatorSecond.setVisibility(View.VISIBLE);
		}
	}

	public boolean isSecondTabSelected() {
		return 1 == currentTab;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Each time the layout becomes visible it returns to the first tab, so a second-tab
		// selection does not survive a hide and show.
		if (visibility == View.VISIBLE) {
			selectFirstTab();
		}
	}

	public static interface OnSchedItemClickListener {
		public void onSchedItemClick(SchedItem schedItem, int schedIndex, String cinemaId, String cinemaName,
				String cinemaAddress, String cinemaLocation, SchedImpl sched);
	}
}
