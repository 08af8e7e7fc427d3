/*
 * Shows the user's followed movies that are now showing, in a pull-to-refresh list. Every onResume
 * calls requestFollowedMovies(true), which, only when logged in, sends a RequestMyFollowedMovie
 * with type 1 through a CgiDataManager created in onCreate. handleFollowedResult ends the pull
 * indicator and either replaces the adapter's movies, shows an empty message, shows the failure
 * view, or sends the user to the login screen. The loading view and the list listeners are set up
 * in onCreateView before any result can arrive.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MyFavoriteMovieListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestMyFollowedMovie;
import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PullRefreshListView;

import java.util.ArrayList;

public class MyFavoriteShowingMovieFragment extends Fragment {

	private PullRefreshListView refreshListView = null;
	private ListView listView = null;
	MyFavoriteMovieListAdapter adapter;

	/**
	 * Overwritten from the current account on each request, so the empty defaults are never sent.
	 */
	private String uin = "";
	private String lsKey = "";
	/**
	 * Stays -1 when there is no saved city or its id is not a number.
	 */
	int cityId = -1;

	private ArrayList movieList = new ArrayList(); // 影片列表
	NetLoadingView loadingView = null; // 加载视图
	Activity activity;

	private CgiDataManager cgiDataManager; // 数据管理器

	/**
	 * True for a full reload that shows the loading view; false for a load started some other way,
	 * such as a pull, which relies on the pull indicator.
	 */
	private boolean refreshing = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		cgiDataManager = new CgiDataManager(getActivity()
				.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_favorite_movie_content,
				container, false);

		loadingView = new NetLoadingView(view, R.id.view_id_loading);
		loadingView.setOnRetryListener(loadingRetryListener);

		refreshListView = (PullRefreshListView) view
				.findViewById(R.id.list_view_pull_refresh);
		refreshListView.setOnRefreshListener(new FollowedShowingRefreshListener(this));
		listView = (ListView) view.findViewById(R.id.lv_movie_list);
		listView.setDivider(null);
		listView.setOnItemClickListener(new FollowedShowingItemClickListener(this));
		
		// The adapter is built in mode 1 and also serves as the list's scroll listener.
		adapter = new MyFavoriteMovieListAdapter(getActivity(), listView, 1);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);

		if (AppPreference.getInstance().getCity() != null) {
			try {
				cityId = Integer
						.parseInt(AppPreference.getInstance().getCity().getId());
			} catch (NumberFormatException e) {
			}
		}
		
		return view;
	}


	@Override
	public void onDestroy() {
		if (cgiDataManager != null) {
			cgiDataManager.release();
		}
		super.onDestroy();
		loadingView = null;
	}

	/**
	 * 重试按钮或整个页面监听器
	 */
	private View.OnClickListener loadingRetryListener = new FollowedShowingLoadingRetryListener(
			this);

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, not just the first, so follows changed elsewhere are picked up.
		requestFollowedMovies(true);
	}

	/**
	 * When logged out nothing is sent and the loading view is left as it is.
	 */
	public void requestFollowedMovies(boolean isRefresh) {
		if (LoginManager.getInstance().isLogined()) {
			refreshing = isRefresh;
			if (refreshing) {
				loadingView.showLoading();
			}
			WtAccount account = LoginManager.getInstance().getAccount();
			uin = account.getUin();
			lsKey = account.getLsKey();
			RequestMyFollowedMovie request = new RequestMyFollowedMovie(uin,
					lsKey, 1);
			cgiDataManager.sendRequest(request, new FollowedShowingCallback(
					this));
		}
	}

	/**
	 * The pull indicator is ended on both success and failure, so a pull never stays spinning
	 * after a reply.
	 */
	private void handleFollowedResult(Object response) {
		if (response != null) {
			refreshListView.setRefreshEnd();
			loadingView.hideLoading();
			ResponseMyFollowedMovie r = (ResponseMyFollowedMovie) response;
			// On result message "6000" the logout message is shown and the login screen opens with
			// the followed-movie activity as next_intent, then the host activity finishes.
			if ("6000".equals(r.getResultMessage())) {
				Toast.makeText(activity, R.string.logout_message,
						Toast.LENGTH_LONG).show();
				Intent intentForLogin = new Intent(getActivity(),
						MyFollowedMovieActivity.class);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("next_intent", intentForLogin);
				startActivity(intent);
				getActivity().finish();
				return;
			}
			// The list is replaced, not appended, on each reply; an empty list keeps the adapter
			// updated and shows the empty text.
			movieList = r.movies;
			adapter.updateMovies(movieList);
			if (movieList.size() == 0) {
				loadingView.showEmpty(getString(R.string.no_followed_memo));
			}
		} else {
			refreshListView.setRefreshEnd();
			loadingView.showFailed();
		}
	}
}
