/*
 * Shows one day's show times, chosen among three day slots, in the sched_grid_layout list with an
 * empty-state view. selectDay and setSchedData both fetch the chosen day's sorted items from the
 * SchedImpl data under dayKeys[day], add leading items from the next slot through
 * getSchedItemsForDay, and pass both to refreshList, which feeds the adapter and picks the visible
 * state. selectedDay records the last selection so that fresh data redraws the same day.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.SchedTimeGridAdapter;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;

import java.util.ArrayList;

/**
 * 影片排期/影院排期 / 每日列表模式控件
 *
 */
public class SchedGridLayout extends LinearLayout {

	Context context;
	SchedTimeGridAdapter timeGridAdapter;
	OnActionListener actionListener;
	/**
	 * Data keys for the three day slots, indexed 0 to 2 like selectedDay.
	 */
	String[] dayKeys = new String[] { "", "", "" };
	private String[] selectedLabels = new String[] { "", "", "" };
	String selectedDate = "";
	private String todayDate;
	String tomorrowDate;
	String dayAfterDate;
	/**
	 * -1 means no day has been selected yet, so setSchedData does not refresh the list.
	 */
	int selectedDay = -1;
	private final String logTag = "SchedGridLayout";
	private Button todayButton;
	private Button tomorrowButton;
	private Button dayAfterButton;
	private TextView emptyText;
	private ListView timeListView;
	private View emptyView;
	private SchedImpl schedData;


	// ~ Methods
	// ------------------------------------------------------------------------------------------------

	public SchedGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.sched_grid_layout, this,
				true);
	}

	/**
	 * Copies the day's items into a new list and hands the copy to the adapter along with
	 * availList. It then appends a status-2 header item and the availList items to that same copy
	 * before choosing the visible state.
	 */
	private void refreshList(ArrayList<SchedItem> origSchedList, String key,
                             int selectedDay, ArrayList<SchedItem> availList) {
		// 建立新的List对象
		ArrayList<SchedItem> schedList = new ArrayList<SchedItem>();
		if (origSchedList != null) {
			schedList.addAll(origSchedList);
		}
		timeGridAdapter.setSchedules(schedList, key, availList);
		// 输入今明两天的排期
		if (availList != null && availList.size() > 0) {
			SchedItem header = new SchedItem();
			header.setStatus(2);
			schedList.add(header);
			schedList.addAll(availList);
		}
		// Nothing for the day and nothing appended shows the no-schedule text; data the adapter
		// reports as zero rows shows the other message.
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
		// Returns false only for a five-character value made of two ':' parts whose first part
		// parses below 2. Example: "01:30" gives false, while "14:00", null, and "ab:cd" (whose
		// parse error is caught) give true.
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
	 * 检查过期排期  0：今天 1：明天 2：后天
	 *
	 * @param day
	 * @return
	 */
	private ArrayList<SchedItem> getSchedItemsForDay(int day) {
		// Uses the slot after day, so only day values -1 to 1 return items, and day 2 gives null.
		int prevDay = day + 1;
		if (prevDay < 0 || prevDay > 2) {
			return null;
		}
		ArrayList<SchedItem> prevSchedItems = schedData
				.getSortedItems(dayKeys[prevDay]);
		if (prevSchedItems == null || prevSchedItems.size() == 0) {
			return null;
		}
		ArrayList<SchedItem> availList = new ArrayList<SchedItem>();
		for (int i = 0; i < prevSchedItems.size(); i++) {
			// Collects the leading run of items that fail isValidTime on getHallName and stops at
			// the first one that passes. Example: ["00:30","01:10","10:00","00:15"] yields the
			// first two.
			if (!isValidTime(prevSchedItems.get(i).getHallName())) { // 如果是过期排期的话，添加到获取中
				availList.add(prevSchedItems.get(i));
			} else { // 正常排期的话，跳出循环
				break;
			}
		}
		return availList;
	}

	/**
	 * 排期数据有改动时刷新Adapter
	 */
	public void refreshAdapter() {
		if (timeGridAdapter != null) {
			timeGridAdapter.refreshData();
		}
	}

	/**
	 * 选择有排期的日期
	 *
	 * @param day
	 *            [0-2]
	 */
	public void selectDay(int day) {
		// Out-of-range days and reselecting the current day do nothing.
		if (day < 0 || day > 2 || day == selectedDay) {
			return;
		}

		switch (day) {
		case 0:
			todayButton.setSelected(true);
			tomorrowButton.setSelected(false);
			dayAfterButton.setSelected(false);
			todayButton.setText(selectedLabels[0]);
			tomorrowButton.setText(tomorrowDate);
			dayAfterButton.setText(dayAfterDate);

			selectedDate = todayDate;
			break;
		case 1:
			todayButton.setSelected(false);
			tomorrowButton.setSelected(true);
			dayAfterButton.setSelected(false);
			todayButton.setText(todayDate);
			tomorrowButton.setText(selectedLabels[1]);
			dayAfterButton.setText(dayAfterDate);
			selectedDate = tomorrowDate;
			break;
		case 2:
			todayButton.setSelected(false);
			tomorrowButton.setSelected(false);
			dayAfterButton.setSelected(true);
			todayButton.setText(todayDate);
			tomorrowButton.setText(tomorrowDate);
			dayAfterButton.setText(selectedLabels[2]);
			selectedDate = dayAfterDate;
			break;
		}
		// The listener is told before the list refreshes and before selectedDay changes.
		if (actionListener != null) {
			actionListener.onDaySelected(day);
		}
		if (schedData != null) {
			// 拿出正常的排期数据
			ArrayList<SchedItem> itemList = schedData
					.getSortedItems(dayKeys[day]);
			// 再从后一天取出凌晨场次组合显示
			ArrayList<SchedItem> prevSchedItems = getSchedItemsForDay(day);
			// Without data only the buttons and listener update; a later setSchedData fills in the
			// list for the day stored below.
			refreshList(itemList, dayKeys[day], day, prevSchedItems);

		}
		selectedDay = day;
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
		// Redraws only when a day is already selected; otherwise the data just waits for
		// selectDay.
		if (selectedDay != -1) {
			ArrayList<SchedItem> itemList = this.schedData
					.getSortedItems(dayKeys[selectedDay]);
			ArrayList<SchedItem> prevSchedItems = getSchedItemsForDay(selectedDay);

			refreshList(itemList, dayKeys[selectedDay], selectedDay,
					prevSchedItems);
		}
		L.E(logTag, "curDay:" + dayKeys[0] + ", date:"
				+ (schedData.getKeys().isEmpty() ? "" : schedData.getKeys().get(0)));
	}

	/**
	 * 设置监听器
	 *
	 * @param listener
	 */
	public void setOnActionListener(OnActionListener listener) {
		actionListener = listener;
	}

	/**
	 * 选定日期后的交互事件监听器
	 */
	public interface OnActionListener {
		public void onDaySelected(int dayIndex);

		public void onItemSelected(String dateKey, String timekey,
                                   SchedItem item, int selectedType);
	}

	/**
	 * Click handlers that select day 0 and day 1.
	 */
	private View.OnClickListener firstClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			selectDay(0);
		}
	};
	private View.OnClickListener secondClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			selectDay(1);
		}
	};


}
