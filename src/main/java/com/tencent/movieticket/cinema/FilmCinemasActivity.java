/*
 * Shows the cinemas that screen one film in the user's last-chosen city, as tabbed pages that come
 * from a single filter request. onCreate reads the film id and name from the launch extras and
 * builds the header, loading view, filter controller and pager in that order, then starts the
 * first load. Each call to loadCinemas fetches the filter for the fields cityId and filmId. On
 * success the result goes to the filter popup and becomes one page per string in its show list.
 * Location, city-change and favourite broadcasts trigger further loads, and a filter picked in the
 * popup is passed down to the pager adapter.
 */
package com.tencent.movieticket.cinema;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.cinema.activity.CinemasSearchActivity;
import com.tencent.movieticket.cinema.adapter.FilmCinemasFragmentAdapter;
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.tencent.movieticket.cinema.net.CinemaFilterParam;
import com.tencent.movieticket.cinema.net.CinemaFilterRequest;
import com.tencent.movieticket.cinema.net.CinemaFilterResponse;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PagerSlidingTabStrip;
import com.tencent.movieticket.view.PagingViewPager;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 影片影院列表主页面
 */
public class FilmCinemasActivity extends WYBaseTitleFragmentActivity implements View.OnClickListener {
	//电影ID
	private String filmId;
	//电影名称
	private String filmName;
	//城市ID
	private String cityId;
	//滑动TAB
	private PagerSlidingTabStrip tabStrip;
	//分页控件
	private PagingViewPager viewPager;
	//Pager Adapter
	private FilmCinemasFragmentAdapter pagerAdapter;
	//加载网络用
	private NetLoadingView loadingView = null;
	//receiver相关
	private LocalBroadcastManager broadcastManager = null;
	//当前选中过滤条件
	private CinemaFilterItem selectedFilter = null;
	//过滤
	private CinemaFilterController filterController;

	/**
	 * Created lazily by showProgress and dismissed by every load result, so it covers city-change
	 * reloads only.
	 */
	private ProgressiveDialog progressDialog;
	private TextView locationText;

	/**
	 * Inflated in getCustomTitleView and stays null until then; bindHeader does nothing while it
	 * is null.
	 */
	private View headerView;

	/**
	 * Null context or movie returns quietly; the numeric movie id becomes a string extra.
	 */
	public static void startWithMovie(Context context, Movie movie) {
		if (context == null || movie == null) {
			return;
		}

		startWithFilm(context, movie.name, String.valueOf(movie.id));
	}

	/**
	 * The ":filmname" and ":filmid" keys must match the ones read back in onCreate.
	 */
	public static void startWithFilm(Context context, String filmName, String filmId) {
		Bundle bundle = new Bundle();
		bundle.putString(":filmname", filmName);
		bundle.putString(":filmid", filmId);

		Intent intent = new Intent();
		intent.setClass(context, FilmCinemasActivity.class);
		intent.putExtras(bundle);
		AnimaUtils.startActivityNewTask(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_cinema);
		// Only the city id is kept, and loadCinemas sends it with every request.
		City last = UIConfigManager.getInstance().getLastCityOrDefault();
		if (last != null) {
			cityId = last.getId();
		}
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			filmId = bundle.getString(":filmid");
			filmName = bundle.getString(":filmname");
		}
		// Without a film id there is nothing to query, so the screen closes before any view,
		// receiver or request is set up.
		if (TextUtils.isEmpty(filmId)) {
			finish();
			return;
		}
		// 标题
		bindHeader();
		// 加载数据
		loadingView = new NetLoadingView(this, R.id.layout_net_loading_view);
		// Tapping the empty or error state retries with the full loading view.
		loadingView.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				loadCinemas(true);
			}
		});
		// 过滤控制
		filterController = new CinemaFilterController(this, (ViewGroup) findViewById(R.id.rl_parent_layout));
		// The popup reports picks here, and updateFilter decides whether the pages need to hear
		// about them.
		filterController.setFilterListener(new CinemaFilterController.IFilterListener() {
			@Override
			public void onFilterChanged(CinemaFilterItem item) {
				updateFilter(item);
			}

		});
		// ViewPager
		initViewPager();

		// Receivers are registered only after filmId passed the check, so onDestroy guards on
		// broadcastManager, which stays null after an early finish.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter("com.tencent.movieticket.LBS.LOCATION");
		filter.addAction("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
		broadcastManager.registerReceiver(locationReceiver, filter);

		broadcastManager.registerReceiver(favChangeReceiver, new IntentFilter("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION"));

		locationText = (TextView) findViewById(R.id.location_text);
		findViewById(R.id.location_arrow).setOnClickListener(this);
		//处理定位
		if (LBSManager.getInstance().isLocateSuccess()) {
			locationText.setText(LBSManager.getInstance().getAddress());
		} else {
			locationText.setText(R.string.unknown_location);
		}
		// The true flag shows the full loading view, which the later silent reloads skip.
		loadCinemas(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early, and then nothing was ever registered.
		if (broadcastManager != null) {
			broadcastManager.unregisterReceiver(locationReceiver);
			broadcastManager.unregisterReceiver(favChangeReceiver);
		}
	}

	/**
	 * A location broadcast reloads silently and refreshes the address text. A city change reloads,
	 * with the progress dialog, only when the id differs. For example, cityId "10" and last city
	 * "10" does nothing, while "20" sets cityId to "20" and reloads.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("com.tencent.movieticket.LBS.LOCATION")) {
					//需要重新加载数据
					loadCinemas(false);
					if (LBSManager.getInstance().isLocateSuccess()) {
						locationText.setText(LBSManager.getInstance().getAddress());
					} else {
						locationText.setText(R.string.unknown_location);
					}
				} else if (action.equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
					City last = UIConfigManager.getInstance().getLastCityOrDefault();
					// An empty cityId counts as a change, so the first known city always triggers
					// a reload.
					if (last != null && (TextUtils.isEmpty(cityId) || !cityId.equals(last.getId()))) {
						//切换城市，重新加载
						cityId = last.getId();
						reloadCinemas();
					}
				}
			}
		}
	};

	/**
	 * Reloads without the loading view so the current pages stay visible while the data refreshes.
	 */
	private BroadcastReceiver favChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION")) {
				loadCinemas(false);
			}
		}
	};

	/**
	 * reload data
	 */
	private void reloadCinemas() {
		//拉取过滤后的影院
		showProgress();

		// The dialog shown above is dismissed in loadCinemas' result callback, whether or not the
		// request succeeded.
		loadCinemas(false);
	}

	/**
	 * 加载影院列表
	 *
	 * @param reset 是否显示加载视图
	 */
	private void loadCinemas(boolean reset) {
		// Silent reloads (reset false) keep the current pages on screen until the response
		// arrives.
		if (reset) {
			loadingView.showLoading();
		}
		//拉取影院列表
		CinemaFilterParam param = CinemaFilterParam.create(cityId, filmId);
		RequestManager.getInstance().submitRequest(new CinemaFilterRequest(param, new IRequestListener<CinemaFilterResponse>() {
			@Override
			public void onResult(CinemaFilterResponse response) {
				// Results that arrive after the activity began finishing are dropped, so no views
				// are touched then.
				if (!isFinishing()) {
					loadingView.hideAll();
					if(progressDialog != null){
						progressDialog.dismiss();
					}
					// A null response and a failed one both end in the same error view, with no
					// message.
					if (response == null || !response.isSuccess()) {
						loadingView.showErrorWithoutMessage();
					} else {
						//设置过滤器
						filterController.setFilter(response.getFilter());
						// The popup gets the filter before the pages are rebuilt from the same
						// object.
						applyFilterData(response.getFilter());
					}
				}
			}
		}));
	}


	/**
	 * apply filter data
	 *
	 * @param filter filter data
	 */
	private void applyFilterData(CinemaFilter filter) {
		// The outcome falls into three cases: a missing filter or show list gives the error view,
		// an empty list gives the empty view, and anything else builds the pages.
		if (filter == null || filter.show == null) {
			loadingView.showErrorWithoutMessage();
		} else if (filter.show.isEmpty()) {
			loadingView.showEmpty();
		} else {
			setupPages(filter.show);
		}
	}

	/**
	 * setup page
	 *
	 * @param pages data source
	 */
	private void setupPages(List<String> pages) {
		// Keeps every page alive off screen; for example, three strings set the limit to 3, so
		// switching tabs never rebuilds a page.
		viewPager.setOffscreenPageLimit(pages.size());
		// The currently selected filter is passed along so rebuilt pages keep the user's choice.
		pagerAdapter.setDates(pages, cityId, selectedFilter);
		tabStrip.updateTabs();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (PagingViewPager) findViewById(R.id.pager);
		// Swiping is turned off, so pages change only through the tab strip or code.
		viewPager.setPagingEnabled(false);// 禁止滑动

		// Created before any data arrives, with a null filter; setupPages fills in the real pages
		// later.
		pagerAdapter = new FilmCinemasFragmentAdapter(getSupportFragmentManager(), filmId, cityId, selectedFilter);
		viewPager.setAdapter(pagerAdapter);
		// The listener is empty, so page changes cause no extra work here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tabStrip.setViewPager(viewPager);
	}

	/**
	 * 绑定顶部说明行
	 */
	private void bindHeader() {
		if (headerView != null) {
			TextView txt_title = (TextView) headerView.findViewById(R.id.txt_title);
			// With no film name, the title keeps whatever text the layout gives it.
			if (!TextUtils.isEmpty(filmName)) {
				//设置为电影名称
				txt_title.setText(filmName);
			}

			TextView txt_left = (TextView) headerView.findViewById(R.id.txt_left);
			// The back button shows only an icon, so its text is cleared and a drawable is set on
			// the left.
			txt_left.setText(null);
			txt_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_bar_back, 0, 0, 0);
			txt_left.setOnClickListener(this);

			View txt_favorite = headerView.findViewById(R.id.txt_favorite);
			txt_favorite.setOnClickListener(this);

			View rightBtn = headerView.findViewById(R.id.right_button);
			rightBtn.setOnClickListener(this);

			txt_left.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.VISIBLE);
			txt_favorite.setVisibility(View.VISIBLE);
			txt_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新当前Fragment的State，重新进行filter
	 *
	 * @param filter 被选中的filter
	 */
	private void updateFilter(CinemaFilterItem filter) {
		//将过滤器赋值
		if (filter == null) {
			// A null pick is ignored, and the previous selection stays.
			return;
		}

		//首次
		if(selectedFilter == null){
			selectedFilter = filter;
			//如果不是AllLabel的话，得通知
			if(!selectedFilter.isAll){
				notifyFilterChanged();
			}
		}else{
			//过滤条件改变了
			if(selectedFilter.category != filter.category ||
					(!TextUtils.isEmpty(selectedFilter.label) && !selectedFilter.label.equals(filter.label)) ||
					TextUtils.isEmpty(selectedFilter.label) && !TextUtils.isEmpty(filter.label)){
				selectedFilter = filter;
				notifyFilterChanged();
			}
		}
	}

	@Override
	public void showProgress() {
		// One dialog is reused, and a second call while it is showing does nothing.
		if(progressDialog == null){
			progressDialog = new ProgressiveDialog(this);
		}

		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	@Override
	public View getCustomTitleView() {
		// Keeps a reference to the inflated header so bindHeader can find its child views.
		headerView = View.inflate(this, R.layout.order_confirm_header, null);
		return headerView;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.location_arrow:{
				// Taps while locating is already running are ignored, so two location requests
				// never overlap.
				if (!LBSManager.getInstance().isLocating()) {
					locationText.setText(R.string.reLocating);
					LBSManager.getInstance().startLocating(true);
					TCAgent.onEvent(getApplicationContext(), "1051");
				}
			}
			break;
			case R.id.txt_left: {
				//退出
				finish();
			}
			break;
			case R.id.txt_favorite: {
				//搜索
				TCAgent.onEvent(this, "1045");
				// Stays null if reading the current page fails, and launchWithFilter then leaves
				// the date extra out.
				String currentDateStr = null;
				try {
					int pos = viewPager.getCurrentItem();
					currentDateStr = pagerAdapter.getDate(pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CinemasSearchActivity.launchWithFilter(this, filmId, currentDateStr);
			}
			break;
			case R.id.right_button: {
				//过滤
				TCAgent.onEvent(this, "1046");
				// The clicked view is passed to togglePopup.
				filterController.togglePopup(v);
			}
			break;
			default: {

			}
			break;
		}
	}

	/**
	 * notify fragment filter changed
	 *
	 */
	private void notifyFilterChanged() {
		// Sends the stored selection rather than the argument, so the adapter always gets the
		// value updateFilter last kept.
		pagerAdapter.setFilterItem(selectedFilter);
	}
}
