/*
 * Builds the mall home page: four category entries, a search icon, an all-goods button, an ad
 * banner, a scrolling bulletin and a container of IP and goods-type sections. onCreateView wires
 * the views, then requestMallData fetches the IPs, the banner and the announcement in parallel.
 * The IP reply triggers the goods-type fetch, and both replies rebuild the section container with
 * IP views first. Pull-to-refresh and the empty-state click rerun the same load. Banner shows and
 * clicks are reported externally and to the server.
 */
package com.tencent.movieticket.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.StoreGetIPRequest;
import com.tencent.movieticket.base.net.bean.StoreGetIPResponse;
import com.tencent.movieticket.base.net.bean.StoreGetTypeRequest;
import com.tencent.movieticket.base.net.bean.StoreGetTypeResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.List;

public class MallFragment extends BaseFragment {

    /**
     * Created in onCreateView; the IP callback hides it or shows the empty state, and a click on
     * the empty state retries the load.
     */
    private NetLoadingView loadingView = null;
    private ImageView searchIcon;
    private RelativeLayout category8Layout;
    private RelativeLayout category6Layout;
    private RelativeLayout category7Layout;
    private RelativeLayout category9Layout;
    private TextView allGoodsButton;
    /**
     * Last IP list received successfully; a failed refresh keeps the old list, and the type
     * callback still redraws it.
     */
    private List<MallIPinfo> ipInfos;
    private List<MallTypeInfo> typeInfos;
    /**
     * Holds the IP views followed by the goods-type views; both callbacks clear and refill it.
     */
    private LinearLayout typeContainer;
    private BulletinBoardView bulletinBoard;
    /**
     * Built over adContainer in onCreateView; the banner callback and the tracker both use it.
     */
    private HomeADBanner adBanner;
    private LinearLayout adContainer;
    /**
     * May be null before onCreateView, hence the check in the IP callback.
     */
    private WYPullRefreshMoreView refreshView;

    public static MallFragment newInstance() {
        MallFragment fragment = new MallFragment();
        return fragment;
    }

    /**
     * Each category entry passes 0 and its category number to MallListActivity and reports the
     * same number as a string; all-goods and search open their own pages.
     */
    View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.category_xz8_layout:
                    MallReport.reportMallFilter("8");
                    MallListActivity.startWithIpOrType(getActivity(), 0, 8);
                    break;
                case R.id.category_guobao_layout:
                    MallReport.reportMallFilter("6");
                    MallListActivity.startWithIpOrType(getActivity(), 0, 6);
                    break;
                case R.id.category_gongganji_layout:
                    MallReport.reportMallFilter("7");
                    MallListActivity.startWithIpOrType(getActivity(), 0, 7);
                    break;
                case R.id.category_chest_layout:
                    MallReport.reportMallFilter("9");
                    MallListActivity.startWithIpOrType(getActivity(), 0, 9);
                    break;
                case R.id.all_goods:
                    MallReport.reportMallBack();
                    MallListActivity.start(getActivity());
                    break;
                case R.id.mall_search:
                    MallReport.reportMallRefresh();
                    SearchGoodsActivity.start(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts three independent requests, for the IP list, the ad banner and the announcement; the
     * goods types follow from the IP callback.
     */
    private void requestMallData() {
        final StoreGetIPRequest ipRequest = new StoreGetIPRequest();
        ApiManager.getInstance().getAsync(ipRequest, new ApiManager.ApiListener<StoreGetIPRequest, StoreGetIPResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, StoreGetIPRequest request, StoreGetIPResponse response) {
                // Replies can arrive after the fragment is gone, and touching views then would act
                // on a dead page.
                if (isPageDestroyed()) {
                    // already destroyed
                    return false;
                }

                // Loading and refresh state end on any reply, whether it succeeded or not.
                loadingView.hideAll();
                if(refreshView != null){
                    refreshView.refreshComplete();
                }
                // Goods types are fetched after every IP reply, including failed ones, so a failed
                // IP load can still add type sections while the empty state is shown.
                requestGoodsTypes();

                // Success needs a non-null reply, its success flag and a non-null data list; an
                // empty list still clears the container and adds no IP views.
                if (response != null && response.isSucceed() && response.Result.Data != null) {
                    ipInfos = response.Result.Data;
                    // Views from an earlier load are removed here, and again when the goods
                    // types arrive.
                    typeContainer.removeAllViews();
                    addIpViews();

                }else{
                    // A failed reply, or one without data, leaves ipInfos and the existing views
                    // untouched.
                    loadingView.showEmpty();
                }

                return false;
            }
        });

        // The banner request sends "147" together with the id of the last selected or default
        // city.
        final WYADBannerRequest bannerRequest = new WYADBannerRequest(
                "147", UIConfigManager.getInstance().getLastCityOrDefault().getId());
        ApiManager.getInstance().getAsync(bannerRequest, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerRequest request, WYADBannerResponse response) {
                // A failed request leaves the banner as it was; only a successful reply rebuilds
                // or hides it.
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    if (response.advertising != null
                            && response.advertising.getAdvertisements() != null
                            && response.advertising.getAdvertisements().size() > 0) {
                        adBanner.rebuild();
                        adBanner.setBanners(response.advertising.getAdvertisements());
                        adBanner.show();
                    } else {
                        // A successful reply with no advertisements hides the banner.
                        adBanner.hide();
                    }
                }
                return false;
            }
        });

        requestAnnouncement();
    }

    /** One MallMainTypeView per IP, appended to the type container. */
    private void addIpViews() {
        // Requires ipInfos to be non-null; it appends without clearing, so callers clear
        // typeContainer first.
        int typeCount = ipInfos.size();
        for (int i=0; i<typeCount; i++) {
            MallMainTypeView tv = new MallMainTypeView(getActivity());
            tv.setData(ipInfos.get(i));
            typeContainer.addView(tv);
        }
    }

    /**
     * 请求商城列表
     */
    private void requestGoodsTypes() {
        final StoreGetTypeRequest typeRequest = new StoreGetTypeRequest();
        ApiManager.getInstance().getAsync(typeRequest, new ApiManager.ApiListener<StoreGetTypeRequest, StoreGetTypeResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, StoreGetTypeRequest request, StoreGetTypeResponse response) {
                if (isPageDestroyed()) {
                    // already destroyed
                    return false;
                }

                // A failed types reply leaves the container as the IP callback built it.
                if (response != null && response.isSucceed() && response.Result.Data != null) {
                    typeInfos = response.Result.Data;
                    // The container is rebuilt from the current IP list first.
                    typeContainer.removeAllViews();
                    // ipInfos is still null when no IP reply has succeeded yet, for example on a
                    // first load whose IP request failed.
                    if (ipInfos != null) {
                        addIpViews();
                    }
                    int typeCount = typeInfos.size();
                    // One MallMainTypeView per type, appended after the IP views.
                    for (int i=0; i<typeCount; i++) {
                        MallMainTypeView tv = new MallMainTypeView(getActivity());
                        tv.setData(typeInfos.get(i));
                        typeContainer.addView(tv);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Does nothing until onCreateView has found the board.
     */
    public void showBulletin(String content) {
        if (bulletinBoard != null) {
            bulletinBoard.setText(content);
            bulletinBoard.startScroll();
        }
    }

    public void requestAnnouncement() {
        // The announcement is requested with "20" and two nulls and goes through RequestManager,
        // apart from the ApiManager calls.
        AnnounceParam announceParam = AnnounceParam.create("20", null, null);
        AnnounceRequest request = new AnnounceRequest(announceParam, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse response) {
                // A null, failed or info-less reply leaves the bulletin as it was, and so does
                // empty content.
                if (response == null || !response.isSuccess() || response.getInfo() == null) {
                    return;
                }
                String content = response.getInfo().sContent;
                if (!TextUtils.isEmpty(content)) {
                    showBulletin(content);
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Must run after onCreateView creates adBanner; otherwise no tracker is set.
     */
    public void bindAdBannerTracker() {
        if (adBanner != null) {
            adBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner adBanner) {
                    // Inside this listener adBanner is the parameter, which shadows the fragment's
                    // field of the same name.
                    if (adBanner == null) {
                        return;
                    }

                    // A click is reported externally, to MallReport with the banner id, and to the
                    // server.
                    ExternalAdReport.reportClicks(adBanner);
                    MallReport.reportMallSearch(adBanner.getId());

                    final WYADBannerClickRequest clickRequest = new WYADBannerClickRequest(adBanner.getId(),
                            adBanner.getUuid(), adBanner.getMaterialId(), adBanner.getUrl(), "");
                    // The click request's callback ignores the reply and only returns true.
                    ApiManager.getInstance().getAsync(clickRequest, new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                        @Override
                        public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerClickRequest request, WYADBannerResponse response) {
                            return true;
                        }
                    });
                }

                @Override
                public void onBannerShow(IWYADBanner adBanner) {
                    if (adBanner == null) {
                        return;
                    }

                    // A show is reported externally and to the server, but not to MallReport.
                    ExternalAdReport.reportShows(adBanner);

                    final WYADBannerShowRequest showRequest = new WYADBannerShowRequest(adBanner.getId(),
                            adBanner.getUuid(), adBanner.getMaterialId(), "");
                    ApiManager.getInstance().getAsync(showRequest, new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                        @Override
                        public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerShowRequest request, WYADBannerResponse response) {
                            return true;
                        }
                    });
                }
            });
            adBanner.bindPageListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);

        //初始化加载
        loadingView = new NetLoadingView(view, R.id.mall_loading_error);
        // The page stays in the loading state until the IP reply arrives.
        loadingView.showLoading();
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A retry from the empty state shows loading again and reruns the full load,
                // including the banner and the announcement.
                loadingView.showLoading();
                requestMallData();
            }
        });

        //下拉刷新相关
        refreshView = (WYPullRefreshMoreView) view.findViewById(R.id.mall_refresh_view);
        refreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout view) {
                // Refresh reloads everything; the IP callback calls refreshComplete to end it.
                requestMallData();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout view) {

            }
        });

        //广告区域
        adContainer = (LinearLayout) view.findViewById(R.id.mall_ad_container);
        // adBanner must exist before requestMallData, whose banner callback uses it, and before
        // bindAdBannerTracker.
        adBanner = new HomeADBanner(getActivity(), adContainer);

        //搜索图标
        searchIcon = (ImageView) view.findViewById(R.id.mall_search);

        //IP动态显示
        typeContainer = (LinearLayout) view.findViewById(R.id.goods_type_container);

        //4个入口
        category8Layout = (RelativeLayout) view.findViewById(R.id.category_xz8_layout);
        category6Layout = (RelativeLayout) view.findViewById(R.id.category_guobao_layout);
        category7Layout = (RelativeLayout) view.findViewById(R.id.category_gongganji_layout);
        category9Layout = (RelativeLayout) view.findViewById(R.id.category_chest_layout);

        // All four entries, search and all-goods share entryClickListener, which dispatches on the
        // view id.
        category8Layout.setOnClickListener(entryClickListener);
        category6Layout.setOnClickListener(entryClickListener);
        category7Layout.setOnClickListener(entryClickListener);
        category9Layout.setOnClickListener(entryClickListener);
        searchIcon.setOnClickListener(entryClickListener);

        //全部商品按钮
        allGoodsButton = (TextView) view.findViewById(R.id.all_goods);
        allGoodsButton.setOnClickListener(entryClickListener);

        //跑马灯
        bulletinBoard = (BulletinBoardView) view.findViewById(R.id.bulletin_board);

        // The back button finishes the host activity only while the fragment is still attached.
        view.findViewById(R.id.mall_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        // Called last, once every view that the callbacks touch has been found.
        requestMallData();
        bindAdBannerTracker();
        // report
        MallReport.reportMallOpen();

        return view;
    }
}
