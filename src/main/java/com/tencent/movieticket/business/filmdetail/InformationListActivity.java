/*
 * Full-screen paged list of information entries for one movie, started through start() with the
 * movie id and name as extras. onCreate reads the extras and builds the list, adapter and
 * pull-to-refresh view. onResume and pull-to-refresh reload page 1 and replace the list, while
 * load-more moves to the next page and appends. Each load goes through loadInformation, whose
 * callback updates the adapter, the loading view and the paging state. Tapping an entry opens its
 * URL with a token parameter and sends a read mark.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.DiscoveryReadRequest;
import com.tencent.movieticket.base.net.bean.InformationRequest;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

public class InformationListActivity extends WYBaseTitleActivity implements AdapterView.OnItemClickListener {
 
	private ListView listView;
	private InformationAdapter adapter; 
	private NetLoadingView loadingView;
	private WYPullRefreshMoreView refreshView;
	private Activity activity;
	private String movieId;
	private String movieName;
	/**
	 * The page to request next: reset to 1 on resume or refresh, raised before a load-more, and
	 * lowered again if that load fails.
	 */
	private int page = 1;
	/**
	 * The extra keys must match the ones read back in ensureLeftVisible and ensureRightVisible.
	 */
	public static void start(Context activity, String movieId, String movieName) {
		Intent intent = new Intent(activity, InformationListActivity.class);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_name", movieName);
		AnimaUtils.startActivityFromContext(activity, intent);
	}
    
    /**
     * fmloading selects the full-screen loading, empty and error views used for a first load;
     * isRefresh makes the adapter clear old entries before adding. The request uses the current
     * page, so callers set page first.
     */
    private void loadInformation(final boolean fmloading, final boolean isRefresh) {
    	if (fmloading) {
            loadingView.showLoading();
        }
        InformationRequest request = new InformationRequest(movieId, page);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<InformationRequest, InformationResponse>() {
                    @Override
                    public boolean onComplete(Object object, ApiManager.ErrorStatus errorStatus,
                            InformationRequest params, InformationResponse response) {
                        // Whatever the outcome, the callback first ends the loading view and the
                        // refresh indicator.
                        if (loadingView.isLoadingShown()) {
                            loadingView.hideAll();
                        }
                        refreshView.refreshComplete();
                        if (errorStatus.isSucceed()) {
                            if (response != null && response.data != null 
                            		&& response.data.getList() != null && response.data.getList().size() > 0) {
                                adapter.updateData(response.data.getList(), isRefresh);
                                refreshView.loadMoreFinish(false, true);
                                // A page with fewer than 10 entries is treated as the last, so
                                // loadMoreFinish is called again with the second flag false.
                                if (response.data.getList().size() < 10) {
                                    refreshView.loadMoreFinish(false, false);
                                }
                            } else {
                                // No entries: a first load shows the empty view, while a refresh
                                // or load-more just ends paging.
                                if (fmloading) {
                                    loadingView.showEmpty();
                                } else {
                                    refreshView.loadMoreFinish(false, false);
                                }
                            }
                        } else {
                        	// On failure, a first load shows an error, and a failed load-more
                        	// steps page back so the next attempt asks for the same page. A failed
                        	// refresh changes nothing else.
                        	if (fmloading) {
                        		loadingView.showErrorWithoutMessage();
                        	} else if (!isRefresh) {
                        		page--;
                        		refreshView.loadMoreFinish(false, true);
                        	}
                        }
                        return false;
                    }
                });


    }
    
    /**
     * Reads both extras inside a try and finishes the activity if that throws; onCreate checks
     * isFinishing right after and stops.
     */
    private void ensureLeftVisible() {
        try {
        	getIntent().getStringExtra("movie_id");
            getIntent().getStringExtra("movie_name");
        } catch (Exception e) {
            finish();
        }
    }

	private void markRead(String aid) {
        // 发送已读反馈
        DiscoveryReadRequest request = new DiscoveryReadRequest(aid);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<DiscoveryReadRequest, BaseHttpResponse>() {
                    @Override
                    public boolean onComplete(Object object, ApiManager.ErrorStatus errorStatus,
                            DiscoveryReadRequest params, BaseHttpResponse response) {
                        // 已读反馈
                        return true;
                    }
                });
    }
    
    /**
     * getStringExtra returns null for a missing extra, so either field may be null here.
     */
    private void ensureRightVisible() {
        movieId = getIntent().getStringExtra("movie_id");
        movieName = getIntent().getStringExtra("movie_name");
    }

    private void initViews() {
  
        listView = (ListView) findViewById(R.id.lv_inofrmation_list);
        
        adapter = new InformationAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshView = (WYPullRefreshMoreView) findViewById(R.id.pullrefreshview);
        // Starts with every loading state hidden; onResume then shows the loading view for the
        // first request.
        loadingView = new NetLoadingView(activity, R.id.layout_loading);
        loadingView.hideAll();
        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout pullToRefreshBase) {
                // Refresh restarts at page 1 and replaces the list.
                page = 1;
				boolean isRefresh = true;
				loadInformation(false,isRefresh);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout pullToRefreshBase) {
            	// Load-more asks for the next page and appends; loadInformation undoes this
            	// increment if the request fails.
            	page ++;
            	boolean isRefresh = false;
                loadInformation(false,isRefresh);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse transition after the default back handling.
        AnimaUtils.finishActivityWithReverseAnim(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        ensureLeftVisible();
        // Stops setup if ensureLeftVisible has already finished the activity.
        if (isFinishing()) return;
        activity = this;
        ensureRightVisible();
        initViews();
        setTitle(String.format(getString(R.string.info_topic), movieName));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	InformationResponse.Information info = adapter.getInformation(position);
    	String url = info.getUrl();
    	// Same token rule as in InformationController: & or ? depending on an existing query, and
    	// an empty token when logged out.
    	String separator = (url != null && url.contains("?")) ? "&" : "?";
    	 if (LoginManager.getInstance().isLogin()) {
     		url += separator + "token=" + LoginManager.getInstance().getLoginInfo().getToken();
     	 }else {
     		url += separator + "token=";
     	 }
         UrlHandler.openUrl(activity, url);
         markRead(info.getA_id());
        
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1 with the full loading view, replacing any entries loaded
		// before.
		page = 1;
		boolean isRefresh = true;
		loadInformation(true,isRefresh);
		
	}
}
