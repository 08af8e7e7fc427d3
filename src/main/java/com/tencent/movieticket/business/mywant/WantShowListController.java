/*
 * Loads the user's wished-for shows into a list, page by page, with pull-to-refresh and load-more.
 * The constructor type sets the initial sort order and sort type. Every request sends the page, a
 * user key taken from the login info and the list kind "wish". Tapping a non-title row opens the
 * show detail for a result and remembers that row. refresh() then removes the remembered row from
 * the list.
 */
package com.tencent.movieticket.business.mywant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.model.ShowSeenInfo;
import com.tencent.movieticket.show.net.ShowSeenListRequest;
import com.tencent.movieticket.show.net.ShowSeenListResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

/**
 * 影片想看管理类（演出）
 */
public class WantShowListController extends AbsractWantController implements View.OnClickListener, NetLoadingView.OnNetLoadingViewClickListener {

    /**
     * The 1-based page of the next request; a failed load past page 1 sets it back by one.
     */
    private int page = 1;
    private MyShowWantAdapter adapter;
    private AbsListView listView;
    /**
     * The row last opened; refresh() removes it from the adapter whenever it is set.
     */
    private ShowSeenInfo selectedShow;
    private WYPullRefreshMoreView refreshView;
    private NetLoadingView loadingView;
    /**
     * Sent with every request; setSelectAll switches it between "" and "desc", while sortType
     * keeps its constructor value.
     */
    private String sortOrder = "";
    private int sortType=-1;
    private Activity activity;

    /**
     * Type 1 gives an empty order with sortType 2, and type 0 gives "desc" with sortType 1. Any
     * other type keeps "" and -1. The context must be an Activity.
     */
    public WantShowListController(Context context, View rootView, int type) {
        activity = (Activity) context;
        if (type == 1) {
            sortOrder = "";
            sortType=2;
        } else if (type == 0) {
            sortOrder = "desc";
            sortType=1;
        }
        initViews(context, rootView, type);
    }

    private void initViews(Context context, View rootView, int type) {
        adapter = new MyShowWantAdapter(context, type);
        listView = (AbsListView) rootView
                .findViewById(R.id.lv_fragment);
        refreshView = (WYPullRefreshMoreView) rootView
                .findViewById(R.id.pull_refresh_more_root);
        listView.setSelector(R.drawable.transparent_bg);
        loadingView = new NetLoadingView(rootView, R.id.net_loading_view);
        loadingView.hideAll();
        refreshView
                .setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

                    @Override
                    public void onRefresh(PullRefreshMoreFrameLayout view) {
                        // A pull restarts at page 1 and keeps the current sort order.
                        page = 1;
                        loadShows(false, sortOrder);
                    }

                    @Override
                    public void onLoadMore(PullRefreshMoreFrameLayout view) {
                        page++;
                        loadShows(false, sortOrder);
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShowSeenInfo item = (ShowSeenInfo) parent
                        .getItemAtPosition(position);
                // Title rows are skipped; for any other row the item is recorded, the detail page
                // opens with its online id, and the tap is reported.
                if (!item.isTitle) {
                    selectedShow = item;
                    Intent intent = new Intent(activity,
                            ShowDetailActivity.class);
                    intent.putExtra("show_detail_item_online_id",
                            item.onlineId);
                    // Starts the detail page for a result with request code 0 on the host
                    // activity.
                    AnimaUtils.startActivityForResultWithAnim(activity,
                            intent, 0);
                    ShowReport.reportWantItem();
                    TCAgent.onEvent(activity, "4017", selectedShow.itemTitle);
                }
            }
        });
        // This class implements both View.OnClickListener and the NetLoadingView listener; the
        // cast passes it as the NetLoadingView listener.
        loadingView.setClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
        listView.setAdapter(adapter);
        loadShows(true, sortOrder);
    }

    /**
     * Shows the loading view only when showLoading is set, and sends no cache option. The result
     * is handled by page: page 1 replaces the list and later pages append.
     */
    private void loadShows(final boolean showLoading, String sort) {
        ShowSeenListRequest request = new ShowSeenListRequest(page,
                getUserKey(), "wish");
        if (showLoading) {
            loadingView.showLoading();
        }
        request.setSort(sort);
        request.setSortType(sortType);
        ApiManager
                .getInstance()
                .getAsync(
                        request,
                        new ApiManager.ApiListener<ShowSeenListRequest, ShowSeenListResponse>() {
                            @Override
                            public boolean onComplete(Object apiKey,
                                                      ApiManager.ErrorStatus status,
                                                      ShowSeenListRequest request,
                                                      ShowSeenListResponse response) {
                                if (showLoading) {
                                    loadingView.hideAll();
                                }
                                refreshView.refreshComplete();
                                // Success needs only a succeeded status and a non-null response;
                                // the response body is not checked for its own success flag.
                                if (status.isSucceed() && null != response) {
                                    if (null != response.data
                                            && response.data.size() != 0) {
                                        if (page == 1) {
                                            adapter.getItems().clear();
                                        }
                                        adapter.addItems(response.data);
                                        adapter.notifyDataSetChanged();
                                        refreshView.loadMoreFinish(false, true);
                                    } else {
                                        // An empty page 1 always clears the list. The empty-image
                                        // view appears only when the loading view was used, so an
                                        // empty pull just leaves a blank list.
                                        if (page == 1) {
                                            adapter.getItems().clear();
                                            adapter.notifyDataSetChanged();
                                            if (showLoading) {
                                                loadingView
                                                        .showErrorWithImage(
                                                                activity.getString(
                                                                        R.string.want_empty_tip_no_item_add_show),
                                                                R.drawable.ic_img_default_presale);
                                            }
                                        } else {
                                            // An empty later page closes load-more and shows a
                                            // toast.
                                            refreshView.loadMoreFinish(false, false);
                                            ToastAlone.show(activity, "没有更多数据");
                                        }

                                    }
                                } else {
                                    // Undoes the load-more increment, so failing on page 2 sets
                                    // page back to 1 and the next load-more asks for page 2 again.
                                    if (page > 1) {
                                        page--;
                                    }
                                    // The empty view replaces the loading view only for loads that
                                    // showed it; failed pulls keep the current rows.
                                    if (showLoading) {
                                        loadingView.showEmpty();
                                    }
                                }
                                return false;
                            }
                        });
    }

    /**
     * Picks the first non-empty value in order: mobile number, then union id, then open id. For
     * example, with no mobile number and a union id present, it returns the union id. It returns
     * "" when all three are empty.
     */
    private String getUserKey() {
        WYUserInfo info = LoginManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(info.getMobileNo())) {
            return info.getMobileNo();
        } else if (!TextUtils.isEmpty(info.getUnionId())) {
            return info.getUnionId();
        } else if (!TextUtils.isEmpty(info.getOpenId())) {
            return info.getOpenId();
        }
        return "";
    }

    /**
     * Removes the last opened show every time it is called while one is recorded, and keeps
     * selectedShow set afterwards.
     */
    @Override
    public void refresh() {
        if (selectedShow != null) {
            adapter.getItems().remove(selectedShow);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * true sets the empty order and false sets "desc"; both restart at page 1 and reload with the
     * loading view.
     */
    @Override
    public void setSelectAll(boolean selectType) {
        page = 1;
        if (selectType) {
            sortOrder = "";
        } else {
            sortOrder = "desc";
        }
        loadShows(true, sortOrder);
    }

    /**
     * The refresh button retries with the loading view. The seek button opens the main page with
     * 15 and closes this activity.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btnLoadingRefresh:
                loadShows(true, sortOrder);
                break;
            case R.id.btnLoadingSeek:
                AnimaUtils.startMainPage(activity, 15);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
