/*
 * Shows a city's cinemas in a pull-to-refresh list, with an ad banner header, a filter bar, an
 * announcement board and a location line. onCreateView wires the filter controller, list, banner
 * and pull handlers, and registers five local broadcast receivers. onActivityCreated then fills
 * the location text and calls refreshPage, which sends the banner, filter, cinema-list and
 * announcement requests. The fields cityId, areaId, brandId, specialId and pageNum hold the
 * current query, shared by first-page and load-more requests. onDestroyView unregisters the
 * receivers and nulls loadingView so that late first-page responses are dropped.
 */
package com.tencent.movieticket.cinema;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.business.view.ToggleTextView;
import com.tencent.movieticket.cinema.activity.CinemasSearchActivity;
import com.tencent.movieticket.cinema.adapter.CinemaListAdapter;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.cinema.model.Cinema;
import com.tencent.movieticket.cinema.model.CinemaFilter;
import com.tencent.movieticket.cinema.net.CinemaFilterParam;
import com.tencent.movieticket.cinema.net.CinemaFilterRequest;
import com.tencent.movieticket.cinema.net.CinemaFilterResponse;
import com.tencent.movieticket.cinema.net.CinemaListParam;
import com.tencent.movieticket.cinema.net.CinemaListRequest;
import com.tencent.movieticket.cinema.net.CinemaListResponse;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters here: onCreate obtains broadcastManager before onCreateView registers
 * receivers with it, and onCreateView assigns locationText before onActivityCreated writes to it.
 */
public class CinemaListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced in onCreate when a last or default city exists, and again by city-change
     * broadcasts; it stays "-1" otherwise. Every list, filter, banner and banner-report request
     * carries it.
     */
    private String cityId = "-1";
    private View rootView;

    /**
     * The same instance registers the receivers in onCreateView and unregisters them in
     * onDestroyView.
     */
    private LocalBroadcastManager broadcastManager = null;

    private View bottomButtonTwo;
    private View bottomButtonOne;
    private NetLoadingView loadingView = null;
    private ListView listView;
    private CinemaListAdapter adapter;
    private WYPullRefreshMoreView pullRefreshView;
    private TextView locationText;

    /**
     * Last cinema page shown. Example: after the first page, pageNum is 1 and load-more asks for
     * page 2; a non-empty reply makes it 2, so the next load-more asks for page 3.
     */
    private int pageNum = 1;

    private View headerView;
    private CinemaFilterController filterController;
    private HomeADBanner adBanner;

    /**
     * Current filter selections passed to every list request; null leaves that category unset in
     * the request parameters.
     */
    String areaId = null;
    String brandId = null;
    String specialId = null;

    /**
     * Reads the stored city rather than intent extras, and reloads only when its id differs from
     * cityId, so a repeated broadcast for the same city keeps the filters and list as they are.
     */
    private BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION")) {

                City city = UIConfigManager.getInstance().getLastCityOrDefault();
                if (city != null) {
                    // Any exception from the reset or refresh is printed and swallowed, so the
                    // receiver does not throw back into the broadcast dispatch.
                    try {
                        String id = city.getId();
                        if (!TextUtils.equals(cityId, id)) {
                            cityId = id;
                            // The filter controller is reset before refreshPage sends the new
                            // city's requests.
                            filterController.reset();
                            refreshPage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * Refetches the first page with the current filters after a favourite change, since each
     * cinema's favor value drives the list's first-item expansion.
     */
    private BroadcastReceiver favChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION")) {
                requestCinemaList();
            }
        }
    };

    /**
     * The expected action is rebuilt from the package name at receive time; it matches the filter
     * registered in onCreateView.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String packageName = getActivity().getPackageName();
            if (intent.getAction().equals(packageName + ".LOGIN.ACTION")) {
                requestCinemaList();
            }
        }
    };


    /**
     * Same package-based action scheme as the login receiver; the work goes through onLogout.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String packageName = getActivity().getPackageName();
            if (intent.getAction().equals(packageName + ".LOGOUT.ACTION")) {
                onLogout();
            }
        }
    };

    /**
     * Calls reloadAll rather than refreshPage, so a location update re-requests the banner,
     * filters and list but not the announcement.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals("com.tencent.movieticket.LBS.LOCATION", intent.getAction())) {
                reloadAll();
                if (LBSManager.getInstance().isLocateSuccess()) {
                    locationText.setText(LBSManager.getInstance().getAddress());
                } else {
                    locationText.setText(R.string.cinema_location_fail);
                }
            }
        }

    };

    /**
     * resetFilterState clears all three ids first, so at most one category is active after a
     * selection. Example: picking a brand after an area leaves areaId null and brandId set to the
     * item's label. An "all" item leaves every id null. Any category other than AERA or BRAND is
     * treated as special.
     */
    private void onFilterItemSelected(CinemaFilterItem item) {
        if (item == null) {
            return;
        }

        resetFilterState();

        if (item.category == CinemaFilterCategory.AERA) {
            if (!item.isAll) {
                areaId = item.label;
            }
        } else if (item.category == CinemaFilterCategory.BRAND) {
            if (!item.isAll) {
                brandId = item.label;
            }
        } else {
            if (!item.isAll) {
                specialId = item.label;
            }

        }
    }

    /**
     * Used on first display and on a city change, and by the retry tap on the empty/failure view.
     */
    private void refreshPage() {
        reloadAll();
        requestAnnouncement();
    }

    /**
     * The board is shown only for a successful response with non-empty content; otherwise it is
     * left as it was.
     */
    private void requestAnnouncement() {
        AnnounceParam param = AnnounceParam.create("8", null, null);
        AnnounceRequest request = new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse rsp) {
                if (rsp != null && rsp.isSuccess() && rsp.getInfo() != null) {
                    String content = rsp.getInfo().sContent;
                    if (!TextUtils.isEmpty(content)) {
                        showAnnouncement(content);
                    }
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * A successful response with at least one advertisement rebuilds, fills and shows the banner.
     * A failed status, failed response or empty list hides it.
     */
    private void requestAdBanner() {

        WYADBannerRequest request = new WYADBannerRequest("35",
                cityId);
        ApiManager.getInstance().getAsync(request,
                new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object sender,
                            ApiManager.ErrorStatus status, WYADBannerRequest request,
                            WYADBannerResponse response) {
                        if (status.isSucceed()
                                && response != null
                                && response.isSucceed()) {
                            if (response.advertising != null
                                    && response.advertising.getAdvertisements() != null
                                    && response.advertising.getAdvertisements().size() > 0) {

                                adBanner.rebuild();
                                adBanner.setBanners(response.advertising.getAdvertisements());
                                adBanner.show();

                            } else {
                                adBanner.hide();
                            }
                        } else {
                            adBanner.hide();
                        }

                        return false;
                    }

                });

    }


    /**
     * A failed or null response still calls setFilter, with null, so the controller is told about
     * every outcome rather than only successes.
     */
    private void requestFilters() {
        CinemaFilterRequest request = new CinemaFilterRequest(CinemaFilterParam.create(cityId),
                new IRequestListener<CinemaFilterResponse>() {
                    @Override
                    public void onResult(CinemaFilterResponse rsp) {
                        if (rsp != null && rsp.isSuccess()) {
                            filterController.setFilter(rsp.getFilter());
                        } else {
                            filterController.setFilter((CinemaFilter) null);
                        }
                    }
                });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Zeroes pageNum along with the ids; requestCinemaList, which the filter listener calls next,
     * sets it back to 1 before building its parameters.
     */
    private void resetFilterState() {
        pageNum = 0;

        areaId = null;
        brandId = null;
        specialId = null;
    }

    /**
     * Loads the first page with the current city and filters, replacing the adapter's items.
     */
    private void requestCinemaList() {
        pageNum = 1;
        CinemaListParam param = CinemaListParam.create(cityId);
        param.setPageNum(pageNum);
        param.setAreaId(areaId);
        param.setBrandId(brandId);
        param.setSpecialId(specialId);

        CinemaListRequest request = new CinemaListRequest(param, new IRequestListener<CinemaListResponse>() {
            @Override
            public void onResult(CinemaListResponse rsp) {
                // onDestroyView nulls loadingView, so a response arriving after the view is gone
                // returns here without touching views.
                if (loadingView == null) {
                    return;
                }

                // The loading view is hidden and the pull-refresh indicator completed before the
                // outcome is checked, so both end on every response.
                loadingView.hideAll();
                if (pullRefreshView != null) {
                    pullRefreshView.refreshComplete();
                }

                if (rsp != null && rsp.isSuccess()) {
                    if (rsp.getCinemas() != null && !rsp.getCinemas().isEmpty()) {

                        hideEmptyView();
                        // A non-empty first page re-enables load-more with setLoadState(false,
                        // true), undoing any earlier end-of-list state.
                        pullRefreshView.setLoadState(false, true);

                        List<Cinema> data = rsp.getCinemas();
                        // Set again on arrival, so the next load-more asks for page 2 even if
                        // pageNum changed while this request was in flight.
                        pageNum = 1;

                        // A favourite cinema at the top opens with its showtimes expanded.
                        if (data.size() > 0 && data.get(0).favor > 0) {
                            data.get(0).isOpenSche = true;
                        }
                        adapter.setItems(rsp.getCinemas());
                    } else {
                        // A successful but empty result shows the change-city empty view and
                        // clears the list.
                        showEmptyView();
                        adapter.clearItems();
                    }
                } else {
                    // A failed or null response shows the loading view's empty state, whose click
                    // listener retries with refreshPage.
                    loadingView.showEmpty();
                }

            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Asks for the page after pageNum with the same city and filters, and appends the results to
     * the list.
     */
    private void loadMoreCinemas() {
        CinemaListParam param = CinemaListParam.create(cityId);
        param.setPageNum(pageNum + 1);
        param.setAreaId(areaId);
        param.setBrandId(brandId);
        param.setSpecialId(specialId);

        CinemaListRequest request = new CinemaListRequest(param, new IRequestListener<CinemaListResponse>() {
            @Override
            public void onResult(CinemaListResponse rsp) {
                if (rsp != null && rsp.isSuccess() && rsp.getCinemas() != null) {
                    // An empty page is the only case that passes false as the second setLoadState
                    // argument; failures pass true and leave pageNum alone, so a retry asks for
                    // the same page again.
                    if (rsp.getCinemas().isEmpty()) {
                        pullRefreshView.setLoadState(false, false);
                    } else {
                        pageNum += 1;
                        List<Cinema> data = rsp.getCinemas();
                        pullRefreshView.setLoadState(false, true);
                        adapter.appendItems(data);
                    }
                } else {
                    pullRefreshView.setLoadState(false, true);
                }

            }
        });
        RequestManager.getInstance().submitRequest(request);
    }


    /**
     * The click listener is set on every call, each replacing the last; tapping opens the city
     * list and logs an analytics event.
     */
    private void showEmptyView() {
        rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.to_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityListActivity.start(getActivity());
                TCAgent.onEvent(getActivity(), "1057");
            }
        });
    }

    private void hideEmptyView() {
        rootView.findViewById(R.id.empty).setVisibility(View.GONE);
    }

    /**
     * Refetches the first page, the same work the login receiver does.
     */
    private void onLogout() {
        requestCinemaList();
    }

    /**
     * Looks the board up in rootView, so it needs onCreateView to have run first.
     */
    public void showAnnouncement(String content) {
        BulletinBoardView bulletinBoardView = (BulletinBoardView) rootView.findViewById(R.id.bulletin);
        bulletinBoardView.setText(content);
        bulletinBoardView.setVisibility(View.VISIBLE);
    }


    /**
     * Turns the header's favourite, sort, search and area controls off while the filter popup is
     * open and back on when it closes. It does nothing until setHeaderView has supplied a header.
     */
    public void setFilterEnabled(boolean enabled) {
        if (headerView != null) {
            headerView.findViewById(R.id.header_favor).setClickable(enabled);
            ((ToggleTextView) headerView.findViewById(R.id.header_sort)).setToggleable(enabled);

            headerView.findViewById(R.id.search_layout).setClickable(enabled);
            headerView.findViewById(R.id.header_area).setClickable(enabled);
        }
    }


    /**
     * The three requests are sent independently, and their responses may arrive in any order.
     */
    public void reloadAll() {
        requestAdBanner();
        requestFilters();
        requestCinemaList();
    }


    /**
     * Makes this fragment the click listener for the header's search and area views; onClick
     * routes those ids to the search screen and the filter popup.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;

        headerView.findViewById(R.id.search_layout).setOnClickListener(this);
        headerView.findViewById(R.id.header_area).setOnClickListener(this);
    }

    /**
     * The tracker sends each banner click or show to the external ad report and to an async API
     * request carrying cityId as a string; both listeners ignore the API response. Only clicks
     * also log an analytics event. bindPageListener runs after the tracker is set.
     */
    public void initAdBanner() {
        if (adBanner != null) {
            adBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner banner) {

                    if (banner != null) {
                        ExternalAdReport.reportClicks(banner);

                        TCAgent.onEvent(getContext(), "1054",
                                banner.getId());
                        ApiManager.getInstance().getAsync(new WYADBannerClickRequest(banner.getAdvertisingId(),
                                banner.getUuid(), banner.getMaterialId(), banner.getUrl(), "" + cityId), new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                            @Override
                            public boolean onComplete(Object term, ApiManager.ErrorStatus errorStatus, WYADBannerClickRequest request, WYADBannerResponse response) {
                                return true;
                            }
                        });

                    }
                }

                @Override
                public void onBannerShow(IWYADBanner banner) {
                    if (banner != null) {
                        ExternalAdReport.reportShows(banner);

                        ApiManager.getInstance().getAsync(new WYADBannerShowRequest(banner.getAdvertisingId(),
                                banner.getUuid(), banner.getMaterialId(), "" + cityId), new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                            @Override
                            public boolean onComplete(Object term, ApiManager.ErrorStatus errorStatus, WYADBannerShowRequest request, WYADBannerResponse response) {
                                return true;
                            }
                        });

                    }

                }

            });
            adBanner.bindPageListener();
        }
    }

    /**
     * Counterpart of initAdBanner, called from onDestroyView; it detaches the tracker and page
     * listener.
     */
    public void releaseAdBanner() {
        if (adBanner != null) {
            adBanner.setReportTracker(null);
            adBanner.clearPageListener();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The location line is filled from the current locate result; later updates come from the
        // location receiver.
        if (LBSManager.getInstance().isLocateSuccess()) {
            locationText.setText(LBSManager.getInstance().getAddress());
        } else {
            locationText.setText(R.string.cinema_location_fail);
        }

        refreshPage();
    }

    /**
     * Handles the header's search and area views, registered in setHeaderView, and the locate
     * button registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                CinemasSearchActivity.launch(getActivity());
                break;
            case R.id.header_area:
                filterController.togglePopup(v);

                TCAgent.onEvent(getActivity(), "1053");
                break;
            case R.id.btn_locate:
                // A tap during an ongoing locate is ignored; otherwise the text shows the "begin"
                // string until the location broadcast replaces it with the address or the failure
                // text.
                if (LBSManager.getInstance().isLocating()) {
                    return;
                }
                locationText.setText(R.string.cinema_location_begin);
                LBSManager.getInstance().startLocating(true);

                TCAgent.onEvent(getActivity(), "1056");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the last or default city before the views exist, so the first requests use it.
        if (UIConfigManager.getInstance().getLastCityOrDefault() != null) {
            cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
        }

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cinema_list, container, false);
        rootView = view;
        loadingView = new NetLoadingView(view, R.id.net_loading_layout);
        // The loading view stays up until the first list response hides it.
        loadingView.showLoading();

        filterController = new CinemaFilterController(getActivity(), (ViewGroup) view.findViewById(R.id.filter_layout));
        // A filter change records the selection and then reloads the first page with it.
        filterController.setFilterListener(new CinemaFilterController.IFilterListener() {
            @Override
            public void onFilterChanged(CinemaFilterItem item) {
                if (item != null) {
                    onFilterItemSelected(item);
                    requestCinemaList();
                }
            }
        });

        // The popup's show and dismiss callbacks disable and re-enable the header controls.
        filterController.setOnShowListener(new CinemaFilterPopupController.OnShowListener() {
            @Override
            public void onShow() {
                setFilterEnabled(false);
            }

            @Override
            public void onDismiss2() {
                setFilterEnabled(true);
            }
        });

        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                refreshPage();
            }
        });


        view.findViewById(R.id.btn_locate).setOnClickListener(this);
        view.findViewById(R.id.layout_search_cinema).setOnClickListener(this);
        locationText = (TextView) view.findViewById(R.id.location);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from listView's adapter, which counts header rows in its
                // positions. addHeaderView(header) stores null data for the header, so tapping it
                // yields null and is skipped.
                Cinema item = (Cinema) listView.getAdapter().getItem(position);
                if (item != null) {
                    CinemaDetailActivity.start(getActivity(), item.cinema_name, item.cinema_no);

                    Map<String, Object> obj = new HashMap<String, Object>();
                    obj.put("discount", item.discount_des);
                    obj.put("distance", item.distance);
                    obj.put("isCollection", item.favor > 0);
                    obj.put("name", item.cinema_name);
                    // The reported position subtracts the header count. Example: with one header,
                    // the first cinema is at position 1 and is reported as "0".
                    TCAgent.onEvent(getActivity(), "1055", "" + (position - listView.getHeaderViewsCount()), obj);
                }
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_cinema_list, null);
        adBanner = new HomeADBanner(getActivity(), (RelativeLayout) header.findViewById(R.id.ad_layout));
        // addHeaderView runs before setAdapter, which older Android versions require.
        listView.addHeaderView(header);

        initAdBanner();
        adapter = new CinemaListAdapter(getActivity(), cityId);

        pullRefreshView = (WYPullRefreshMoreView) view.findViewById(R.id.pull_refresh);
        // Pull-to-refresh reloads the first page, and load-more fetches the page after pageNum.
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout view) {
                requestCinemaList();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout view) {
                loadMoreCinemas();
            }
        });

        listView.setAdapter(adapter);

        bottomButtonTwo = view.findViewById(R.id.import_movie_mode);
        bottomButtonTwo.setOnClickListener(this);
        bottomButtonOne = view.findViewById(R.id.import_cinema_mode);
        bottomButtonOne.setOnClickListener(this);

        // The receivers registered here are all unregistered in onDestroyView, so they live as
        // long as the view.
        broadcastManager.registerReceiver(cityChangeReceiver,
                new IntentFilter("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));

        broadcastManager.registerReceiver(favChangeReceiver,
                new IntentFilter("com.tencent.movieticket.CINEMA_DETAIL.FAV_CHANGE_ACTION"));

        broadcastManager.registerReceiver(locationReceiver,
                new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));

        // Login and logout actions are prefixed with the package name, matching the checks in
        // their receivers.
        String packageName = getActivity().getPackageName();
        broadcastManager.registerReceiver(loginReceiver,
                new IntentFilter(packageName + ".LOGIN.ACTION"));

        broadcastManager.registerReceiver(logoutReceiver,
                new IntentFilter(packageName + ".LOGOUT.ACTION"));

        return view;
    }


    @Override
    public void onDestroyView() {
        // Each unregister has its own try block, so a failure on one receiver does not stop the
        // rest.
        try {
            broadcastManager.unregisterReceiver(locationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            broadcastManager.unregisterReceiver(cityChangeReceiver);
        } catch (Exception e) {
        }


        try {
            broadcastManager.unregisterReceiver(favChangeReceiver);
        } catch (Exception e) {
        }


        try {
            broadcastManager.unregisterReceiver(loginReceiver);
        } catch (Exception e) {
        }

        try {
            broadcastManager.unregisterReceiver(logoutReceiver);
        } catch (Exception e) {
        }

        // The banner's tracker and page listener are released before the view is torn down.
        releaseAdBanner();

        super.onDestroyView();
        // Nulled after super.onDestroyView so that pending first-page callbacks return early.
        loadingView = null;
    }

    @Override
    public void onResume() {
        // Adds no work beyond the base class; data is loaded from onActivityCreated and the
        // broadcasts.
        super.onResume();

    }



}
