/*
 * Shows another user's film trace as a paged list with a pinned header, loaded from the server
 * with pull-to-refresh and load-more. onCreate checks and reads the intent extras, builds the
 * views and requests the first page. Each request uses the shared page counter, which starts at 1,
 * resets to 1 on refresh and advances after each successful response. The traces list collects
 * what every page returned. Tapping a trace opens the film's detail page.
 */
package com.tencent.movieticket.business.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.OtherTraceParam;
import com.tencent.movieticket.base.net.bean.ViewTraceRequest;
import com.tencent.movieticket.base.net.bean.ViewTraceResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Orbit;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PinnedHeaderListView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FriendFilmTraceActivity extends BaseActivity implements View.OnClickListener, NetLoadingView.OnNetLoadingViewClickListener {

    private PinnedHeaderListView headerListView;
    private WYPullRefreshMoreView refreshView;
    private FilmTraceListAdapter traceAdapter;

    private NetLoadingView loadingView;

    private Orbit orbit;
    /**
     * All traces loaded since the last refresh, in arrival order.
     */
    private List<Orbit.Trace> traces = new ArrayList<Orbit.Trace>();

    private String ucid;
    private String uid;
    private String channelId;
    /**
     * A failed response leaves it unchanged, so a retry asks for the same page again.
     */
    private int page = 1;

    FilmTraceListAdapter.OnItemClick itemClickListener = new FilmTraceListAdapter.OnItemClick() {
        @Override
        public void onItemClick(Orbit.Trace trace) {
            // Logs an analytics event with the movie id before opening its detail page;
            // FilmDetailActivity takes the id as a string.
            TCAgent.onEvent(FriendFilmTraceActivity.this, "70005", trace.getMovie_id());
            FilmDetailActivity.start(FriendFilmTraceActivity.this, trace.getMovie_id() + "");
        }
    };

    public static void start(Context context, String ucid, String uid, String channelId) {
        Intent intent = new Intent(context, FriendFilmTraceActivity.class);
        intent.putExtra("ucid", ucid);
        intent.putExtra("uid", uid);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    /**
     * Returns true unless reading an extra throws. A missing extra yields null rather than an
     * exception, so an intent without these keys still passes and the fields end up null.
     */
    private boolean checkParams() {
        boolean valid = false;
        try {
            getIntent().getStringExtra("ucid");
            getIntent().getStringExtra("uid");
            getIntent().getStringExtra("channelId");
            valid = true;
        } catch (Exception e) {
        }
        return valid;
    }

    private void readParams() {
        ucid = getIntent().getStringExtra("ucid");
        uid = getIntent().getStringExtra("uid");
        channelId = getIntent().getStringExtra("channelId");
        if (TextUtils.isEmpty(channelId)) {
            channelId = "9";
        }
    }

    private void initViews() {
        headerListView = (PinnedHeaderListView) findViewById(R.id.trace_list);
        refreshView = (WYPullRefreshMoreView) findViewById(R.id.trace_pull_refresh_view);
        loadingView = new NetLoadingView(FriendFilmTraceActivity.this,
                R.id.loading_view_group);
        loadingView.setClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loadingView.showLoading();

        // The adapter is created before it is attached and before the pinned header is set. It is
        // also registered below as the scroll listener of the load-more container, so it receives
        // the list's scroll events.
        traceAdapter = new FilmTraceListAdapter(this);
        traceAdapter.setOnItemClickListener(itemClickListener);
        headerListView.setAdapter(traceAdapter);
        headerListView.setDivider(null);
        headerListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_trace_header,
                headerListView, false));
        refreshView.getLoadMoreContainer().setOnScrollListener(traceAdapter);

        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout view) {
                // Refresh starts over: page goes back to 1 and the collected traces are dropped
                // before page 1 is requested, so the response passes true to addTraces.
                page = 1;
                traces.clear();
                loadTraces();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout view) {
                // Load-more requests whatever page the counter holds, already advanced by the
                // previous success.
                loadTraces();
            }
        });
    }

    private void loadTraces() {
        OtherTraceParam otraceParam = new OtherTraceParam(page, ucid, channelId);
        ViewTraceRequest request = new ViewTraceRequest(otraceParam, new IRequestListener<ViewTraceResponse>() {
            @Override
            public void onResult(ViewTraceResponse otraceResponse) {
                // Skips all view updates once the activity is finishing, since the response can
                // arrive after the user has left.
                if (!FriendFilmTraceActivity.this.isFinishing()) {
                    refreshView.refreshComplete();
                    if (otraceResponse != null && otraceResponse.isSuccess() && otraceResponse.data != null
                            && otraceResponse.data.getTrace() != null) {
                        if (loadingView.isAnyShown()) {
                            loadingView.hideAll();
                        }
                        orbit = otraceResponse.data;
                        List<Orbit.Trace> pageTraces = orbit.getTrace();
                        if (pageTraces.size() > 0) {
                            // The second argument is true only for the first page, and the pinned
                            // header is inflated anew after each non-empty page.
                            traceAdapter.addTraces(pageTraces, page == 1);
                            headerListView.setPinnedHeaderView(FriendFilmTraceActivity.this.getLayoutInflater()
                                    .inflate(R.layout.item_trace_header, headerListView, false));
                            traceAdapter.notifyDataSetChanged();
                            // Re-enables load-more; the short-page check below can switch it off
                            // again for the same response.
                            refreshView.loadMoreFinish(false, true);
                            for (Orbit.Trace pageTrace : pageTraces) {
                                traces.add(pageTrace);
                            }
                        } else if (page == 1) {
                            // An empty first page shows the empty-trace image; an empty later page
                            // only ends load-more.
                            loadingView.showErrorWithImage(getString(R.string.data_empty_normal), R.drawable.bg_trace_empty);
                        }

                        // a page shorter than the page size means there is nothing more to load
                        if (pageTraces.size() < 20 || pageTraces.size() == 0) {
                            // For example, page 1 returning 20 traces keeps load-more on and page
                            // becomes 2; if page 2 then returns 7, they are added, load-more stops
                            // and page becomes 3.
                            refreshView.loadMoreFinish(false, false);
                        }

                        // Advanced for empty pages too, as long as the response was successful.
                        page++;
                    } else {
                        // A failed response or one without trace data only shows the empty state
                        // on the first page; later pages keep the list and do not advance.
                        if (page == 1) {
                            loadingView.showEmpty();
                        }
                    }
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.loadingview_btn:
                // Retry from the loading view shows the spinner again and re-requests the current
                // page.
                loadingView.showLoading();
                loadTraces();
                break;
            case R.id.main_back_button:
                AnimaUtils.startMainPage(this, 0);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        // Without valid extras the activity closes before any view is built or any request is
        // sent.
        boolean success = checkParams();
        if (!success) {
            finish();
        } else {
            setTitle(R.string.film_trace);
            readParams();
            initViews();
            loadTraces();
        }
    }

}
