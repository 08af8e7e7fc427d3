/*
 * Searches cinemas by keyword in the last-chosen city, optionally tied to a film and date passed
 * in by the launcher. Each text change runs search, which resets pageNum and sends page one.
 * handleSearchResponse then shows at most three cinemas plus a marker item. Tapping "more" calls
 * loadMore, and appendResults adds later pages while raising pageNum. Any response whose keyword
 * no longer matches the input box is ignored. When the box is empty, the history and hot-word area
 * shows instead of results.
 */
package com.tencent.movieticket.cinema.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.cinema.adapter.CinemasSearchAdapter;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.CinemasSearch;
import com.tencent.movieticket.cinema.model.CinemasSearchItem;
import com.tencent.movieticket.cinema.net.CinemasSearchParam;
import com.tencent.movieticket.cinema.net.CinemasSearchRequest;
import com.tencent.movieticket.cinema.net.CinemasSearchResponse;
import com.tencent.movieticket.film.extend.FilmSearchContentController;
import com.tencent.movieticket.film.extend.FilmSearchHistoryController;
import com.tencent.movieticket.film.extend.FilmSearchHotController;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class CinemasSearchActivity extends BaseActivity implements View.OnClickListener {
	//输入框监听
	TextWatcher textWatcher;
	//输入法搜索键监听
	TextView.OnEditorActionListener editorActionListener;
	/**
	 * The activity itself, kept for building the adapter, the content controller and the detail
	 * launches.
	 */
	private Context context;
	//搜索内容控制器
	private FilmSearchContentController contentController;
	private RelativeLayout emptyView;
	private TextView emptyText = null;
	private EditText searchInput = null;
	private View clearButton;
	private ListView resultList;
	private CinemasSearchAdapter resultAdapter;
	private NetLoadingView loadingView = null;
	//当前的搜索页码数
	private int pageNum = 1;
	//当前搜索词
	private String keyword;
	//当前的城市ID
	private String cityId = "-1";
	private String filmId = null;
	private String dateStr = null;
	/**
	 * 启动影院搜索页面
	 *
	 * @param activity 主页面
	 */
	public static void launch(Activity activity) {
		// With no film or date, results open the plain cinema detail page.
		launchWithFilter(activity, null, null);
	}

	/**
	 * 启动带过滤条件的搜索
	 *
	 * @param activity 主页面对象
	 * @param filmId 当前筛选的电影ID
	 */
	public static void launchWithFilter(Activity activity, String filmId, String date) {
		Intent i = new Intent(activity, CinemasSearchActivity.class);
		// Empty values are left out, so onCreate's hasExtra checks leave filmId and dateStr null.
		if (!TextUtils.isEmpty(filmId)) {
			i.putExtra("filmId", filmId);
		}
		if (!TextUtils.isEmpty(date)) {
			i.putExtra("dateStr", date);
		}

		AnimaUtils.startActivityWithAnim(activity, i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);

		City lastCity = UIConfigManager.getInstance().getLastCityOrDefault();
		// Every search and page request sends this city id.
		cityId = lastCity.getId();

		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("filmId")){
				filmId = intent.getStringExtra("filmId");
			}
			if(intent.hasExtra("dateStr")){
				dateStr = intent.getStringExtra("dateStr");
			}
		}

		//init views
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(contentController != null){
			contentController.clearHistory();
		}
	}

	/**
	 * 拼装结果
	 *
	 * @param response 本次请求回包
	 */
	private void appendResults(CinemasSearchResponse response) {
		// Failed or null pages add nothing and leave pageNum unchanged, so the same page is asked
		// for again next time.
		if (response == null || !response.isSuccess()) {
			return;
		}
		// A page for a keyword other than the current input text is dropped.
		if (!TextUtils.equals(response.getKeyword(), searchInput.getText())) {
			return;
		}
		List<CinemasSearch> dataList = new ArrayList<CinemasSearch>();
		final List<CinemasSearchItem> cinemas = response.cinemas;
		if (cinemas != null) {
			if (cinemas.size() > 0) {
				// Measured before any removal: a full page of 10 keeps the more control, and
				// anything shorter ends paging.
				boolean showMoreButton = (cinemas.size() == 10);
				// The first loadMore asks for page 1 again, so the three cinemas already shown are
				// dropped. For example, 10 results leave 7 appended, pageNum becomes 2, and the
				// control stays.
				if (1 == pageNum && cinemas.size() >= 3) {
					for (int i = 0; i < 3; i++) {
						cinemas.remove(0);
					}
				}
				pageNum++;
				for (CinemasSearchItem cinema : cinemas) {
					CinemasSearch search = new CinemasSearch();
					search.setType(6);
					search.setCinemasBean(cinema);
					dataList.add(search);
				}
				resultAdapter.appendPage(dataList, showMoreButton);
			} else {
				// An empty page appends nothing and hides the more control.
				resultAdapter.appendPage(dataList, false);
			}
		}
	}

	/**
	 * show results
	 *
	 * @param cinemas data source
	 */
	private void showResults(List<CinemasSearchItem> cinemas) {
		// Replaces rather than appends, so a new response never stacks on an older result list.
		if (null != resultAdapter) {
			resultAdapter.clear();
		}
		ArrayList<CinemasSearch> dataList = new ArrayList<>();
		// build items
		buildResultItems(dataList, cinemas);
		resultAdapter.append(dataList);
	}

	/**
	 * build items
	 *
	 * @param dataList store result list
	 * @param cinemas data source
	 */
	private void buildResultItems(List<CinemasSearch> dataList, List<CinemasSearchItem> cinemas) {
		// Null or empty input adds nothing and leaves dataList unchanged.
		if (cinemas == null || cinemas.isEmpty()) {
			return;
		}
		List<CinemasSearch> localSearchList = new ArrayList<CinemasSearch>();
		// cinemas
		CinemasSearch itemTitle = new CinemasSearch();
		itemTitle.setType(5);
		localSearchList.add(itemTitle);
		// With three or more cinemas only the first three are listed, followed by a type 7 item
		// with no cinema. Fewer than three are all listed with no trailing item.
		if (cinemas.size() >= 3) {
			for (int i = 0; i < 3; i++) {
				CinemasSearch search = new CinemasSearch();
				search.setType(6);
				search.setCinemasBean(cinemas.get(i));
				localSearchList.add(search);
			}
			CinemasSearch search = new CinemasSearch();
			search.setType(7);
			localSearchList.add(search);
		} else {
			for (CinemasSearchItem cinema : cinemas) {
				CinemasSearch search = new CinemasSearch();
				search.setType(6);
				search.setCinemasBean(cinema);
				localSearchList.add(search);
			}
		}

		dataList.addAll(localSearchList);
	}

	/**
	 * handle result click
	 *
	 * @param pos position
	 */
	private void onResultClicked(int pos) {
		// Only type 6 items carry a cinema, so every other type is ignored on click.
		CinemasSearch bean = (CinemasSearch) resultAdapter.getItem(pos);
		if (bean != null) {
			switch (bean.getType()) {
				case 6: {
					CinemasSearchItem cinemaItem = bean.getCinemasBean();
					if (cinemaItem != null) {
						// Without a film the detail page opens on the cinema alone; with one, the
						// film and date from the launcher go along.
						if (TextUtils.isEmpty(filmId)) {
							CinemaDetailActivity.start(context, cinemaItem.CinemaName, cinemaItem.CinemaNo, false);
						} else {
							CinemaDetailActivity.start(context, cinemaItem.CinemaName, cinemaItem.CinemaNo, filmId, dateStr);
						}
					}
				}
				break;
				default: {

				}
				break;
			}
		}
	}

	/**
	 * handle search response
	 *
	 * @param newResponse the response
	 */
	private void handleSearchResponse(CinemasSearchResponse newResponse) {
		// The loading view is hidden first, even for a stale response that returns below.
		loadingView.hideAll();
		// A null response shows the no-result text with an empty keyword.
		if (newResponse == null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(String.format(getString(R.string.search_no_result), ""));
			resultList.setVisibility(View.GONE);
			return;
		}

		String keyword = newResponse.getKeyword();
		// A null keyword is treated as empty so it can match an empty input box.
		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		}
		if (!TextUtils.equals(keyword, searchInput.getText())) {
			return;
		}
		if (!newResponse.isSuccess()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(String.format(getString(R.string.search_no_result), keyword));
			resultList.setVisibility(View.GONE);
			return;
		}

		// History is updated only for a successful response to the current keyword.
		contentController.addHistory(keyword);
		contentController.clearHistory();

		final List<CinemasSearchItem> cinemas = newResponse.cinemas;
		if (cinemas == null || cinemas.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText(String.format(getString(R.string.search_no_result), keyword));
			resultList.setVisibility(View.GONE);
			return;
		}
		emptyView.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		showResults(cinemas);
	}

	/**
	 * 搜索
	 *
	 * @param key 搜索key
	 */
	private void search(String key) {
		// Called with the untrimmed text from the text watcher but the trimmed text from the
		// keyboard action.
		Log.d("wy_search", key);
		//初始化页码
		pageNum = 1;
		// An empty key sends no request and restores the history and hot-word area.
		if (TextUtils.isEmpty(key)) {
			emptyView.setVisibility(View.GONE);
			contentController.setVisibility(View.VISIBLE);
			resultAdapter.clear();
			if (resultList.getVisibility() == View.VISIBLE) {
				resultList.setVisibility(View.GONE);
			}
			return;
		}
		contentController.setVisibility(View.GONE);
		keyword = key;
		// Each call submits a new request without cancelling earlier ones, so the keyword check in
		// handleSearchResponse decides which response is shown.
		CinemasSearchParam param = CinemasSearchParam.create(key);
		param.setCityId(cityId);
		RequestManager.getInstance().submitRequest(new CinemasSearchRequest(key, param,
						new IRequestListener<CinemasSearchResponse>() {
							@Override
							public void onResult(CinemasSearchResponse response) {
								//处理结果
								try{
									// Exceptions from handling are caught and printed, so a bad
									// response cannot crash the callback.
									handleSearchResponse(response);
								}catch (Exception e){
									e.printStackTrace();
								}

							}
						}
		));
		loadingView.showLoading();
	}

	private void initViews() {
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		emptyText = (TextView) findViewById(R.id.empty_text);
		//Edittext
		searchInput = (EditText) findViewById(R.id.search_input);
		//监听input框
		textWatcher = new TextWatcher() {
			private String lastText = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { //文字变化时
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { //文字改变之前

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text is treated as empty, so a blank box returns to the history
				// view.
				if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
					emptyView.setVisibility(View.GONE);
					contentController.setVisibility(View.VISIBLE);
					resultAdapter.clear();
					if (resultList.getVisibility() == View.VISIBLE) {
						resultList.setVisibility(View.GONE);
					}
					clearButton.setVisibility(View.GONE);
					loadingView.hideAll();
				} else {
					clearButton.setVisibility(View.VISIBLE);
					// Old results are cleared at once so they are not shown next to the new
					// keyword while its request runs.
					resultAdapter.clear();
					WYLogger.logInfo("wy_search", "afterTextChanged will search");
					//开始搜索
					search(s.toString());
				}
			}
		};

		editorActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//搜索
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					WYLogger.logInfo("wy_search", "editor listening will search");
					search(v.getText().toString().trim());
				}
				// Returning false lets the keyboard's default action handling continue.
				return false;
			}
		};
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setOnEditorActionListener(editorActionListener);
		//hint
		searchInput.setHint(getString(R.string.search_hint));

		View backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		//clear button
		clearButton = findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);

		//result view
		resultList = (ListView) findViewById(R.id.resultList);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onResultClicked(position);
			}
		});
		//初始化
		resultAdapter = new CinemasSearchAdapter(context);
		resultList.setAdapter(resultAdapter);

		resultAdapter.setOnMoreClickListener(new CinemasSearchAdapter.OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				loadMore();
			}
		});

		//Film search content area
		contentController = new FilmSearchContentController(context, (ViewGroup) findViewById(R.id.contentView));
		//initialize
		contentController.initHistoryController();
		//设置事件监听
		contentController.setHistoryItemClickListener(new FilmSearchHistoryController.OnItemClickedListener() {
			@Override
			public void onItemClick(String key) {
				//点击了当前历史记录==直接搜索
				if (key != null) {
					// Setting the text fires the text watcher, which runs the search; the cursor
					// then moves to the end.
					searchInput.setText(key);
					searchInput.setSelection(key.length());
				}
				TCAgent.onEvent(CinemasSearchActivity.this, "MOVIE_SEARCH_HISTORY_ITEM");
			}
		});
		contentController.setHotItemClickListener(new FilmSearchHotController.OnItemClickedListener() {
			@Override
			public void onItemClick(String key) {
				//点击了热门==直接搜索
				if (key != null) {
					searchInput.setText(key);
					searchInput.setSelection(key.length());
				}
			}
		});

		loadingView = new NetLoadingView(this, R.id.cinemas_search_activity_loading_view);
		loadingView.hideAll();
		loadingView.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				//重试
				WYLogger.logInfo("wy_search", "retry executing");
				// Retries the last keyword sent, not the current input.
				search(keyword);
			}
		});
	}

	/**
	 * load more
	 *
	 */
	private void loadMore() {
		// Uses the stored keyword and pageNum; appendResults then discards the page if the box
		// text has changed.
		CinemasSearchParam param = CinemasSearchParam.create(keyword);
		param.setCityId(cityId);
		param.setPageNum(pageNum);
		RequestManager.getInstance().submitRequest(new CinemasSearchRequest(keyword, param, new IRequestListener<CinemasSearchResponse>() {
					@Override
					public void onResult(CinemasSearchResponse response) {
						try{
							// Errors while appending are printed and dropped, leaving the list as
							// it was.
							appendResults(response);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
		));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.clearButton: {
				// Clearing the text fires the text watcher's empty branch, which resets the list
				// and shows the history area.
				searchInput.setText(null);
				loadingView.hideAll();
			}
			break;
			case R.id.backBtn: {
				onBackPressed();
			}
			break;
			default: {

			}
			break;
		}
	}
}
