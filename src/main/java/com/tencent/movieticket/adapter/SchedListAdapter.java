/*
 * Turns a schedule into a flat list for a pinned-header ListView: setSchedule keeps the dates from
 * today on, drops showings that have started or cannot be sold, and records where each date's
 * header row sits. dateList holds today and the next two days as yyyyMMdd, dateKeys holds the
 * schedule dates kept, and dayIndexes maps each shown section to its entry in dateKeys.
 * findSectionIndex turns a list position into a section through headerPositions; bindHeader,
 * getDateKey, getSectionTitle and getPinnedHeaderState all build on it. refresh recomputes the
 * three dates and rebuilds from the last schedule.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.activity.DateSort;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.NumberUtils;
import com.tencent.movieticket.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

/**
 * Flattens a schedule into one list. Each date with showings gets a placeholder header item
 * followed by that date's filtered showings. As SchedDataManager fills them, a showing's start
 * time is its hall name, its language and show type are its extra info, and its schedule id and
 * sale state are on its seat ticket.
 */
public class SchedListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter{
	private final String tag = "SchedListAdapter";

	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	/**
	 * Three blank keys until setSchedule replaces the array with the schedule's dates.
	 */
	private String[] dateKeys = new String[]{"", "", ""};
	
	private ArrayList<String> dateList = null;
	private SchedImpl schedule;
	private Calendar calendar;
	
	private ArrayList<SchedItem> items = new ArrayList<SchedItem>();
	/**
	 * List positions of the header rows, ascending because they are recorded as items grows; the
	 * first is always 0.
	 */
	private ArrayList<Integer> headerPositions = new ArrayList<Integer>();
	/**
	 * Section index to dateKeys index. setSchedule sizes it to dateKeys, so slots past the number
	 * of sections with showings stay 0.
	 */
	private int[] dayIndexes = {-1, -1, -1};
	
	public SchedListAdapter(Context context) {
		this.context = context;
		this.resources = context.getResources();
		inflater = LayoutInflater.from(this.context);
		initDates();
	}

	/**
	 * sortedItems需要剔除已开场或不可售的放映信息
	 * @param sortedItems 原始的放映信息
	 * @param date 放映信息对应的日期
	 * @return
	 */
	private ArrayList<SchedItem> filterItems(ArrayList<SchedItem> sortedItems, String date){
		ArrayList<SchedItem> filteredSchedItems = new ArrayList<SchedItem>();
		// A null or empty input gives an empty list.
		if(null != sortedItems && 0 != sortedItems.size()){
			
			for(int i = 0; i < sortedItems.size(); i++) {
				SchedItem item = sortedItems.get(i);
				
				// 只保留尚未放映且可售的场次
				if(null != item.getSeat() && !isNotInFuture(item.getHallName(), date) && item.isSeatSelectable()) {
					filteredSchedItems.add(sortedItems.get(i));
				}
			}
		}
		
		return filteredSchedItems;
	}
	
	/**
	 * 初始化日期列表
	 * @return
	 */
	private void initDates() {
		if (dateList == null)
			dateList = new ArrayList<String>();

		Time time = new Time();
		time.setToNow();
		
		for(int i = 0; i < 3; i ++){
			addDate(time);
			// normalize rolls the day over into the next month or year, so the three dates are
			// always consecutive days.
			time.monthDay+=1;
			time.normalize(true);
		}
	}

	/**
	 * 添加日期到列表中
	 * @param time
	 */
	private void addDate(Time time) {
		StringBuilder sb=new StringBuilder();
			
		sb.append(time.year);
		// Time.month is 0-based, so month 2 plus one is padded to "03" and day 5 to "05", giving a
		// fixed 8-character key that parseDate and formatDateLabel depend on.
		if(time.month + 1 < 10)
			sb.append("0").append(time.month + 1);
		else
			sb.append(time.month + 1);
		if(time.monthDay < 10)
			sb.append("0").append(time.monthDay);
		else
			sb.append(time.monthDay);
		
		dateList.add(sb.toString());
	}

	private void bindHeader(View header, int position) {
		TextView dateInfo = (TextView) header.findViewById(R.id.sched_header_date);
		TextView weekInfo = (TextView) header.findViewById(R.id.sched_header_week);
		// Any failure, such as section -1 when there are no headers, indexing dayIndexes at -1,
		// leaves both texts blank rather than throwing.
		try {
			int tagIdx = findSectionIndex(position);
			int dayIdx = dayIndexes[tagIdx];
			dateInfo.setText(DateFormatUtils.formatDayTitle(dateKeys[dayIdx],
					dateList, context));
			weekInfo.setText(formatDateLabel(dateKeys[dayIdx]));
		}catch(Exception ex){
			dateInfo.setText("");
			weekInfo.setText("");
		}
	}
	
	/**
	 * Treats a showing as already started unless its time is exactly five characters as "HH:mm"
	 * and that time on the given date is after now; a malformed time counts as started. Each call
	 * overwrites the shared calendar field.
	 */
	private boolean isNotInFuture(String scheduledTime, String date) {
		boolean bRet = true;
		
		if(!TextUtils.isEmpty(scheduledTime) && scheduledTime != null) {
			try {
			
				if(scheduledTime.length() == 5) {
					
					calendar = parseDate(date);
					
					String[] splitTime = scheduledTime.split(":");
					if(splitTime.length == 2) {
						int hour = Integer.valueOf(splitTime[0]);
						int minute = Integer.valueOf(splitTime[1]);
						
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
					} else {
						return bRet;
					}
					
					if(calendar.after(Calendar.getInstance())) {
						return false;
					} else {
						return true;
					}
					
				}
			
			} catch(Exception e) {
				return bRet;
			}
		}
		
		return bRet;
	}
	
	/**
	 * 将日期转换为(yyyy年MM月dd日)格式
	 * @param key
	 * @return
	 */
	private String formatDateLabel(String key) {
		StringBuffer result = new StringBuffer();
		
		// Any key that is not exactly 8 characters yields an empty label; the month and day keep
		// their leading zeros.
		if(key.length() == 8) {
			result.append("(");
			result.append(key.substring(0, 4));
			result.append(resources.getString(R.string.year_suffix));
			result.append(key.substring(4, 6));
			result.append(resources.getString(R.string.month_suffix));
			result.append(key.substring(6, 8));
			result.append(resources.getString(R.string.day_suffix));
			result.append(")");
		}
		
		return result.toString();
	}
	
	/**
	 * 通过position来计算所属区间
	 */
	private int findSectionIndex(int position){
		int HEADER_NUM = headerPositions.size();
		if(HEADER_NUM == 0)
			return -1;
		else if(HEADER_NUM == 1)
			return 0;
		else{
			// With headers at 0, 5 and 9, position 3 gives section 0, position 7 gives 1, and
			// position 9 or later gives 2.
			if(position < getHeaderPosition(HEADER_NUM - 1)){
				for(int i = 1; i < HEADER_NUM; i++){
					if(position >= getHeaderPosition(i-1) && position < getHeaderPosition(i))
						return i - 1;
				}
				return -1;
			}else
				return HEADER_NUM - 1;
		}
	}
	
	private int getHeaderPosition(int index){
		if(index < headerPositions.size())
			return headerPositions.get(index);
		else{
			// -1 also serves as "no next header" for getPinnedHeaderState.
			return -1;
		}
	}
	
	public String getDateKey(int position){
		int tagIdx = findSectionIndex(position);
		// Both bounds checks make an unmatched position return "" instead of throwing.
		if(tagIdx < 0 || tagIdx >= dayIndexes.length)
			return "";
		int dayIdx = dayIndexes[tagIdx];
		if(dayIdx < 0 || dayIdx >= dateKeys.length)
			return "";
		return dateKeys[dayIdx];
	}
	
	public Calendar parseDate(String date) {
		Calendar result = Calendar.getInstance();
		// clear() zeroes the time of day, so a parsed date starts at midnight; a key that is not 8
		// characters leaves the calendar cleared at the epoch.
		result.clear();
		if(date.length() == 8) {
			result.set(
			Integer.valueOf(date.substring(0, 4)), 
			Integer.valueOf(date.substring(4, 6)) - 1, 
			Integer.valueOf(date.substring(6, 8))); 
		}
		
		return result;
	}
	
	public void refresh(){
		dateList = null;
		initDates();
		// Rebuilding against fresh dates re-applies the today cut-off and the started-showing
		// filter.
		setSchedule(schedule);
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (header != null) {
			bindHeader(header, position);
		}
	}

	public void setSchedule(SchedImpl sched) {
		items.clear();
		headerPositions.clear();
		this.schedule = sched;
		
		if(sched == null) {
			notifyDataSetChanged();
			return;
		}
		
		if (dateList == null || dateList.size() < 3)
			initDates();
		
		HashSet<String> scheduleDateSet = new HashSet<String>();
		
		ArrayList<String> keys = sched.getKeys();
		// The keys are sorted in place in the schedule's own list.
		Collections.sort(keys, new DateSort());
		
		// 只保留不早于今天的日期
		if(null != keys && 0 != keys.size()) {
			long diffDays = 0L;
			
			long dateStart = Long.valueOf(dateList.get(0));
			
			for(int i = 0; i < keys.size(); i ++){
				try {
					// Keys are compared as numbers, so "20240101" < dateStart drops past dates;
					// keys that do not parse are kept.
					diffDays = Long.valueOf(keys.get(i));
					
					if(diffDays < dateStart){
						continue;
					}
				} catch (Exception e) {
					// 无法解析的日期仍然保留
				}
				
				scheduleDateSet.add(keys.get(i));
			}
			
		} else {
			scheduleDateSet.add(dateList.get(0));
		}
		
		// 始终包含当天
		scheduleDateSet.add(dateList.get(0));
		
		ArrayList<String> scheduleDateList = new ArrayList<String> (scheduleDateSet);
		Collections.sort(scheduleDateList, new DateSort());
		dateKeys = scheduleDateList.toArray(new String[scheduleDateList.size()]);
		
		dayIndexes = new int[dateKeys.length];
		
		// i walks every kept date and n counts only dates with showings left. For example, if
		// tomorrow has none, dateKeys [today, tomorrow, day after] gives dayIndexes {0, 2, 0} with
		// two sections.
		for (int i = 0, n = 0; i < dayIndexes.length; i++) {
			ArrayList<SchedItem> sortedItems = sched.getSortedItems(dateKeys[i]);
			// 过滤已经开场的场次
			sortedItems = filterItems(sortedItems, dateKeys[i]);
			// 放映信息为空则不添加时间
			if(null != sortedItems && sortedItems.size() > 0) {
				headerPositions.add(items.size());
				// The header row is a placeholder item with an empty hall name; countItems depends
				// on that to skip headers.
				SchedItem temp = new SchedItem();
				temp.setHallName("");
				items.add(temp);
				items.addAll(sortedItems);
				dayIndexes[n++] = i;
				L.D(tag, "setData, [tagIdx, dayIdx]:" + n + " " + i);
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The place of a list position among the showings, header rows left out; -1 for a header.
	 */
	public int translateIndex(int position) {
		// With headers at 0 and 5, position 3 gives 2 and position 7 gives 7 - 2 = 5.
		if (headerPositions.contains(position)) {
			return -1;
		}
		int headers = 0;
		for (int header : headerPositions) {
			if (header < position) {
				headers++;
			}
		}
		return position - headers;
	}

	/**
	 * 数据的项数
	 */
	public int countItems() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			SchedItem sche = items.get(i);
			if (!TextUtils.isEmpty(sche.getHallName())) {
				count++;
			}
		}
		return count;
	}


	public String getSectionTitle(int position) {
		String name = "";
		int sessionIdx = findSectionIndex(position);
		// Only dates that are today, tomorrow or the day after get the today, tomorrow and
		// day-after labels. Every other case returns an empty string.
		if(sessionIdx == 0 || sessionIdx == 1 || sessionIdx == 2){
			// The day label comes from where the section's date falls in dateList, not from the
			// section index, so a section with no showings for today shifts the labels correctly.
			int dayIdx = dateList.indexOf(dateKeys[dayIndexes[sessionIdx]]);
			if(dayIdx == 0){
				return resources.getString(R.string.day_to_0);
			}else if(dayIdx == 1){
				return resources.getString(R.string.day_to_1);
			}else if(dayIdx == 2){
				return resources.getString(R.string.day_to_2);
			}
		}
		return name;
	}

	/**
	 * 返回固定头部的状态：无数据时为0，下一个section头紧随其后时为2，否则为1
	 * @return
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if(position < 0 || items.size() == 0)
			return 0;
		int tagIdx = findSectionIndex(position);
        // With headers at 0 and 5, position 4 is the row just before the next header and returns
        // 2, so the pinned header can be pushed up; in the last section the next header is -1, so
        // the state is 1.
        int nextSectionPosition = getHeaderPosition(tagIdx + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is a header row and 1 is a showing row; getViewTypeCount must stay 2 so recycled views
		// keep the matching layout.
		return headerPositions.contains(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			if(view == null)
				view = this.inflater.inflate(R.layout.sched_date_list_item,
					parent, false);
			bindHeader(view, position);
		} else {
			if(view == null)
				view = this.inflater.inflate(R.layout.sched_list_item,
					parent, false);
			SchedItem sched = items.get(position);
			TextView hall = (TextView) view.findViewById(R.id.sched_hall_name);
			TextView startTime = (TextView) view
					.findViewById(R.id.sched_play_time);
			TextView subtitle = (TextView) view
					.findViewById(R.id.sched_subtitle);
			TextView price = (TextView) view.findViewById(R.id.sched_price);
			hall.setTextColor(resources .getColorStateList(R.drawable.cinema_sched_mainText));
			hall.setText(sched.getHallName());
			startTime.setText(sched.getHallName());
			subtitle.setText(sched.getExtraInfo());
			price.setText(NumberUtils.formatPrice(sched.getPrice()));
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked; areAllItemsEnabled returns false so the list asks this
		// per row.
		return getItemViewType(position) == 1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Passes the first visible position so the list can rebind and reposition its pinned
		// header on each scroll.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
