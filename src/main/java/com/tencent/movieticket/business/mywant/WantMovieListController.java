/*
 * Loads the user's wanted films into a grid, page by page, with pull-to-refresh and load-more.
 * listType picks one of two request types, and both callbacks share the same paging rules: page 1
 * replaces the grid contents and later pages append. If a load fails after page 1, page is stepped
 * back so the same page is asked for again. Tapping a film opens its detail page and subscribes
 * this controller to BizMyFilmDataObservable. update then decides whether the next refresh() call
 * removes the tapped film from the grid.
 */
package com.tencent.movieticket.business.mywant;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.base.net.bean.WantListRequest;
import com.tencent.movieticket.base.net.bean.WantListResponse;
import com.tencent.movieticket.base.net.bean.WantListSortRequest;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.biz.BizMyFilmDataObservable;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.GridViewWithHeaderAndFooter;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * 影片想看管理类（电影）
 */
public class WantMovieListController extends AbsractWantController implements
        NetLoadingView.OnNetLoadingViewClickListener, Observer {

    /**
     * The 1-based page number of the next request; onRefresh resets it to 1, onLoadMore increments
     * it, and failed loads past page 1 decrement it.
     */
    private int page = 1;
    /**
     * 1 selects the plain want-list request and 0 the sorted one; loadData does nothing for any
     * other value.
     */
    private int listType = 0;
    private MyMovieWantAdapter wantAdapter;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * The film last tapped in the grid; pendingRemoval and removeSelectedWant act on it.
     */
    private WantListResponse.Want selectedWant;
    private WYPullRefreshMoreView refreshView;
    private NetLoadingView loadingView;
    /**
     * Sent with the sorted request and passed to the adapter with its results; the plain request
     * passes null to the adapter instead.
     */
    private String sortKey = "";
    /**
     * Runs on refresh(); update replaces it with a removing task or sets it to null.
     */
    private Runnable pendingRemoval;
    private Activity activity;

    /**
     * The context must be an Activity, because the cast fails for any other Context.
     */
    public WantMovieListController(Context context, View rootView, int type) {
        activity = (Activity) context;
        initViews(context, rootView, type);
    }

    /**
     * Builds the adapter, finds the grid and refresh views, wires the listeners, and ends with a
     * first load that shows the loading view.
     */
    private void initViews(Context context, View rootView, int type) {
        wantAdapter = new MyMovieWantAdapter(context, type);
        listType = type;
        gridView = (GridViewWithHeaderAndFooter) rootView
                .findViewById(R.id.lv_fragment);
        refreshView = (WYPullRefreshMoreView) rootView
                .findViewById(R.id.pull_refresh_more_root);
        gridView.setSelector(R.drawable.transparent_bg);
        loadingView = new NetLoadingView(rootView, R.id.net_loading_view);
        loadingView.hideAll();
        gridView.setAdapter(wantAdapter);
        refreshView
                .setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

                    @Override
                    public void onRefresh(PullRefreshMoreFrameLayout view) {
                        // A pull resets to the first page, and the callback then clears the grid
                        // before adding results.
                        page = 1;
                        loadData(false);
                    }

                    @Override
                    public void onLoadMore(PullRefreshMoreFrameLayout view) {
                        // Requests the next page; if the load fails, the callback steps page back
                        // so the next attempt asks for the same page.
                        page++;
                        loadData(false);
                    }
                });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Runs on every tap; java.util.Observable does not add an observer that is already
                // registered, so repeated taps keep a single subscription.
                BizMyFilmDataObservable.getInstance().addObserver(
                        WantMovieListController.this);
                WantListResponse.Want want = (WantListResponse.Want) parent
                        .getItemAtPosition(position);
                // The film is recorded even when it has no id, so a later refresh can still remove
                // it.
                selectedWant = want;
                if (selectedWant != null
                        && !TextUtils.isEmpty(selectedWant.id)) {
                    FilmDetailActivity.start(activity, selectedWant.id, 0);
                }
                if (selectedWant != null
                        && !TextUtils.isEmpty(selectedWant.name)) {
                    // Logs an analytics event with the film name only when the name is non-empty.
                    TCAgent.onEvent(activity, "", selectedWant.name);
                }
            }
        });
        loadingView.setClickListener(this);

        // The first task removes the selected film, if any, so refresh() removes it until update
        // sets pendingRemoval to a new task or to null.
        pendingRemoval = new Runnable() {

            @Override
            public void run() {
                if (selectedWant != null) {
                    removeSelectedWant();
                }
            }
        };
        // The true flag shows the loading view and enables cache use for the first request.
        loadData(true);
    }

    /**
     * Removes the selectedWant object from the list the adapter returns, then tells the grid to
     * redraw.
     */
    private void removeSelectedWant() {
        wantAdapter.getWants().remove(selectedWant);
        wantAdapter.notifyDataSetChanged();
    }

    /**
     * The flag is passed through as showLoading; it is true for the first load, setSelectAll and
     * the retry button, and false for pulls and load-more.
     */
    private void loadData(boolean loadCache) {
        if (listType == 1) {
            loadWantList(loadCache);
        } else if (listType == 0) {
            loadSortedWantList(loadCache);
        }
    }

    /**
     * Requests the current page without a sort; only when showLoading is set does it show the
     * loading view and ask for cache and network data.
     */
    private void loadWantList(final boolean showLoading) {
        WantListRequest request = new WantListRequest();
        request.setNum("");
        request.setPage("" + page);
        if (showLoading) {
            loadingView.showLoading();
            request.fromCacheAndNet();
        }
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<WantListRequest, WantListResponse>() {

                    @Override
                    public boolean onComplete(Object apiKey,
                                              ApiManager.ErrorStatus status,
                                              WantListRequest request, WantListResponse response) {
                        // Hides the loading view only if it is currently shown, whatever the
                        // showLoading flag was.
                        if (loadingView.isLoadingShown()) {
                            loadingView.hideAll();
                        }
                        refreshView.refreshComplete();
                        if (status.isSucceed() && null != response
                                && response.isSucceed()) {
                            if (null != response.data) {
                                if (response.data.size() > 0) {
                                    // A non-empty page 1 replaces the current items, and later
                                    // pages append. For example, page 2 with three films adds
                                    // three items to those already shown.
                                    if (page == 1) {
                                        wantAdapter.getWants().clear();
                                    }
                                    wantAdapter.addWants(response.data, null);
                                    wantAdapter.notifyDataSetChanged();
                                    // Results arrived, so load-more stays available.
                                    refreshView.loadMoreFinish(false, true);
                                } else {
                                    // For a pull or load-more with an empty result, load-more is
                                    // closed and an end-of-list toast is shown. For a load with
                                    // the loading view, the no-items view is shown instead.
                                    if (!showLoading) {
                                        refreshView.loadMoreFinish(false, false);
                                        ToastAlone.show(activity,
                                                R.string.loading_to_end, 0);
                                    } else {
                                        loadingView.showErrorWithImage(
                                                activity.getString(
                                                        R.string.seen_no_items),
                                                R.drawable.ic_img_default_presale);
                                    }
                                }
                            } else {
                                // A missing data list shows the same no-items view whether or not
                                // the loading view was used.
                                loadingView.showErrorWithImage(
                                        activity.getString(
                                                R.string.seen_no_items),
                                        R.drawable.ic_img_default_presale);
                            }

                        } else {
                            // A failed first load shows the empty view only when the loading view
                            // was used; a failed pull leaves the current items in place.
                            if (page == 1 && showLoading) {
                                loadingView.showEmpty();
                            }
                            // Undoes the increment from onLoadMore, so a failure on page 3 sets
                            // page back to 2 and the next load-more asks for page 3 again.
                            if (page > 1) {
                                page--;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Follows the same paging and result handling as loadWantList, but sends sortKey, asks for
     * network or cache data when showLoading is set, and shows a subtitle instead of an image on
     * empty results.
     */
    private void loadSortedWantList(final boolean showLoading) {
        WantListSortRequest request = new WantListSortRequest();
        request.setNum("");
        request.setPage("" + page);
        request.setSort(sortKey);
        if (showLoading) {
            loadingView.showLoading();
            request.fromNetOrCache();
        }
        ApiManager.getInstance()
                .getAsync(
                        request,
                        new ApiManager.ApiListener<WantListSortRequest, WantListResponse>() {

                            @Override
                            public boolean onComplete(Object apiKey,
                                                      ApiManager.ErrorStatus status,
                                                      WantListSortRequest request,
                                                      WantListResponse response) {
                                // Unlike loadWantList, this hides the loading view based on the
                                // showLoading flag rather than on whether it is shown.
                                if (showLoading) {
                                    loadingView.hideAll();
                                }
                                refreshView.refreshComplete();
                                if (status.isSucceed() && null != response
                                        && response.isSucceed()) {
                                    if (null != response.data) {
                                        if (response.data.size() > 0) {
                                            if (page == 1) {
                                                wantAdapter.getWants()
                                                        .clear();
                                            }
                                            wantAdapter.addWants(
                                                    response.data, sortKey);
                                            wantAdapter.notifyDataSetChanged();
                                            refreshView.loadMoreFinish(false, true);
                                        } else {
                                            if (!showLoading) {
                                                ToastAlone.show(activity,
                                                        R.string.loading_to_end, 0);
                                                refreshView.loadMoreFinish(false, false);
                                            } else {
                                                loadingView
                                                        .showErrorWithSubtitle(
                                                                activity.getString(
                                                                        R.string.seen_no_items),
                                                                activity.getString(
                                                                        R.string.want_empty_tip));
                                            }
                                        }
                                    } else {
                                        loadingView
                                                .showErrorWithSubtitle(
                                                        activity.getString(
                                                                R.string.seen_no_items),
                                                        activity.getString(
                                                                R.string.want_empty_tip));
                                    }

                                } else {
                                    if (page == 1 && showLoading) {
                                        loadingView.showEmpty();
                                    }
                                    if (page > 1) {
                                        page--;
                                    }
                                }
                                return false;
                            }
                        });
    }

    /**
     * Runs whatever pendingRemoval holds, so the selected film is removed unless the last update
     * found a valid want and set pendingRemoval to null.
     */
    @Override
    public void refresh() {
        if (pendingRemoval != null) {
            pendingRemoval.run();
        }
    }

    /**
     * Either value of selectType leaves sortKey empty. Both paths restart at page 1 and reload
     * with the loading view.
     */
    @Override
    public void setSelectAll(boolean selectType) {
        page = 1;
        if (selectType) {
            sortKey = "";
        } else {
            sortKey = "";
        }
        loadData(true);
    }

    /**
     * Acts only on MyFilmData. If that data has no valid want, the next refresh removes the tapped
     * film; otherwise the next refresh removes nothing.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof MyFilmDataResponse.MyFilmData) {
            MyFilmDataResponse.MyFilmData filmData = (MyFilmDataResponse.MyFilmData) data;
            if (!filmData.hasValidWant()) {
                pendingRemoval = new Runnable() {
                    @Override
                    public void run() {
                        if (selectedWant != null) {
                            removeSelectedWant();
                        }
                    }
                };
            } else {
                pendingRemoval = null;
            }
        }
    }

    /**
     * The refresh button retries the load with the loading view. The seek button opens the main
     * page with 0 and closes this activity.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btnLoadingRefresh:
                loadData(true);
                break;
            case R.id.btnLoadingSeek:
                AnimaUtils.startMainPage(activity, 0);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
