/*
 * Shows a paged, pull-to-refresh list of shows for the current city, with an optional keyword and
 * an optional date range, and a banner header above it. loadShowItems is the single loader: it
 * builds its request from the shared paging, keyword, city and filter fields, and its callback
 * clears the list on page 1, appends regular items and then recommended items, updates hasMoreData
 * and hands the whole list to the adapter. Pull-to-refresh resets pageIndex to 1 and load-more
 * increments it. A local city-change broadcast resets paging and reloads, while setFilterTime only
 * resets paging and defers its reload until refreshOnResume. Tapping buy either opens the detail
 * page directly or fetches detail info first and then routes to the detail, login or purchase
 * page, and banner impression and click reporting is attached only while the fragment is visible
 * to the user.
 */
package com.tencent.movieticket.show.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.mall.MallReport;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowDetailActivity;
import com.tencent.movieticket.show.adapter.ShowItemAdapter;
import com.tencent.movieticket.show.choose.seat.ShowChooseSectionActivity;
import com.tencent.movieticket.show.model.ShowDay;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.show.model.ShowListItem;
import com.tencent.movieticket.show.net.ShowItemDeatilInfoResponse;
import com.tencent.movieticket.show.net.ShowItemDetailInfoRequest;
import com.tencent.movieticket.show.net.ShowItemsRequest;
import com.tencent.movieticket.show.net.ShowItemsResponse;
import com.tencent.movieticket.show.un.choose.seat.ShowUnChooseSeatActivity;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 演出列表Fragment
 */
public class ShowListFragment extends ShowBaseFragment {

    /*** 分页标识 */
    private int pageIndex = 1;
    /**
     * 分页大小
     */
    private int pageSize = 20;

    /**
     * Created in initAdapter; each update passes it the whole showItems list together with the
     * current filter range.
     */
    private ShowItemAdapter adapter;
    /*** 设置数据源 */
    private List showItems = new ArrayList();
    /**
     * Obtained in onCreate and used again in onDestroy to unregister cityChangeReceiver.
     */
    private LocalBroadcastManager manager = null;

    /**
     * 判断是否还有下一页
     */
    private boolean hasMoreData = false;

    ListView listView;
    WYPullRefreshMoreView refreshView;

    /**
     * -1 means no date filter; loadShowItems applies the range only when both bounds are greater
     * than 0, so a pair such as (0, 500) counts as unfiltered.
     */
    private long filterStart = -1;
    private long filterEnd = -1;
    private LinearLayout emptyView;
    /**
     * Id of the city the list currently shows; it is compared with the broadcast city so that an
     * unchanged city causes no reload.
     */
    private String cityId;
    private NetLoadingView loadingView;
    /**
     * Starts as an empty string rather than null and is sent unchanged with every list request.
     */
    private String keyword = "";

    private HomeADBanner bannerView;
    private LinearLayout bannerContainer;
    /**
     * Handed to the new banner each time rebuildBanner recreates it.
     */
    private List<Advertisement> adList;

    /**
     * Per-date data from the most recent successful response, exposed through getShowDays.
     */
    private List<ShowDay> showDays;

    /**
     * Builds the banner header only when none exists and a context is attached: a hidden 120dp
     * container is wrapped by the banner and added as a list header, so listView must already be
     * assigned.
     */
    private void addBannerView() {
        if (bannerView == null && getContext() != null) {
            bannerContainer = new LinearLayout(getContext());
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dipToPx(getContext(), 120)));
            bannerContainer.setVisibility(View.GONE);
            bannerView = new HomeADBanner(getContext(), bannerContainer);
            listView.addHeaderView(bannerView.getParentView());
        }
    }

    /**
     * Retry action for the loading view's empty state; it reloads the current pageIndex with the
     * current keyword, city and filter.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            loadShowItems();
        }
    };

    /**
     * City name sent with each list request; set through changeCity or setCityName.
     */
    private String cityName;

    /**
     * Handles the city-change action registered in onCreate by reading the last selected city; the
     * list is reset and reloaded only when that city's id differs from cityId.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {
                City city = UIConfigManager.getInstance().getLastCityOrDefault();
                if (city != null) {
                    try {
                        String newCityId = city.getId();
                        if (!newCityId.equals(cityId)) {
                            // cityId is updated before changeCity runs, so a repeated broadcast
                            // for the same city is ignored.
                            cityId = newCityId;
                            changeCity(city.getName(), true);
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        };
    };
    /**
     * Set by setFilterTime so that the next refreshOnResume(false) performs exactly one reload and
     * then clears it.
     */
    private boolean pendingRefresh = false;
    /**
     * Rounded poster options with a 4dp corner and a default placeholder, built once in onCreate.
     */
    private DisplayImageOptions posterOptions;

    /**
     * open show item detail page or seat selection page
     *
     * @param item the show item data
     * @param itemDetailInfo the show detail info
     */
    private void openItemDetail(ShowListItem item, ShowItemDetailInfo.ItemDetalInfoItem itemDetailInfo) {
        // A null detail does nothing. Status 2, 3, 4 or 5 leads to the purchase flow; any other
        // status opens the detail page in quick-buy mode with the fetched detail.
        if (itemDetailInfo != null) {
            if (itemDetailInfo.itemStatus != 2
                    && itemDetailInfo.itemStatus != 3
                    && itemDetailInfo.itemStatus != 4
                    && itemDetailInfo.itemStatus != 5) {

                ShowDetailActivity.launchFromQuickBuy(getActivity(),
                        item.onlineId, true, itemDetailInfo);
            } else {
                // Both purchase pages need a login; returning here means no purchase page is
                // opened behind the login screen.
                if (!isLoggedIn()) {
                    goToLogin();
                    return;
                }
                // voteType 2 or 3 opens the page without seat selection, passing title, ids,
                // question list and verification flags; any other vote type opens section
                // selection with the venue name instead of the item id.
                if (item.voteType == 2
                        || item.voteType == 3) {

                    ShowUnChooseSeatActivity.start(getActivity(), itemDetailInfo.itemTitleCN,
                                                                         itemDetailInfo.onlineId,
                                                                         itemDetailInfo.itemId,
                                                                         itemDetailInfo.isShowAnswer(),
                                                                         itemDetailInfo.problemList, itemDetailInfo.isShowSliderverify());
                } else {

                    ShowChooseSectionActivity.start(getActivity(),
                                                                  itemDetailInfo.itemTitleCN,
                                                                  itemDetailInfo.venueName,
                                                                  itemDetailInfo.onlineId,
                                                                  itemDetailInfo.isShowAnswer(),
                                                                  itemDetailInfo.problemList, itemDetailInfo.isShowSliderverify());
                }
            }
        }

    }

    /**
     * 加载Show项目
     */
    private void loadShowItems() {
        // The loading indicator is shown only when the load was not started by a pull, which has
        // its own progress display, and only if the loading view shows nothing yet.
        if (refreshView != null && !refreshView.isRefreshing()) {

            if (loadingView != null && !loadingView.isAnyShown()) {
                loadingView.showLoading();
            }
        }

        // Everything the request uses is read from fields at call time, so callers set pageIndex,
        // keyword, city and filter before calling; page index and size are sent as strings.
        final ShowItemsRequest request = new ShowItemsRequest(
                "" + pageIndex, "" + pageSize, keyword, cityName);
        // The date range and the date-specific empty text are used only when both bounds are
        // positive; otherwise the general empty text is set.
        if (filterStart > 0 && filterEnd > 0) {
            request.setFilterTime(filterStart, filterEnd);
            if (emptyView != null) {
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(C.getAppContext().getResources()
                        .getText(R.string.show_empty_by_date_filter));
            }
        } else {
            if (emptyView != null) {
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(C.getAppContext().getResources()
                        .getText(R.string.show_empty_hint));
            }
        }
        // Runs on success and on failure alike, and ends the pull and loading states first so
        // neither stays visible after an error.
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<BaseCacheRequest, ShowItemsResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, BaseCacheRequest request, ShowItemsResponse response) {
                if (refreshView != null) {
                    refreshView.refreshComplete();
                }
                if (loadingView != null && loadingView.isAnyShown()) {
                    loadingView.hideAll();
                }

                // The list is cleared on every page 1 response, success or failure, so it then
                // holds only the items of this response. Later pages are appended to it.
                if (pageIndex == 1) {
                    showItems.clear();
                }
                // Success needs both a succeeded status and a valid response; only then are items
                // added and paging updated.
                if (errorStatus.isSucceed() && response.isValid()) {

                    // Regular items come first: items whose isXuNi() is true are skipped, and the
                    // first kept item gets isFirst, so if item 0 is skipped item 1 is the one
                    // marked.
                    if (response.data.items != null && response.data.items.size() > 0) {
                        //添加到数据
                        int i = 0;
                        for (ShowListItem item : response.data.items) {
                            if (!item.isXuNi()) {
                                if (i == 0) {
                                    item.isFirst = true;
                                }
                                item.isRecommend = false;
                                showItems.add(item);
                                i++;
                            }

                        }


                    }
                    // Recommended items are appended after the regular ones with isRecommend set,
                    // and their first kept item gets its own isFirst mark.
                    if (response.data.recommend != null && response.data.recommend.size() > 0) {
                        int i = 0;
                        for (ShowListItem item : response.data.recommend) {
                            if (!item.isXuNi()) {
                                if (i == 0) {
                                    item.isFirst = true;
                                }
                                item.isRecommend = true;
                                showItems.add(item);
                                i++;
                            }

                        }
                    }
                    // Replaced on every successful response, including later pages.
                    showDays = response.data.dateCount;

                    //有下一页
                    if (response.data.curpage < response.data.totalpage) {
                        // For example curpage 1 of totalpage 3 leaves load-more enabled, while
                        // curpage 3 of 3 marks the end.
                        hasMoreData = true;
                        if (refreshView != null) {
                            refreshView.loadMoreFinish(false, true);
                        }
                    } else {
                        //没有下一页
                        hasMoreData = false;
                        if (refreshView != null) {
                            refreshView.loadMoreFinish(false, false);
                        }
                    }

                    //刷新列表数据
                    if (adapter != null) {
                        // The adapter receives the whole accumulated list with the filter range
                        // each time, not only the page just loaded.
                        adapter.setItemsWithTimeRange(showItems, filterStart, filterEnd);
                    }
                } else {
                    // On failure the empty state with its retry action is shown unless the loading
                    // view already shows something; since page 1 was cleared above, a failed first
                    // page leaves the list empty.
                    if (loadingView != null && !loadingView.isAnyShown()) {
                        loadingView.showEmpty();
                    }
                }
                return false;
            }
        });
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private void goToLogin() {
        LoginAndRegisterActivity.startFromContext(getContext());
    }

    /**
     * Stores the range and resets to page 1 without loading; the reload happens on the next
     * refreshOnResume or refreshList through pendingRefresh. Values of 0 or less remove the
     * filter.
     */
    public void setFilterTime(long filterStart, long filterEnd) {
        this.filterStart = filterStart;
        this.filterEnd = filterEnd;
        pageIndex = 1;
        pendingRefresh = true;
    }

    /**
     * Fetches full detail by onlineId and routes through openItemDetail; an empty onlineId sends
     * no request. Traffic control returns true from the callback, every other result returns
     * false.
     */
    public void loadItemDetail(final ShowListItem item) {
        if (!TextUtils.isEmpty(item.onlineId)) {
            ShowItemDetailInfoRequest request = new ShowItemDetailInfoRequest(
                    item.onlineId);
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<ShowItemDetailInfoRequest, ShowItemDeatilInfoResponse>() {

                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, ShowItemDetailInfoRequest request, ShowItemDeatilInfoResponse response) {
                    if (errorStatus.isSucceed() && response != null && response.isValid() && response.data != null
                            && response.data.ItemInfo != null) {
                        openItemDetail(item, response.data.ItemInfo);
                    } else if (errorStatus.isTrafficControl()) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setKeyword(String keyword) {
        // Only stored; it takes effect with the next load.
        this.keyword = keyword;
    }

    /**
     * 改变城市
     */
    public void changeCity(String cityName, boolean refresh) {
        // Resets paging and clears the shared list at once; the adapter is only given the list
        // again when the next response arrives.
        pageIndex = 1;
        this.cityName = cityName;
        if (null != showItems) {
            showItems.clear();
        }
        //加载数据
        if (refresh) {
            // With refresh false, the new city is used by whichever load comes next.
            loadShowItems();
        }
    }

    /**
     * 按需刷新列表
     */
    public void refreshOnResume(boolean needRefresh) {
        // true reloads the current page unconditionally; false reloads only if setFilterTime left
        // a pending reload.
        if (needRefresh) {
            loadShowItems();

        } else {
            if (pendingRefresh) {
                pendingRefresh = false;
                loadShowItems();
            }
        }

    }

    public void setCityName(String cityName) {
        // Unlike changeCity, this neither resets paging nor clears or reloads the list.
        this.cityName = cityName;
    }

    @Override
    protected void initEmptyView() {
        // The empty view is inflated, its text chosen by the same date-filter rule as
        // loadShowItems, added to the list view's parent at full size and set as the list's empty
        // view.
        emptyView = (LinearLayout) View.inflate(
                getActivity(), R.layout.show_list_empty, null);
        if (filterStart > 0 && filterEnd > 0) {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(C.getAppContext().getResources()
                    .getText(R.string.show_empty_by_date_filter));
        } else {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(C.getAppContext().getResources()
                    .getText(R.string.show_empty_hint));
        }
        // Clicks on the choose-city button are handled by onClick below.
        emptyView.findViewById(R.id.btn_go_choose_city).setOnClickListener(
                this);
        // 添加空数据项
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(emptyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        refreshView.loadMoreFinish(false, true);
    }

    @Override
    protected void initAdapter() {
        // cityId starts from the last selected city, so a later broadcast for that same city does
        // not reload the list.
        adapter = new ShowItemAdapter(getActivity());
        if (UIConfigManager.getInstance().getLastCityOrDefault() != null) {
            cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        }
    }

    @Override
    protected void initListeners() {
        // An empty-state click retries the load via retryClickListener.
        loadingView.setEmptyClickListener(retryClickListener);
        refreshView
                .setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
                    @Override
                    public void onRefresh(PullRefreshMoreFrameLayout view) {
                        ShowReport.reportPullRefresh();
                        // A pull reloads from page 1, which clears the accumulated list when the
                        // response arrives.
                        pageIndex = 1;
                        loadShowItems();
                    }

                    @Override
                    public void onLoadMore(PullRefreshMoreFrameLayout view) {
                        // With no further pages no request is sent; after 500 ms the pull and
                        // load-more states are closed and a no-more-data toast is shown.
                        if (!hasMoreData) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    refreshView.refreshComplete();

                                    refreshView.loadMoreFinish(false, false);
                                    ToastAlone.show(
                                            getActivity(),
                                            AppUtil.getString(getActivity(),
                                                    R.string.more_data_nomore));
                                }
                            }, 500);
                            return;
                        }
                        // pageIndex advances before the request, so the callback treats the
                        // response as an appended page.
                        pageIndex = pageIndex + 1;
                        loadShowItems();
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // parent.getAdapter() is the list view's own adapter, which takes any header views
                // into account when mapping the position.
                ShowListItem item = (ShowListItem) parent.getAdapter().getItem(position);
                // Recommended items are reported by title in addition to the common report by
                // onlineId.
                if (item.isRecommend) {
                    ShowReport.reportRecommendItem(item.itemTitleCN);
                }
                ShowReport.reportHomeItem(item.onlineId);
                Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                intent.putExtra("show_detail_item_online_id", item.onlineId);
                AnimaUtils.startActivityFromContext((Context) getActivity(), intent);
            }
        });

        adapter.setOnBuyTicketClickListener(new ShowItemAdapter.OnBuyTicketClickListener() {
            @Override
            public void onBuyTicketClick(ShowListItem item) {
                // Status 1 or 5 opens the detail page directly; any other status first fetches
                // detail info so the routing in openItemDetail can choose the page.
                if (item.itemStatus == 1
                        || item.itemStatus == 5) {
                    ShowDetailActivity.launch(getActivity(), item.onlineId);
                } else {
                    loadItemDetail(item);
                }
            }
        });
    }

    @Override
    protected void loadInitialData() {
        // 导入数据到Adapter
        if (showItems == null || showItems.size() == 0) {
            // An empty list means a network load; otherwise the items already held, for example
            // after the view is recreated, are handed back to the adapter and the banner is
            // rebuilt.
            loadShowItems();
        } else {
            adapter.setItemsWithTimeRange(showItems, filterStart, filterEnd);
            rebuildBanner();

        }
        // The adapter is attached in both branches, after any existing items were set on it.
        listView.setAdapter(adapter);
    }

    /**
     * Replaces an existing banner header with a new one and does nothing if there is none;
     * bannerView is cleared first because addBannerView only builds when it is null.
     */
    public void rebuildBanner() {
        if (bannerView != null) {
            listView.removeHeaderView(bannerView.getParentView());
            bannerView = null;
            addBannerView();
            bannerView.rebuild();
            bannerView.setBanners(adList);
        }
    }

    public void refreshList() {
        refreshOnResume(false);
    }

    /**
     * Returns null until a successful response has set the per-date data.
     */
    public List<ShowDay> getShowDays() {
        if (showDays == null) {
            return null;
        }
        return showDays;
    }

    /**
     * Attaches a tracker that reports each banner click and show, both externally and through a
     * request whose response callbacks return true, and then binds the page listener.
     */
    public void startBannerReport() {
        if (bannerView != null) {
            bannerView.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner adBanner) {
                    if (adBanner != null) {
                        ExternalAdReport.reportClicks(adBanner);
                        // Clicks additionally send the banner id to the mall report.
                        MallReport.reportMallSearch(adBanner.getId());
                        ApiManager.getInstance().getAsync(
                                new WYADBannerClickRequest(adBanner.getId(), adBanner.getUuid(),
                                        adBanner.getMaterialId(), adBanner.getUrl(), ""),
                                new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                    @Override
                                    public boolean onComplete(Object o, ApiManager.ErrorStatus errorStatus, WYADBannerClickRequest wyadBannerClickRequest, WYADBannerResponse wyadBannerResponse) {
                                        return true;
                                    }
                                });
                    }
                }

                @Override
                public void onBannerShow(IWYADBanner adBanner) {
                    if (adBanner != null) {
                        ExternalAdReport.reportShows(adBanner);
                        ApiManager.getInstance().getAsync(
                                new WYADBannerShowRequest(adBanner.getId(), adBanner.getUuid(),
                                        adBanner.getMaterialId(), ""),
                                new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                    @Override
                                    public boolean onComplete(Object sender, ApiManager.ErrorStatus errorStatus, WYADBannerShowRequest request, WYADBannerResponse response) {
                                        return true;
                                    }
                                });
                    }
                }
            });
            bannerView.bindPageListener();
        }
    }

    /**
     * Detaches the tracker and page listener so no banner reports are sent while the fragment is
     * hidden.
     */
    public void stopBannerReport() {
        if (bannerView != null) {
            bannerView.setReportTracker(null);
            bannerView.clearPageListener();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Both choose-city views open the city list in show mode and report the change in the same
        // way.
        switch (v.getId()) {
            case R.id.btn_go_choose_city: {
                CityListActivity.startWithFromShow(getActivity(), true);
                ShowReport.reportChangeCity();
                break;
            }
            case R.id.tv_go_choose_city: {
                CityListActivity.startWithFromShow(getActivity(), true);
                ShowReport.reportChangeCity();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and removed in onDestroy, so it stays active while the
        // view is destroyed and recreated.
        manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
        manager.registerReceiver(cityChangeReceiver, filter);
        posterOptions = ImageLoaderConfiger.getInstance().createRoundedOptions(R.drawable.ic_list_show_default, CommonUtil.dip2px(getContext(),
                4));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views are assigned before initialize() so that any code it runs can use listView,
        // refreshView and loadingView.
        View v = inflater.inflate(R.layout.show_fragment_home_teachers, container,
                false);
        listView = (ListView) v.findViewById(R.id.listView);
        refreshView = (WYPullRefreshMoreView) v
                .findViewById(R.id.viewWYPullRefreshMoreView);
        loadingView = new NetLoadingView(v,
                R.id.loading_view_stub);
        // The loading view starts hidden; loadShowItems decides later whether to show it.
        loadingView.hideAll();
        initialize();
        return v;
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored so that super.onDestroy still runs.
        try {
            manager.unregisterReceiver(cityChangeReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Banner reporting follows the user-visible state: started when shown, stopped when
        // hidden.
        if (isVisibleToUser) {
            startBannerReport();
        } else {
            stopBannerReport();
        }
    }
}
