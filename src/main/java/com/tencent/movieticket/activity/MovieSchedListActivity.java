/*
 * Shows, for one movie in one city, which cinemas have screenings on a chosen day, with date tabs,
 * three sort tabs and a cinema-name search overlay. onCreate reads the city, movie id and name
 * from the intent, binds the views, registers a receiver for location broadcasts and starts
 * loading through reloadData. The first load fetches the cinema list and later loads fetch
 * schedules; both data managers answer through callback objects. cinemaList and schedList are
 * joined per day in buildCinemaItems: each schedule is matched to its cinema by id, and the result
 * is fed to cinemaListAdapter with the stored sort preference. dateKeys holds the yyyyMMdd keys
 * behind the date tabs and is shared by the tab listeners, selectDay and buildCinemaItems.
 */
package com.tencent.movieticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.CinemaListAdapter;
import com.tencent.movieticket.adapter.SearchResultListAdapter;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.cinema.ICinemaSimple;
import com.tencent.movieticket.data.sched.CinemaSched;
import com.tencent.movieticket.data.sched.SchedDataManager;
import com.tencent.movieticket.data.sched.SchedItem;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

public class MovieSchedListActivity extends BaseActivity {

	private final String activityTag = "MovieSchedListActivity";
	private String movieName = "";
	private int movieId = -1;
	private TextView titleView;

	/**
	 * Display text for the three fixed day tabs, built in initDates as a day label followed by a
	 * formatted date.
	 */
	private String[] dateLabels = {"", "", ""};

	private LinearLayout headerLayout;// 标题栏
	NetLoadingView loadingView = null;
	View emptyView = null;

	
	private SchedDataManager schedDataManager;
	private CinemaDataManager cinemaDataManager;
	/**
	 * CinemaSched entries, one per cinema; buildCinemaItems and findFirstDayWithShows read them
	 * and onDestroy clears them.
	 */
	ArrayList schedList;
	/**
	 * ICinemaSimple entries; reloadData checks whether this is still null to decide between
	 * loading cinemas and loading schedules.
	 */
	ArrayList cinemaList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedlist_activity);
		// initViews sets context, which the receiver registration below uses, so it has to run
		// before that registration.
		readIntentParams();		
		initViews();
		// updateDateTabs calls initDateLabels when this list has fewer than three entries, so an
		// empty list is filled on first use.
		dateStrings = new ArrayList();
		
		schedDataManager = new SchedDataManager(getApplicationContext());
		cinemaDataManager = new CinemaDataManager(getApplicationContext());
		
		LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));
		
		reloadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (schedDataManager != null) {
			schedDataManager.release();
		}
		if (cinemaDataManager != null) {
			cinemaDataManager.release();
		}
		if (cinemaList != null) {
			cinemaList.clear();
		}
		if (schedList != null) {
			schedList.clear();
		}
        if (schedListView != null) {
        	schedListView.setAdapter(null);
        	cinemaListAdapter = null;
        }
		// The unregister call is wrapped in a try block, so any exception from it is ignored and
		// teardown still finishes.
		try {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(locationReceiver);
		} catch (Exception ex) {}
		System.gc();
	}

	/**
	 * 读取传入参数
	 */
	private void readIntentParams() {
		Intent i = getIntent();
		if (i != null) {
			// Each id defaults to -1 when the extra is missing, and a missing movie name becomes
			// an empty string.
			cityId = i.getIntExtra("city_id", -1);
			movieId = i.getIntExtra("movie_id", -1);
			movieName = i.getStringExtra("movie_name");

			if (movieName == null) {
				movieName = "";
			}
			L.D(activityTag, "getIntentParams:" + cityId + " " + movieId + " "
					+ movieName);
		}
	}

	private void initViews() {
		// initDates and the NetLoadingView below both rely on context, so it is assigned first.
		context = this;
		
		headerLayout = (LinearLayout) findViewById(R.id.header);
		searchLayout = findViewById(R.id.lay_search);
		searchButton = findViewById(R.id.global_header_search_btn);
		clearButton = findViewById(R.id.global_header_clear_btn);
		searchSubmitButton = (Button) findViewById(R.id.global_header_search_submit_btn);
		searchInput = (EditText) findViewById(R.id.global_header_title_input);
		searchResultContainer = findViewById(R.id.lay_search_result_container);
		// The bottom padding is half the screen height, so results in the overlay sit in the upper
		// half of the screen.
		searchResultContainer.setPadding(0, 0, 0, MemoryCacheManager.getInstance().getScreenHeight()/2);
		searchResultList = (ListView) findViewById(R.id.item_search_result_listview);
		searchResultFooter = findViewById(R.id.item_search_result_footer);
		searchMaskView = findViewById(R.id.item_search_result_mask);
		searchBarView = findViewById(R.id.global_header_search_bar);
		
		loadingView = new NetLoadingView(this, R.id.lay_movie_sched_loading);
		emptyView = findViewById(R.id.lay_empty_data);
		titleView= (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.movie_sched_title);
		todayTab = (Button) findViewById(R.id.btn_today);
		tomorrowTab = (Button) findViewById(R.id.btn_tomorrow);
		dayAfterTab = (Button) findViewById(R.id.btn_dayafter);
		schedListView = (PinnedHeaderListView) findViewById(R.id.cinema_listview);
		cinemaListView = (PullRefreshListView) findViewById(R.id.cinemalist_listview);
		sortTabFirst = (TextView) findViewById(R.id.sort_tab_first);
		sortTabSecond = (TextView) findViewById(R.id.sort_tab_second);
		sortTabThird = (TextView) findViewById(R.id.sort_tab_third);
		
		todayTab.setOnClickListener(tabClickListener);
		tomorrowTab.setOnClickListener(tabClickListener);
		dayAfterTab.setOnClickListener(tabClickListener);
		searchButton.setOnClickListener(tabClickListener);
		searchSubmitButton.setOnClickListener(tabClickListener);
		schedListView.setDivider(null);
		schedListView.addPinnedHeader(getLayoutInflater().inflate(R.layout.item_cinema_listheader_2, schedListView, false));
		schedListView.setOnItemClickListener(schedItemClickListener);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(editorActionListener);
		searchInput.addTextChangedListener(searchTextWatcher);
		searchResultList.setOnItemClickListener(searchItemClickListener);
		loadingView.setRetryListener(retryListener);
		
		dateContainer = (LinearLayout) findViewById(R.id.lay_date_container);
		
		headerLayout.setOnClickListener(new HeaderClickListener2(this));
		searchMaskView.setOnClickListener(new SearchMaskClickListener(this));
		
		cinemaListView.setRefreshListener(new CinemaListRefreshListener(this));
		
		initDates();		
		initTabs();
	}
	
	private void initDates() {
		Resources res = context.getResources();
		todayLabel = res.getString(R.string.date_tab_today);
		tomorrowLabel = res.getString(R.string.date_tab_tomorrow);
		dayAfterLabel = res.getString(R.string.date_tab_dayaf);
		
        Calendar calendar = Calendar.getInstance();
        // Format mode 0 produces the key used to look up schedule times, and mode 2 produces the
        // date shown after the tab label. The calendar moves forward one day between slots.
        dateKeys[0] = DateFormatUtils.formatDate(context, calendar, 0);
        dateLabels[0] = todayLabel + DateFormatUtils.formatDate(context, calendar, 2);
        calendar.add(Calendar.DATE, 1);
        dateKeys[1] = DateFormatUtils.formatDate(context, calendar, 0);
        dateLabels[1] = tomorrowLabel + DateFormatUtils.formatDate(context, calendar, 2);
        calendar.add(Calendar.DATE, 1);
        dateKeys[2] = DateFormatUtils.formatDate(context, calendar, 0);
        dateLabels[2] = dayAfterLabel + DateFormatUtils.formatDate(context, calendar, 2);
        
        todayTab.setText(todayLabel);
        tomorrowTab.setText(tomorrowLabel);
        dayAfterTab.setText(dayAfterLabel);
	}

	private void loadCinemas() {
		L.D(activityTag, "getCinemaList:" + cityId);

		// Completion is handled by CinemaListCallback2, which gets a reference to this activity.
		cinemaDataManager.loadCinemaList(cityId, new CinemaListCallback2(this));
	}
	
	final void loadSchedules() {
		L.D(activityTag, "getMovieSched:" + movieId);
		schedDataManager.loadMovieSched(cityId, movieId, new SchedCallback(this));
	}

	/**
	 * 按输入的关键字过滤影院列表并显示搜索结果
	 */
	final void filterSearchResult() {
		// Old results are cleared first, so an empty keyword or a missing adapter leaves the
		// result list empty.
		if (searchAdapter != null) {
			searchAdapter.clearData();
		}
		String keyword = searchInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyword) || cinemaListAdapter == null) {
			return;
		}
		
		ArrayList results = new ArrayList();
		ArrayList items = cinemaListAdapter.getItems();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CinemaListAdapter.CinemaItem item = (CinemaListAdapter.CinemaItem) items.get(i);
				// Header rows are skipped. The match is a case-insensitive substring test, so
				// "IMAX" matches a cinema named "Imax City". An item that throws, for example
				// because its name is null, is skipped.
				if (!item.isHeader) {
					try {
						if (item.cinema.getName().toUpperCase().contains(keyword.toUpperCase())) {
							results.add(item.cinema);
						}
					} catch (Exception ex) {}
				}
			}
		}
		if (searchAdapter == null) {
			searchAdapter = new SearchResultListAdapter(context);
			searchResultList.setAdapter(searchAdapter);
		}
		// The container and footer are shown only when something matched. They are not hidden here
		// when nothing matches.
		if (results.size() > 0) {
			searchAdapter.setData(results);
			searchResultContainer.setVisibility(View.VISIBLE);
			searchResultFooter.setVisibility(View.VISIBLE);
		}
	}
	
	final void animShowSearchLay() {
		L.D(activityTag, "animShowSearchLay");
		// Fades the search layout from opaque to transparent over 250 ms, and
		// ShowSearchLayAnimListener runs once the fade ends.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(250L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setAnimationListener(new ShowSearchLayAnimListener(this));
		searchLayout.startAnimation(animation);
	}
	
	final void animHideSearchLay() {
		L.D(activityTag, "animHideSearchLay");
		// A faster 100 ms fade that runs on the search bar rather than the search layout.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(100L);
		animation.setAnimationListener(new HideSearchLayAnimListener(this));
		searchBarView.startAnimation(animation);
	}
	
	private AdapterView.OnItemClickListener schedItemClickListener = new SchedItemClickListener(this);
	
	/**
	 * Linear scan that returns the first cinema whose getId equals id. It returns null for an
	 * empty id, an empty list, or no match.
	 */
	final ICinemaSimple findCinemaById(ArrayList cinemaList, String id) {
		if(TextUtils.isEmpty(id) || cinemaList == null || cinemaList.size() == 0) {
			return null;
		}
		
		int len = cinemaList.size();
		for(int i = 0; i < len; i++) {
			if(id.equals(((ICinemaSimple)cinemaList.get(i)).getId())) {
				return (ICinemaSimple) cinemaList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Same scan as findCinemaById, but it matches on the schedule's cinema id.
	 */
	final CinemaSched findSchedById(ArrayList schedList, String id) {
		if(TextUtils.isEmpty(id) || schedList == null || schedList.size() == 0) {
			return null;
		}
		
		int len = schedList.size();
		for(int i = 0; i < len; i++) {
			if(id.equals(((CinemaSched)schedList.get(i)).getCinemaId())) {
				return (CinemaSched) schedList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * 打开影院详情页
	 */
	private void openCinemaDetail(CinemaSched sched, ICinemaSimple cinema) {
		if (sched == null || cinema == null) {
			return;
		}
		try {
			Intent intent = new Intent(context, CinemaDetailActivity.class);
			intent.putExtra("city_id", cityId);
			// Integer.valueOf throws on a non-numeric cinema id. The catch below swallows that, so
			// no detail screen opens.
			intent.putExtra("cinema_id", Integer.valueOf(cinema.getId()));
			intent.putExtra("cinema_name", cinema.getName());
			intent.putExtra("ticke_flag", buildTicketFlag(cinema));
			intent.putExtra("movie_id", movieId);
			startActivity(intent);
		} catch (Exception ex) {}
	}
	
	private String buildTicketFlag(ICinemaSimple cinema) {
		// Joins the three ticket flags with commas, for example "1,0,1".
		return cinema.getFirstTicketFlag() + "," + cinema.getSecondTicketFlag() + "," + cinema.getThirdTicketFlag();
	}
	
	/**
	 * Returns cinemas in schedList order, keeping only those with at least one time on date and a
	 * matching entry in cinemaList. It changes the description and seat flag of the shared
	 * ICinemaSimple objects, so the last day built decides what those objects hold.
	 */
	private ArrayList buildCinemaItems(String date) {
		ArrayList r = new ArrayList();
		if (cinemaList == null || cinemaList.size() == 0) {
			return r;
		}
		if (schedList == null || schedList.size() == 0) {
			return r;
		}
		
		int len = schedList.size();
		for(int i = 0; i < len; i++) {
			ArrayList mids = ((CinemaSched) schedList.get(i)).getTimesOn(date);
			if(mids == null || mids.size() <= 0) {
				continue;
			}
			ICinemaSimple cinema = findCinemaById(cinemaList, ((CinemaSched) schedList.get(i)).getCinemaId());
			if(cinema != null) {
				// The count passed to the description is the number of shows on that day whose
				// time has not yet passed.
				cinema.setDescription(getString(R.string.movie_sched_schedcunt, "" + countPastItems(mids, date)));
				// The seat flag is worked out from all of dateKeys, not only from the selected
				// date.
				if (((CinemaSched) schedList.get(i)).hasSeat(dateKeys)) {
					cinema.setFlagSeatTicket("1");
				} else {
					cinema.setFlagSeatTicket("0");
				}
				r.add(cinema);
			}
		}
		return r;
	}
	
	/**
	 * Returns the index of the first dateKeys entry on which any schedule has times. It returns 0
	 * when no day has shows or when the list is null or empty.
	 */
	private int findFirstDayWithShows(ArrayList schedList) {
		int r = 0;
		if(dateKeys != null && schedList != null && schedList.size() != 0) {
			for(int i = 0; i < dateKeys.length; i++) {
				for(int j = 0; j < schedList.size(); j++) {
					ArrayList mids = ((CinemaSched) schedList.get(j)).getTimesOn(dateKeys[i]);
					if (mids != null && mids.size() > 0) {
						return i;
					}
				}
			}
		}		
		return r;
	}
	
	/**
	 * Treats each item's getHallName value as an "HH:mm" time and counts the items for which
	 * isShowTimePassed returns false.
	 */
	private int countPastItems(ArrayList shows, String date) {
		int r = 0;
		if (shows != null && shows.size() != 0) {
			// parseDate returns midnight of date. If date is not 8 characters it returns a cleared
			// calendar, which lies in the past, so every show counts as passed.
			Calendar day = parseDate(date);
			int len = shows.size();
			for(int i = 0; i < len; i++) {
				String time = ((SchedItem) shows.get(i)).getHallName();
				if(!isShowTimePassed(time, day)) {
					r++;
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Returns true, meaning passed, for input that is not a five-character "HH:mm" string or that
	 * fails to parse. "9:05" has length 4 and so counts as passed, while "09:05" parses to 9 and
	 * 5. Otherwise it sets that hour and minute on day, which it modifies, and compares the result
	 * with the current time.
	 */
	private boolean isShowTimePassed(String t, Calendar day) {
		if(t == null || t.length() != 5) {
			return true;
		} else {
			try {
				String hourStr = null;
				String minStr = null;
				String[] ts = t.split(":");
				if(ts != null && ts.length == 2) {
					hourStr = ts[0];
					minStr = ts[1];
				} else {
					return true;
				}
				int hour = Integer.valueOf(hourStr);
				int min = Integer.valueOf(minStr);
				day.set(Calendar.HOUR_OF_DAY, hour);
				day.set(Calendar.MINUTE, min);
				
				// true:已放映 false:未放映
				boolean b = day.after(Calendar.getInstance()) ? false : true;
				
				return b;
			} catch (Exception ex) {
				return true;
			}
		}
	}

	/**
	 * 显示场次不足，加日期筛选项
	 */
	private void updateDateTabs(ArrayList schedList) {
		if (dateContainer == null || schedList == null) {
			return;
		}
		// The tabs are rebuilt from scratch each time, and dateKeys is replaced below, so its
		// length can end up different from three.
		dateContainer.removeAllViews();
		if(dateStrings == null || dateStrings.size() < 3) {
			initDateLabels();
		}
		
		HashSet days = new HashSet();
		for (int i = 0; i < schedList.size(); i++) {
			CinemaSched sched = (CinemaSched) schedList.get(i);
			if (sched == null) {
				continue;
			}
			// Sorting happens in place on the list the schedule returned.
			ArrayList keys = sched.getTimes();
			//按日期排序
	        if (keys != null) {
	        	Collections.sort(keys, new DateSort());
	        }
	        if (keys == null || keys.size() == 0) {
	        	//无场次
	        	days.add(dateStrings.get(0));
	        } else {
	    		long today = Long.valueOf((String)dateStrings.get(0));
	    		int keyCount = keys.size();
	    		for (int j = 0; j < keyCount; j++) {
		    		try {
		    			// Keys earlier than today are dropped. A key that is not numeric throws,
		    			// the catch lets control fall through, and the key is still added.
		    			if (Long.valueOf((String)keys.get(j)) < today) {
		    				continue;
		    			}
		    		} catch (Exception e) {
		    			
		    		}
		    		days.add(keys.get(j));
		    	}
	        }
	        
		}
		// Today is always added, so there is at least one tab even when no schedule has times.
		days.add(dateStrings.get(0));
		ArrayList tmpDates = new ArrayList(days);
		Collections.sort(tmpDates, new DateSort());
		dateKeys = (String[]) tmpDates.toArray(new String[tmpDates.size()]);
		for (int i = 0; i < dateKeys.length; i++) {
			addDateTab(dateKeys[i]);
		}
	}
	/**
	 * 动态生成.显示日期TAB 切换按 钮<br/>
	 * @param datestring 日期索引
	 */
	private void addDateTab(String datestring) {
		addDateView(-1, datestring);
	}
	
	/**
	 * An index below zero appends the tab, and any other value inserts it at that position.
	 */
	private void addDateView(int index, String datestring) {
    	View dateView = LayoutInflater.from(context).inflate(R.layout.item_date_tab, null);
    	Button tv = (Button) dateView.findViewById(R.id.tv_date);
    	
		tv.setText(DateFormatUtils.formatDateTab(datestring, dateStrings, context));
		dateView.setTag(datestring);
		// The tag is the child count before this view is added, which equals the tab's position
		// only when tabs are appended in order.
		tv.setTag(Integer.valueOf(dateContainer.getChildCount()));
		tv.setOnClickListener(dateClickListener);
		if (index < 0) {
			dateContainer.addView(dateView);
		} else {
			dateContainer.addView(dateView, index);
		}
	}
	
	/**
	 * 初始化日期标签
	 */
	private void initDateLabels() {
		if (dateStrings == null) {
			dateStrings = new ArrayList();
		}
		Time day = new Time();
		day.setToNow();
		for (int i = 0; i < 3; i++) {
			addDateString(day);
			// Adding to monthDay and then normalizing carries the date over month and year ends.
			day.monthDay += 1;
			day.normalize(true);
		}
	}
	
	private void addDateString(Time day) {
		StringBuilder sb = new StringBuilder();
		
		sb.append(day.year);
		
		// Time.month counts from zero, hence the +1. Month and day are zero-padded, so month index
		// 2, day 7 gives the year followed by "0307".
		int month = day.month + 1;
		if (month < 10) {
			sb.append("0").append(month);
		} else {
			sb.append(month);
		}
		
		int date = day.monthDay;
		if (date < 10) {
			sb.append("0").append(date);
		} else {
			sb.append(date);
		}
		
		dateStrings.add(sb.toString());
	}
	
	/**
	 * 将日期分界点移动到0点
	 */
	public Calendar parseDate(String date) {
		// clear() zeroes every field, so an 8-character "yyyyMMdd" string gives midnight of that
		// day. Any other length leaves the cleared calendar unchanged.
		Calendar r = Calendar.getInstance();
		r.clear();
		
		if (date.length() == 8) {
			r.set(
				Integer.valueOf(date.substring(0, 4)).intValue(), 
				Integer.valueOf(date.substring(4, 6)).intValue()-1, 
				Integer.valueOf(date.substring(6, 8)).intValue());
		}
		
		return r;
	}
	
	/**
	 * 重载数据
	 */
	public void reloadData() {		
		// Until the cinema list has arrived, only cinemas are requested. After that a reload
		// fetches schedules only.
		if(cinemaList == null){
			loadingView.showLoading();
			loadCinemas();
		}else{
			loadingView.showLoading();
			loadSchedules();
		}
	}
	
	/** 日期INDEX */
	int selectedDayIndex = -1;
	/**
	 * Starts as three placeholders filled by initDates and can be replaced with a list of any
	 * length by updateDateTabs.
	 */
	String[] dateKeys = {"", "", ""};
	private String todayLabel;
	private String tomorrowLabel;
	private String dayAfterLabel;
	private Button todayTab;
	private Button tomorrowTab;
	private Button dayAfterTab;
	CinemaListAdapter cinemaListAdapter;
	PinnedHeaderListView schedListView;
	PullRefreshListView cinemaListView;
	
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	/**
	 * 选择对应日期
	 * @param date 日期索引
	 */
	public void selectDay(int date) {
		// A negative index or the index already selected does nothing. Any other value is used
		// directly as an index into dateKeys.
		if (date < 0 || date == selectedDayIndex) {
			return;
		}
		
		selectedDayIndex = date;
		
		
        ArrayList items = buildCinemaItems(dateKeys[selectedDayIndex]);
        if(cinemaListAdapter != null){
        	// The stored cinema sort for this city is applied first, and then the active sort
        	// tab's type is set on the adapter.
        	cinemaListAdapter.setData(items, AppPreference.getInstance().getCinemaSort(cityId));
        	cinemaListAdapter.setSortType(selectedTab);
        	cinemaListAdapter.notifyDataSetChanged();
        	// Exactly one of the empty view and the schedule list is visible after a rebuild.
        	if(cinemaListAdapter.getCount() == 0){
        		emptyView.setVisibility(View.VISIBLE);
        		schedListView.setVisibility(View.GONE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        		schedListView.setVisibility(View.VISIBLE);
        	}
        }
		
	}
	
	/**
	 * 选择排序方式
	 * @param tab 排序TAB索引
	 */
	public void selectTab(int tab) {
		// selectedTab starts at 0, so selectTab(0) before any other tab is chosen returns early
		// and leaves the colors from the layout in place.
		if(selectedTab == tab) {
			return;
		}
		
		selectedTab = tab;
		
		// Index 0 highlights the first tab, 1 the second, and any other value the third.
		if (selectedTab == 0) {
			sortTabFirst.setTextColor(selectedTabColor);
			sortTabSecond.setTextColor(unselectedTabColor);
			sortTabThird.setTextColor(unselectedTabColor);
		} else if (1 == selectedTab) {
			sortTabFirst.setTextColor(unselectedTabColor);
			sortTabSecond.setTextColor(selectedTabColor);
			sortTabThird.setTextColor(unselectedTabColor);
		} else {
			sortTabFirst.setTextColor(unselectedTabColor);
			sortTabSecond.setTextColor(unselectedTabColor);
			sortTabThird.setTextColor(selectedTabColor);
		}
		if(cinemaListAdapter != null){
			cinemaListAdapter.setSortType(selectedTab);
			cinemaListAdapter.notifyDataSetChanged();
			if(cinemaListAdapter.getCount() == 0){
        		emptyView.setVisibility(View.VISIBLE);
        		schedListView.setVisibility(View.GONE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        		schedListView.setVisibility(View.VISIBLE);
        	}
		}
	}
	
	
	
	private TextView sortTabFirst;
	private TextView sortTabSecond;
	private TextView sortTabThird;
	
	/**
	 * The sort tab index, 0 to 2, passed to the adapter's setSortType.
	 */
	int selectedTab = 0;
	/**选中颜色*/
	private int selectedTabColor = 0;
	/** 非选中颜色 */
	private int unselectedTabColor = 0;
	
	private void initTabs() {
		selectedTab = 0;
		// Both colors are read here, so selectTab must not run before initTabs.
		selectedTabColor = this.getResources().getColor(R.color.common_color_orange1);
		unselectedTabColor = this.getResources().getColor(R.color.common_color_gray2);
		sortTabFirst.setOnClickListener(new FirstSortTabClickListener(this));
		sortTabSecond.setOnClickListener(new SecondSortTabClickListener(this));
		sortTabThird.setOnClickListener(new ThirdSortTabClickListener(this));
	}
	
	private BroadcastReceiver locationReceiver = new LocationReceiver2(this);
	
	
	
	/**
	 * 重新加载响应对象
	 */
	private View.OnClickListener retryListener = new RetryClickListener2(this);
	
	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
	
	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	
	private AdapterView.OnItemClickListener searchItemClickListener = new SearchResultItemClickListener(this);

	SearchResultListAdapter searchAdapter;
	private ListView searchResultList;
	Button searchSubmitButton;
	EditText searchInput;
	private View searchButton;
	View searchMaskView;
	View clearButton;
	private View searchResultFooter;
	View searchResultContainer;
	/** 弹出的搜索浮层 */
	View searchLayout;
	View searchBarView;
	Context context;

	int cityId = -1;
	
	LinearLayout dateContainer = null;
	private ArrayList dateStrings = null;
	Button selectedDateButton = null;
	
	/**
	 * A single listener is shared by every generated date tab and tells them apart by each
	 * button's tag.
	 */
	private View.OnClickListener dateClickListener = new DateTabClickListener(this);
}
