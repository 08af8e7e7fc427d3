/*
 * Lists the films another user wants, in pages fetched through ApiManager and shown with
 * pull-to-refresh and load-more. onCreate checks and reads the ucid and uid extras, then builds
 * the views, and initViews ends by requesting page 1. requestWants takes a fromCache flag. It is
 * true for the first load and for retries from the loading view; these also show the spinner and
 * let the request answer from cache and network. It is false for pull gestures. The shared page
 * counter decides whether a response replaces or extends the adapter's list.
 */
package com.tencent.movieticket.business.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WantListRequest;
import com.tencent.movieticket.base.net.bean.WantListResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

public class FriendFilmWantActivity extends BaseActivity implements View.OnClickListener, NetLoadingView.OnNetLoadingViewClickListener {

    private FriendFilmWantListAdapter wantAdapter;
    private ListView listView;
    private WYPullRefreshMoreView refreshView;
    private NetLoadingView loadingView;
    private int page = 1;
    /**
     * Set to this in onCreate before initViews, which passes it to the adapter and the loading
     * view; moving that assignment later would hand them null.
     */
    private Activity activity;

    /**
     * Last tapped entry that is not a title row.
     */
    private WantListResponse.Want selectedWant;
    private String ucid;
    private String uid;

    public static void start(Context context, String ucid, String uid) {
        Intent intent = new Intent(context, FriendFilmWantActivity.class);
        intent.putExtra("ucid", ucid);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private void reloadWants(boolean fromCache) {
        requestWants(fromCache);
    }

    private void requestWants(final boolean fromCache) {
        // The page number goes into the request as a string, along with ucid and uid.
        WantListRequest wantRequest = new WantListRequest(page + "", "10", ucid, uid);
        if (fromCache) {
            loadingView.showLoading();
            wantRequest.fromCacheAndNet();
        }

        ApiManager.getInstance().getAsync(wantRequest, new ApiManager.ApiListener<WantListRequest, WantListResponse>() {
            @Override
            public boolean onComplete(Object consumer, ApiManager.ErrorStatus error, WantListRequest request, WantListResponse response) {
                // Only a visible spinner is hidden here; an error or empty view stays until
                // something replaces it.
                if (loadingView.isLoadingShown()) {
                    loadingView.hideAll();
                }
                refreshView.refreshComplete();
                if (error.isSucceed() && response != null && response.isSucceed()) {
                    if (response.data != null) {
                        if (response.data.size() > 0) {
                            // Page 1 replaces the list: the adapter's live list is cleared before
                            // the new entries go in, so a refresh does not duplicate rows.
                            if (page == 1) {
                                wantAdapter.getWants().clear();
                            }
                            wantAdapter.addWants(response.data);
                            wantAdapter.notifyDataSetChanged();
                            refreshView.loadMoreFinish(false, true);
                        } else {
                            // An empty page on the first or a retried load shows the error image;
                            // during pull gestures it ends load-more and shows a toast with a
                            // no-more-data message.
                            if (fromCache)
                                loadingView.showErrorWithImage(activity.getString(R.string.friend_film_want_error_image), R.drawable.friend_film_want_error_image);
                            else {
                                refreshView.loadMoreFinish(false, false);
                                ToastAlone.show(activity, "没有更多数据", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        loadingView.showErrorWithImage(activity.getString(R.string.friend_film_want_error_image), R.drawable.friend_film_want_error_image);
                    }
                } else {
                    // On failure the first cached load shows the empty view, and a failed
                    // load-more rolls the page back. For example, onLoadMore moves page from 2 to
                    // 3; a failure returns it to 2, so the next load-more asks for 3 again.
                    if (page == 1 && fromCache)
                        loadingView.showEmpty();
                    else if (!fromCache && page > 1)
                        page--;
                }

                return false;
            }
        });
    }

    /**
     * Finishes the activity only if reading an extra throws; a missing extra yields null and does
     * not finish it.
     */
    private void checkParams() {
        try {
            getIntent().getStringExtra("ucid");
            getIntent().getStringExtra("uid");
        } catch (Exception e) {
            finish();
        }
    }

    private void readParams() {
        ucid = getIntent().getStringExtra("ucid");
        uid = getIntent().getStringExtra("uid");
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        wantAdapter = new FriendFilmWantListAdapter(activity);
        listView = (ListView) findViewById(R.id.want_listview);
        refreshView = (WYPullRefreshMoreView) findViewById(R.id.trace_pull_refresh_view);

        loadingView = new NetLoadingView(activity, R.id.loading_view_group);
        // Hidden at first; the reloadWants(true) call at the end of this method shows the spinner.
        loadingView.hideAll();

        listView.setAdapter(wantAdapter);

        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {
                // Refresh sets page to 1 so the response clears the list; load-more advances the
                // page before requesting.
                page = 1;
                reloadWants(false);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {
                page++;
                reloadWants(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WantListResponse.Want want = (WantListResponse.Want) parent.getItemAtPosition(position);
                // Title rows are not films and ignore taps; other entries open the film detail and
                // log an analytics event with the film id.
                if (!want.isTitle) {
                    selectedWant = want;
                    FilmDetailActivity.start(activity, selectedWant.id, 0);
                    TCAgent.onEvent(activity, "70005", selectedWant.id);
                }
            }
        });

        loadingView.setClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
        reloadWants(true);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.loadingview_btn:
                // Retry goes through the cache-and-network path again, with the spinner.
                reloadWants(true);
                break;
            case R.id.main_back_button:
                AnimaUtils.startMainPage(activity, 0);
                activity.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_film_want_list);
        checkParams();
        // checkParams may have called finish(); stop here so no views are built and no request is
        // sent.
        if (isFinishing()) return;
        activity = this;
        readParams();
        initViews();
    }
}
