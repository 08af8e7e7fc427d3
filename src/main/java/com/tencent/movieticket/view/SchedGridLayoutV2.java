/*
 * Shows the show times for one date held in date, plus the leading items of the next date, in the
 * sched_grid_layout list. setDates must run first: it binds the list and empty views, creates the
 * adapter, and derives nextDate. setSchedData and updateDates then fetch the sorted items for
 * date, take the next date's leading items through getAvailableItems, and pass both to
 * refreshList. Item taps go through itemClickListener to the shared
 * SchedGridLayout.OnActionListener.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.SchedTimeGridAdapter;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;

import java.util.ArrayList;

/**
 * 影片排期/影院排期 / 目前适用于影院排期，每次只显示明天的排期数据
 *
 */
@SuppressWarnings("deprecation")
public class SchedGridLayoutV2 extends LinearLayout {

	SchedGridLayout.OnActionListener actionListener;
	SchedTimeGridAdapter timeGridAdapter;
	Context context = null;
	String secondaryDate = null;
	String date = null; // 日期
	/**
	 * Day after date, in the same yyyymmdd form, from which extra items are drawn.
	 */
	String nextDate = null;
	private TextView emptyText;
	private ListView timeListView;
	private View emptyView;
	private SchedImpl schedData;
	private final String logTag = "SchedGridLayoutV2";


	// ~ Methods
	// ------------------------------------------------------------------------------------------------

	public SchedGridLayoutV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Ignores key and always reads nextDate. It keeps the leading items that fail isValidTime on
	 * getHallName and stops at the first that passes, so a list whose first item passes gives an
	 * empty list rather than null.
	 */
	private ArrayList<SchedItem> getAvailableItems(String key) { // 获取可用的排期场次，这里只拿去明天的场次
		ArrayList<SchedItem> prevSchedItems = schedData
				.getSortedItems(nextDate);
		if (prevSchedItems == null || prevSchedItems.size() == 0) {
			return null;
		}
		ArrayList<SchedItem> availList = new ArrayList<SchedItem>();
		for (int i = 0; i < prevSchedItems.size(); i++) {
			if (!isValidTime(prevSchedItems.get(i).getHallName())) { // 如果是过期排期的话，添加到获取中
				availList.add(prevSchedItems.get(i));
			} else { // 正常排期的话，跳出循环
				break;
			}
		}
		return availList;
	}

	private void initView(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.sched_grid_layout, this,
				true);
	}

	private void refreshList(ArrayList<SchedItem> origSchedList, String key,
			ArrayList<SchedItem> availList) { // 传之前的排期列表和真正可用的列表
		// 建立新的List对象
		ArrayList<SchedItem> schedList = new ArrayList<SchedItem>();
		if (origSchedList != null) {
			schedList.addAll(origSchedList);
		}
		// The header and extra items are appended to the same list after setSchedules, and the
		// size check below counts them.
		timeGridAdapter.setSchedules(schedList, key, availList);
		// 输入今明两天的排期
		if (availList != null && availList.size() > 0) {
			SchedItem header = new SchedItem();
			header.setStatus(2);
			schedList.add(header);
			schedList.addAll(availList);
		}
		if (schedList.size() == 0) { // 全空
			emptyText.setText(R.string.nosched_text);
			emptyView.setVisibility(View.VISIBLE);
			timeListView.setVisibility(View.GONE);
		} else if (timeGridAdapter.getCount() == 0) { // 当天有过期显示效果

		emptyText.setText(R.string.nosched_text_for_oldsched);
		emptyView.setVisibility(View.VISIBLE);
		timeListView.setVisibility(View.GONE);
		} else { // 显示即可
			emptyView.setVisibility(View.GONE);
			timeListView.setVisibility(View.VISIBLE);
		}
	}

	// 判断放映时间是否已过期
	// 数字大于等于2是正常时间 否则为已过期时间
	private boolean isValidTime(String time) {
		// False only for a five-character value whose part before ':' parses below 2, for example
		// "01:30"; null or unparsable values count as valid.
		if (time != null) {
			try {
				if (time.length() == 5) {// 标准时间格式
					String[] arr = time.split(":");
					if (arr.length == 2) {
						Integer hh = Integer.valueOf(arr[0]);
						if (hh.intValue() <2) {
							return false;
						}
					}
				}
			} catch (Exception e) {

			}
		}
		return true;
	}

	/**
	 * 设置排期数据 / schedData数据变化后调用
	 *
	 * @param schedData
	 */
	public void setSchedData(SchedImpl schedData) {
		if (schedData == null) {
			return;
		}
		this.schedData = schedData;

			// Uses date from setDates; calling this before setDates leaves timeGridAdapter and the
			// views unset.
			ArrayList<SchedItem> itemList = this.schedData
					.getSortedItems(date);
			ArrayList<SchedItem> prevSchedItems = getAvailableItems(date);

			refreshList(itemList, date, prevSchedItems);
	}

	/**
	 * 设置监听器
	 *
	 * @param listener
	 */
	public void setOnActionListener(SchedGridLayout.OnActionListener listener) {
		actionListener = listener;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		public void onClick(View view) {

			try {
				if (actionListener != null) {
					SchedHolder holder = (SchedHolder) view.getTag();
					// Clicks the row two levels above the time view so the list sees the tap, then
					// reports the date, the time text, the item and the column index; errors from
					// a missing tag or parent are swallowed.
					View root = (View) holder.timeView.getParent().getParent();
					root.performClick();
					actionListener.onItemSelected(date, holder.timeView
							.getText().toString(), holder.item,
							holder.colIndex);
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * 设置日期，并初始化
	 *
	 * @param first_date
	 *            默认选择日期
	 * @param other_date
	 *            另一个日期
	 */
	public void setDates(String first_date, String other_date
	) {
		// Binds the views and creates the adapter here, so this must precede setSchedData.
		timeListView = (ListView) findViewById(R.id.time_listview);
		emptyView = findViewById(R.id.sched_empty_layout);
		emptyText = (TextView) findViewById(R.id.sched_empty_text);

		timeGridAdapter = new SchedTimeGridAdapter(context);
		timeGridAdapter.setItemClickListener(itemClickListener);
		timeListView.setAdapter(timeGridAdapter);
		date = first_date;
		secondaryDate = other_date;

		// Time.parse reads date in yyyymmdd form. Adding one to monthDay and normalizing rolls
		// over a month end, for example day 31 of a 31-day month becomes day 1 of the next month.
		Time nextDay = new Time();
		nextDay.parse(date);
		nextDay.normalize(true);
		nextDay.monthDay = nextDay.monthDay + 1;
		nextDay.normalize(true);
		nextDate = nextDay.format("%Y%m%d");
	}

	/**
	 * 根据传入日期更新排期
	 * 
	 * @param first_date
	 * @param other_date
	 */
	public void updateDates(String first_date, String other_date
			) {
		// Ignored until setSchedData has supplied data; otherwise it recomputes nextDate and
		// refreshes at once.
		if (schedData != null){
			date = first_date;
				secondaryDate = other_date;
				Time nextDay = new Time();
				nextDay.parse(date);
				nextDay.normalize(true);
				nextDay.monthDay = nextDay.monthDay + 1;
				nextDay.normalize(true);
				nextDate = nextDay.format("%Y%m%d");

				ArrayList<SchedItem> itemList = schedData
						.getSortedItems(date);
				ArrayList<SchedItem> prevSchedItems = getAvailableItems(date);
				refreshList(itemList, date, prevSchedItems);
			}

	}

}
