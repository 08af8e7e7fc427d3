/*
 * Shows the user's followed movies that are still to be released, grouped under a pinned header,
 * and lets the user stop following one. Each onResume calls requestFollowedMovies(true), which
 * sends a RequestMyFollowedMovie with type 2 when logged in, and handleFollowedResult fills the
 * adapter or shows empty, failure or login screens as in the showing-movie list. A remove click
 * from the adapter opens a confirm dialog held in removeDialog; followMovie sends a
 * RequestFollowMovie with the account, device id and saved city. cityId and cityName, read in
 * onCreateView, feed that request.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MyFavoriteMovieListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestFollowMovie;
import com.tencent.movieticket.data.cgi.RequestMyFollowedMovie;
import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;
import com.tencent.movieticket.data.city.City;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.PullRefreshListView;

import java.util.ArrayList;

public class MyFavoriteWillShowMovieFragment extends Fragment implements
		MyFavoriteMovieListAdapter.OnRemoveClickListener {

	private PullRefreshListView refreshListView = null;
	private PinnedHeaderListView pinnedListView = null;
	MyFavoriteMovieListAdapter adapter;

	private String uin = "";
	private String lsKey = "";
	int cityId = -1;
	/**
	 * Filled together with cityId only when the city id parses, so a bad id leaves both at their
	 * defaults.
	 */
	private String cityName = "";// 城市名

	ArrayList movieList = new ArrayList(); // 影片列表
	NetLoadingView loadingView = null; // 加载视图
	Activity activity;

	private CgiDataManager cgiDataManager;

	private boolean refreshing = true;

	/**
	 * Kept so onDestroy can dismiss a dialog still showing.
	 */
	AlertDialog removeDialog = null;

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
		View view = inflater.inflate(R.layout.my_favorite_pinned_list_content,
				container, false);

		loadingView = new NetLoadingView(view, R.id.view_id_loading);
		loadingView.setOnRetryListener(loadingRetryListener);

		refreshListView = (PullRefreshListView) view
				.findViewById(R.id.list_view_pull_refresh);
		refreshListView.setOnRefreshListener(new FollowedWillShowRefreshListener(this));
		pinnedListView = (PinnedHeaderListView) view
				.findViewById(R.id.lv_movie_list);
		pinnedListView.setDivider(null);
		// The pinned header is inflated against the list but not attached, then handed to the list
		// to draw.
		pinnedListView.setPinnedHeaderView(getActivity().getLayoutInflater().inflate(
				R.layout.pinned_header_text, pinnedListView, false));
		pinnedListView
				.setOnItemClickListener(new FollowedWillShowItemClickListener(this));
		
		// Mode 2 adapter; this fragment receives its remove clicks through onRemoveClick.
		adapter = new MyFavoriteMovieListAdapter(getActivity(), pinnedListView, 2);
		adapter.setOnRemoveClickListener(this);

		pinnedListView.setAdapter(adapter);
		pinnedListView.setOnScrollListener(adapter);
			
		City city = AppPreference.getInstance().getCity();
		if (city != null) {
			try {
				cityId = Integer.parseInt(city.getId());
				cityName = city.getName();
			} catch (NumberFormatException e) {
			}
		}
		
		return view;
	}

	/**
	 * 重试按钮或整个页面监听器
	 */
	private View.OnClickListener loadingRetryListener = new FollowedWillShowLoadingRetryListener(
			this);

	@Override
	public void onDestroy() {
		if (cgiDataManager != null) {
			cgiDataManager.release();
		}
		// A showing dialog is dismissed here so it does not outlive the fragment.
		if (removeDialog != null && removeDialog.isShowing()) {
			removeDialog.dismiss();
			removeDialog = null;
		}
		super.onDestroy();
		loadingView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestFollowedMovies(true);
	}

	/**
	 * Identical to the showing-movie fragment except that type 2 is sent.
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
					lsKey, 2);
			cgiDataManager.sendRequest(request,
					new FollowedWillShowCallback(this));
		}
	}

	/**
	 * Success and failure both end the pull indicator; a "6000" result message leads to the login
	 * screen and finishes the host activity.
	 */
	private void handleFollowedResult(Object response) {
		if (response != null) {
			refreshListView.setRefreshEnd();
			loadingView.hideLoading();
			ResponseMyFollowedMovie r = (ResponseMyFollowedMovie) response;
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
			movieList = r.movies;
			adapter.updateMovies(movieList);
			if (movieList.size() == 0) {
				loadingView.showEmpty(getString(R.string.no_followed_willshow));
			}
		} else {
			refreshListView.setRefreshEnd();
			loadingView.showFailed();
		}
	}

	/**
	 * Sends nothing when logged out; the first argument 1 and movieId are passed as given, and
	 * FollowMovieCallback gets the movieId too.
	 */
	public void followMovie(String movieId) {
		if (LoginManager.getInstance().isLogined()) {
			WtAccount account = LoginManager.getInstance().getAccount();
			uin = account.getUin();
			lsKey = account.getLsKey();
			// Kept if DeviceIdTools throws, so the request still carries a device field.
			String guid = "default_id";
			try {
				guid = DeviceIdTools.getDeviceId(getActivity().getApplicationContext());
			} catch (Exception e) {
			}
			RequestFollowMovie request = new RequestFollowMovie(uin, lsKey, 1,
					movieId, guid, cityId + "", cityName);
			cgiDataManager.sendRequest(request, new FollowMovieCallback(this,movieId));
		}
	}

	@Override
	public void onRemoveClick(int position, String param) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.cancel_follow)
				.setMessage(R.string.cancel_follow_memo)
				.setPositiveButton(R.string.sure,
						new RemoveConfirmListener(this, param))
				.setNegativeButton(R.string.cancel,
						new RemoveCancelListener(this));
		removeDialog = builder.create();
		removeDialog.show();
	}

}
