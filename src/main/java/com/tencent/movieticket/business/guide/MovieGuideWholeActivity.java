/*
 * Shows a pull-to-refresh grid of movie guides fetched page by page, 18 per request, and opens a
 * guide's detail page when one is tapped. onCreate sets the layout, binds the views and adapter,
 * attaches the pull, tap and retry listeners, then asks for page 1; the listeners need the views
 * the binding step looks up. The page field is the shared cursor: refresh and retry reset it to 1,
 * load-more increments it, and a failed later page rolls it back. Each reply is checked against
 * the page it was sent for before it touches the list.
 */
package com.tencent.movieticket.business.guide;

import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.film.network.guide.MovieGuideWholeParam;
import com.tencent.movieticket.film.network.guide.MovieGuideWholeRequest;
import com.tencent.movieticket.film.network.guide.MovieGuideWholeResponse;
import com.tencent.movieticket.film.network.guide.MovieGuideWholeResponse.GuiData;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.GridViewWithHeaderAndFooter;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

/**
 * 全部影指页
 */
public class MovieGuideWholeActivity extends WYBaseTitleActivity {

    /** gripview */
    private GridViewWithHeaderAndFooter gridView;

    /** 外部容器 */
    private WYPullRefreshMoreView pullRefreshView;

    /** loadingview */
    private NetLoadingView loadingView;

    /** adapter */
    private MovieGuideWholeAdapter adapter;

    /** 页数 */
    private int page = 1;

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MovieGuideWholeActivity.class);
        AnimaUtils.startActivityWithAnim((Activity) context, intent);
    }

    /**
     * 初始化视图
     */
    private void ensureLeftVisible() {
        // Looks views up in the content view, so it must run after setContentView; the loading
        // view starts hidden until requestData shows it.
        setTitle(R.string.movie_guide);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.activity_vertical_gripview_list_gripview);
        gridView.setSelector(R.drawable.null_selector);
        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.activity_vertical_gripview_list_view);
        loadingView = new NetLoadingView(this, R.id.activity_vertical_gripview_list_load_container);
        loadingView.hideAll();
        adapter = new MovieGuideWholeAdapter(this);
        gridView.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    private void ensureRightVisible() {
        // Pull-down restarts at page 1, so its reply clears the adapter; pull-up asks for the next
        // page, and its reply is appended.
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {
                // Incrementing before the request means page already names the page in flight.
                page ++;
                requestData();
            }
        });

        adapter.setListener(new MovieGuideWholeAdapter.IMovieGuideWholeListener() {
            @Override
            public void onGuideClicked(GuiData guide) {
                // Opens the detail page for the tapped guide's movie in the current city.
                MovieGuideActivity.start(MovieGuideWholeActivity.this, guide.movieId, getCityId());
            }
        });

        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                page = 1;
                requestData();
            }
        });
    }

    private String getCityId() {
        // Falls back to an empty string when no city is available.
        return UIConfigManager.getInstance().getLastCityOrDefault() != null ? UIConfigManager.getInstance()
                .getLastCityOrDefault().getId() : "";
    }

    private void requestData() {
        // Only the first page covers the grid with the loading view; later pages rely on the pull
        // container's footer.
        if (page == 1) {
            loadingView.showLoading();
        }
        MovieGuideWholeParam param = new MovieGuideWholeParam();
        param.setNum(18);
        param.setPage(page);
        // Captures the page this request is for. Example: page 3 is pending when the user pulls to
        // refresh, so page becomes 1; the page-3 reply sees 3 != 1 and returns without touching
        // the list.
        final int requestPage = page;
        RequestManager.getInstance().submitRequest(new MovieGuideWholeRequest(param, new IRequestListener<MovieGuideWholeResponse>() {
            @Override
            public void onResult(MovieGuideWholeResponse response) {
                if (requestPage != page) {
                    return;
                }
                if (loadingView.isAnyShown()) {
                    loadingView.hideAll();
                }
                pullRefreshView.refreshComplete();
                if (response != null && response.isSuccess() && response.guideWholeData != null) {
                    // A reply for a page other than the current one was dropped above. A page-1
                    // result replaces the list; later pages append.
                    if (response.guideWholeData.data != null && response.guideWholeData.data.size() > 0) {
                        if (page == 1) {
                            adapter.clear();
                        }
                        adapter.addGuides(response.guideWholeData.data);
                        // The second argument is true after a non-empty page and false once a
                        // later page comes back empty, which also shows the load_all toast.
                        pullRefreshView.loadMoreFinish(false, true);
                    } else {
                        if (page == 1) {
                            // A successful but empty first page shows the error state with no
                            // message.
                            loadingView.showErrorWithoutMessage();
                        } else {
                            pullRefreshView.loadMoreFinish(false, false);
                            ToastAlone.show(MovieGuideWholeActivity.this, R.string.load_all, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // A null, failed or dataless first page shows the empty view, whose click
                    // retries from page 1. A failed later page can be loaded again.
                    if (page > 1) {
                        // Rolls the cursor back so the next pull-up asks for the same page; e.g.
                        // page 4 fails, page returns to 3, and the next load-more requests 4
                        // again.
                        page--;
                        pullRefreshView.loadMoreFinish(false, true);
                    } else {
                        loadingView.showEmpty();
                    }
                }
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_gripview_list);

        ensureLeftVisible();
        ensureRightVisible();

        requestData();
    }
}
