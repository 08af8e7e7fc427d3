/*
 * Builds the mall tab page: a pull-to-refresh layout holding an ad banner, a bulletin board, fixed
 * category shortcuts and a container filled with entries from two store requests. loadData is the
 * shared refresh path, called on first visibility, view recreation, pull-to-refresh and the retry
 * button. It fires the IP, banner and announcement requests together, and the IP callback then
 * starts the type request. The field ipInfos doubles as the loaded flag: it stays null until an IP
 * response succeeds, which is what limits setUserVisibleHint to loading once. loadData's callbacks
 * read the views that onCreateView looks up.
 */
package com.tencent.movieticket.business.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.business.data.IWYADBanner;
import com.tencent.movieticket.business.data.MallIPinfo;
import com.tencent.movieticket.business.data.MallTypeInfo;
import com.tencent.movieticket.business.homepage.HomeADBanner;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.business.view.MallMainTypeView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.StoreGetIPRequest;
import com.tencent.movieticket.net.bean.StoreGetIPResponse;
import com.tencent.movieticket.net.bean.StoreGetTypeRequest;
import com.tencent.movieticket.net.bean.StoreGetTypeResponse;
import com.tencent.movieticket.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.net.bean.WYADBannerRequest;
import com.tencent.movieticket.net.bean.WYADBannerResponse;
import com.tencent.movieticket.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城主页
 */

public class MallMainFragment extends BaseFragment {

    // ui
    NetLoadingView loadingView = null;
    WYPullRefreshMoreView pullRefreshView;

    /**
     * Null until the first successful IP response; setUserVisibleHint keeps calling loadData while
     * it stays null, and onCreateView reloads only once it is set.
     */
    List<MallIPinfo> ipInfos; // 商城IP
    /**
     * Replaced by each successful type response; the views are built from it once and it is not
     * read again in this class.
     */
    List<MallTypeInfo> typeInfos; // 商品分类
    /**
     * Created in onCreateView with a tracker whose callbacks send click and exposure reports; the
     * banner callback in loadData resets, fills, shows or hides it.
     */
    HomeADBanner adBanner;

    private BulletinBoardView bulletinBoard;
    private LinearLayout bannerContainer;
    private ImageView searchButton;
    LinearLayout typeContainer;
    private RelativeLayout category8Layout;
    private RelativeLayout category6Layout;
    private RelativeLayout category7Layout;
    private RelativeLayout category9Layout;
    private TextView allGoodsButton;
    /**
     * Inflated only on the first onCreateView and reused afterwards, so a recreated view keeps its
     * earlier children, while the loading view, listeners and lookups are rebuilt on each call.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the page name before trackFragment registers the fragment with GrowingIO.
        GrowingIO.getInstance().setPageName(this, "MallList");
        GrowingIO.getInstance().trackFragment(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_mall_main, container, false);
        }
        // init-loading
        loadingView = new NetLoadingView(rootView, R.id.tag_loading_fl);
        loadingView.showLoading();
        // Data already present means the view is being recreated, so it refreshes at once; on
        // first creation the load comes from setUserVisibleHint when the tab becomes visible.
        if (ipInfos != null) {
            loadData();
        }
        // Retry shows the spinner again and reruns the whole load, not just the request that
        // failed.
        loadingView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadData();
            }
        });
        // 下拉刷新
        pullRefreshView = (WYPullRefreshMoreView) rootView.findViewById(R.id.pull_refresh_view);
        // Pull-to-refresh reruns loadData, and the IP callback ends the refresh animation;
        // load-more does nothing.
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onPullRefresh(PullRefreshMoreFrameLayout v) {
                loadData();
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout v) {

            }
        });

        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        adBanner = new HomeADBanner(getActivity(), bannerContainer,new HomeADBanner.BannerReportTracker(){

            @Override
            public void onBannerClicked(IWYADBanner banner) {

                if(null != banner) {

                    // Logs the click with the banner id before the click report is sent; the
                    // report's response is ignored, as the listener does no work.
                    TCAgent.onEvent(getContext(), "8002", banner.getId());

                    ApiManager.getInstance().getAsync(
                            new WYADBannerClickRequest(banner.getId(), banner.getUuid(),
                                    banner.getMaterialId(), banner.getUrl(), ""),
                            new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {

                                @Override
                                public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                                          WYADBannerClickRequest req, WYADBannerResponse resp) {

                                    return true;
                                }

                            });
                }

            }

            @Override
            public boolean shouldReport() {

                // True only while the fragment is shown and is the visible tab, so the banner is
                // told not to report while the mall tab is off screen.
                return isVisible() && getUserVisibleHint();

            }

            @Override
            public void onBannerExposed(IWYADBanner banner) {

                if(null != banner) {

                    // Sends an exposure report for each exposed banner; as with clicks, the result
                    // is not examined.
                    ApiManager.getInstance().getAsync(
                            new WYADBannerShowRequest(banner.getId(), banner.getUuid(),
                                    banner.getMaterialId(), ""),
                            new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {

                                @Override
                                public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                                          WYADBannerShowRequest req, WYADBannerResponse resp) {

                                    return true;
                                }

                            });
                }

            }
        });

        searchButton = (ImageView)rootView.findViewById(R.id.search);
        typeContainer = (LinearLayout)rootView.findViewById(R.id.category_container);
        category8Layout = (RelativeLayout)rootView.findViewById(R.id.category_8);
        category6Layout = (RelativeLayout)rootView.findViewById(R.id.category_6);
        category7Layout = (RelativeLayout)rootView.findViewById(R.id.category_7);
        category9Layout = (RelativeLayout)rootView.findViewById(R.id.category_9);
        // All six shortcuts share one listener that switches on the view id.
        category8Layout.setOnClickListener(clickListener);
        category6Layout.setOnClickListener(clickListener);
        category7Layout.setOnClickListener(clickListener);
        category9Layout.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        allGoodsButton = (TextView)rootView.findViewById(R.id.all_goods);
        allGoodsButton.setOnClickListener(clickListener);

        bulletinBoard = (BulletinBoardView)rootView.findViewById(R.id.bulletin_board);
        return rootView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each category shortcut logs the same event with its number as the label, then
                // opens the list with 0 as the first id and that number as the second; e.g.
                // category_6 logs label "6" and calls startWithIds(activity, 0, 6).
                case R.id.category_8:
                    TCAgent.onEvent(getActivity(),"8003","8");

                    MallListActivity.startWithIds(getActivity(),0,8);
                    break;
                case R.id.category_6:
                    TCAgent.onEvent(getActivity(),"8003","6");

                    MallListActivity.startWithIds(getActivity(),0,6);
                    break;
                case R.id.category_7:
                    TCAgent.onEvent(getActivity(),"8003","7");

                    MallListActivity.startWithIds(getActivity(),0,7);
                    break;
                case R.id.category_9:
                    TCAgent.onEvent(getActivity(),"8003","9");

                    MallListActivity.startWithIds(getActivity(),0,9);
                    break;
                // Search logs its own event, with no label, and opens the search screen.
                case R.id.search:
                    TCAgent.onEvent(getActivity(),"8001");

                    SearchGoodsActivity.start(getActivity());
                    break;

                // All goods opens the list through start, passing no ids.
                case R.id.all_goods:
                    TCAgent.onEvent(getActivity(),"8007");

                    MallListActivity.start(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean visible) {

        super.setUserVisibleHint(visible);

        // Logs this event on every call, for both showing and hiding the tab, before visibility is
        // checked.
        TCAgent.onEvent(getActivity(),"8000");

        if (visible) {
            // loaddata
            if (ipInfos == null) {
                loadData();
            }
        }
    }

    // 数据请求
    final void loadData() {

        // 商城IP
        ApiManager.getInstance().getAsync(new StoreGetIPRequest(),
                new ApiManager.ApiListener<StoreGetIPRequest, StoreGetIPResponse>() {

                    @Override
                    public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                              StoreGetIPRequest req, StoreGetIPResponse resp) {

                        // Hides the spinner and ends any pull-to-refresh on every response, before
                        // the activity check; a failure shows the error view again below.
                        loadingView.hideLoading();
                        if (pullRefreshView != null) {
                            pullRefreshView.refreshComplete();
                        }

                        // The fragment may have been detached while the request ran; without an
                        // activity no views can be built, so the response is dropped.
                        if (getActivity() == null) {
                            return false;
                        }

                        // The type request starts only after the IP response arrives, whether it
                        // succeeded or failed. Its views are added to the same container, which
                        // is cleared here first.
                        typeContainer.removeAllViews();
                        loadTypes();    // 商品分类

                        // On success the list replaces ipInfos and each entry gets a
                        // MallMainTypeView, the same view class used for type entries.
                        if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
                            ipInfos = resp.Result.Data;

                            final int count = ipInfos.size();
                            for (int i = 0; i < count; ++i) {
                                MallMainTypeView typeView = new MallMainTypeView(getActivity());
                                typeView.setData(ipInfos.get(i));
                                typeContainer.addView(typeView);
                            }

                        } else {
                            // Shows the error view with its retry button; ipInfos keeps whatever
                            // value it had before.
                            loadingView.showErrorWithoutMessage();
                        }
                        return false;
                    }

                });

        // The banner request uses a fixed code and the current city id, so the banners follow the
        // selected city.
        WYADBannerRequest bannerreq = new WYADBannerRequest("147", AppPreference.getInstance().getCity().getId());
        ApiManager.getInstance().getAsync(bannerreq,
                new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {

                    @Override
                    public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                              WYADBannerRequest req, WYADBannerResponse resp) {

                        // Needs both a successful status and a non-null body; the banner is reset
                        // before its list is checked, so an empty result hides a banner already
                        // cleared.
                        if (status.isSucceed() && resp != null) {
                            adBanner.resetBanner();
                            if (resp.advertising != null && resp.advertising.getAdvertisements() != null
                                    && resp.advertising.getAdvertisements().size() > 0) {
                                adBanner.show();
                                adBanner.setBanners(resp.advertising.getAdvertisements());

                                // Collects each advertisement title in list order for GrowingIO
                                // banner tracking; e.g. two ads give a list of two titles.
                                List<String> imagesUrls = new ArrayList<String>();
                                for(int i=0;i<resp.advertising.getAdvertisements().size();i++) {
                                    imagesUrls.add(resp.advertising.getAdvertisements().get(i).getTitle());
                                }
                                GrowingIO.getInstance().trackBanner(adBanner.getViewPager(), imagesUrls);
                            } else {
                                adBanner.hide();
                            }
                        } else {
                            // A failed request hides the banner instead of leaving old content
                            // visible.
                            adBanner.hide();
                        }
                        return false;
                    }

                });

        // 系统公告
        loadAnnouncement();
    }

    // 商品分类
    final void loadTypes() {

        // Unlike the IP request, a failure here leaves the spinner, error view and refresh state
        // untouched.
        ApiManager.getInstance().getAsync(new StoreGetTypeRequest(),
                new ApiManager.ApiListener<StoreGetTypeRequest, StoreGetTypeResponse>() {

                    @Override
                    public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                              StoreGetTypeRequest req, StoreGetTypeResponse resp) {

                        if (getActivity() == null) {
                            return false;
                        }

                        // When loading types fails, no type views are added.
                        if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
                            // Type entries are appended after clearing was done by the IP
                            // callback, so the container holds IP and type entries together; e.g.
                            // two IP and four type entries give six views.
                            typeInfos = resp.Result.Data;

                            final int count = typeInfos.size();

                            for (int i = 0; i < count; ++i) {

                                MallMainTypeView typeView = new MallMainTypeView(getActivity());
                                typeView.setData(typeInfos.get(i));
                                typeContainer.addView(typeView);
                            }
                        }

                        return false;
                    }

                });
    }

    public void loadAnnouncement() {

        AnnounceRequest req = new AnnounceRequest();
        // Asks for announcements at position 20; the number is passed to the request as is.
        req.setPosition(20);

        ApiManager.getInstance().getAsync(req,
                new ApiManager.ApiListener<AnnounceRequest, AnnounceResponse>() {

                    @Override
                    public boolean onComplete(Object target, ApiManager.ErrorStatus status,
                                              AnnounceRequest req, AnnounceResponse resp) {

                        // All four checks must pass: transport status, a non-null body, the body's
                        // own success flag and its data.
                        if (status.isSucceed()
                                && resp != null
                                && resp.isSucceed()
                                && resp.data != null) {

                            String announcement = resp.data.sContent;

                            // The announcement is shown only when StringUtils.a returns false for
                            // it; otherwise the board keeps its current text.
                            if (!StringUtils.a(announcement)) {
                                showAnnouncement(announcement);
                            }

                        }

                        return false;
                    }

                });
    }

    public void showAnnouncement(String content) {

        // bulletinBoard is set only in onCreateView, so content arriving before then is dropped.
        if (null != bulletinBoard) {
            bulletinBoard.setText(content);
            bulletinBoard.startScroll();
        }
    }

}
