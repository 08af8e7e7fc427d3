/*
 * Shows a list of related films for a list id passed in the intent. onCreate validates the id in
 * parseIntent, builds the list and loading view, then loadData requests the films through
 * RequestManager. The response listener either fills the adapter or switches NetLoadingView to an
 * empty or error state, and the loading view's retry click repeats the request.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.film.adapter.RelFilmListAdapter;
import com.tencent.movieticket.film.network.film.MovieFilmListParam;
import com.tencent.movieticket.film.network.film.MovieFilmListRequest;
import com.tencent.movieticket.film.network.film.MovieFilmListResponse;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;

public class RelFilmListActivity extends BaseActivity implements View.OnClickListener {

	private RelFilmListAdapter adapter;
	private NetLoadingView loadingView;
	private String listId;
	
	/**
	 * Rejects an empty id up front, since the activity would otherwise finish straight away in
	 * parseIntent.
	 */
	public static void start(Activity activity, String id) {
		if (TextUtils.isEmpty(id)) {
			throw new IllegalArgumentException("listId must not be null");
		}
		Intent intent = new Intent(activity, RelFilmListActivity.class);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
	
	private void initViews() {
		findViewById(R.id.title_bar_left_view).setOnClickListener(this);
		
		((TextView) findViewById(R.id.rem_film_list_title_view)).setText(getString(R.string.rem_film_list_title));

		// The favor button wrapper is hidden while still taking up its space in the layout.
		findViewById(R.id.favor_button_wrapper).setVisibility(View.INVISIBLE);
		
		ListView listView = (ListView) findViewById(R.id.rem_film_list_view);
		adapter = new RelFilmListAdapter(this);
		listView.setAdapter(adapter);
		
		loadingView = new NetLoadingView(this, R.id.root_view);
		loadingView.setClickListener(new NetLoadingView.OnNetLoadingViewClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTrace.onClickEvent(v);
            	loadData();
            }
        });
	}
	
	/**
	 * Returns false and finishes when the intent is null, has no id extra, or the id is empty;
	 * onCreate then skips view setup and loading.
	 */
	private boolean parseIntent() {
		Intent intent = getIntent();
		if (intent == null || !intent.hasExtra("id")) {
			finish();
			return false;
		}
		
		listId = intent.getStringExtra("id");
		if (TextUtils.isEmpty(listId)) {
			finish();
			return false;
		}
		
		return true;
	}
	
	private void loadData() {
		MovieFilmListParam param = MovieFilmListParam.create(listId);
		// The listener first clears every loading state, then checks in order: a null response
		// counts as no network and shows a toast plus the empty state, a failed response shows
		// empty, and a successful but empty list shows the error state without message.
		MovieFilmListRequest request = new MovieFilmListRequest(param, new IRequestListener<MovieFilmListResponse>() {
			@Override
			public void onResult(MovieFilmListResponse o) {
				loadingView.hideAll();
				
				if (o == null) {
					ToastAlone.show(RelFilmListActivity.this, getString(R.string.net_no_net_err));
					loadingView.showEmpty();
					return;
				}
				
				if (!o.isSuccess()) {
					loadingView.showEmpty();
					return;
				}
				
				if (o.getMovieFilmLists() == null || o.getMovieFilmLists().isEmpty()) {
					loadingView.showErrorWithoutMessage();
					return;
				}
				
				// A failure while binding films is logged instead of crashing the screen.
				try {
					adapter.setFilms(o.getMovieFilmLists());
				} catch (Exception e) {
					WYLogger.logError("RelFilmListActivity", "", e);
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
        loadingView.showLoading();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rem_film_list);
		
		if (parseIntent()) {
			initViews();
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.title_bar_left_view:
			finish();
			break;
		}
	}
}
