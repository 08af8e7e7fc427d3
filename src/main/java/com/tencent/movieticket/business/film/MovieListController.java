/*
 * Drives one movie list screen: it loads paged movies for a city into a ListView adapter and fills
 * the list header with a top ad carousel, a bottom ad carousel, and a fallback promotion image. It
 * also merges two separately requested in-list ad sets into the adapter. loadMovies starts the
 * movie page, both banner requests and both in-list ad requests together, and each asynchronous
 * callback updates only its own views. The page field is shared: reload and pull-to-refresh reset
 * it to 1, load-more increments it, and the movie response handler reads it when the reply
 * arrives. The two in-list ad replies can arrive in either order; the adapter gets their merged
 * list only after both have arrived. startBanners and stopBanners attach and detach the carousel
 * report trackers and page listeners.
 */
package com.tencent.movieticket.business.film;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.ApiManager.ApiListener;
import com.tencent.movieticket.base.net.ApiManager.ErrorStatus;
import com.tencent.movieticket.base.net.bean.MovieListPageRequest;
import com.tencent.movieticket.base.net.bean.MovieListPageResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Movie;
import com.tencent.movieticket.business.film.adapter.MovieListAdapter;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.filmdetail.biz.BizHelper;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.network.live.Live;
import com.tencent.movieticket.film.network.live.LiveEnterParam;
import com.tencent.movieticket.film.network.live.LiveEnterRequest;
import com.tencent.movieticket.film.network.live.LiveEnterResponse;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.WebViewActivity;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's poster and buy click listener, and as a login verification callback
 * registered in the constructor.
 */
public class MovieListController implements MovieListAdapter.CustomBtnClickListener, ILoginVerify {

    private Activity activity;
    private Type type;
    private WYPullRefreshMoreView pullRefreshView;
    private NetLoadingView loadingView;
    private ListView listView;
    /**
     * data loaded flag
     */
    private boolean dataLoaded = false;
    /**
     * One-based page number for the next movie request. It is reset to 1 by reload and
     * pull-to-refresh, and incremented by load-more before that page is requested.
     */
    private int page = 1;
    private MovieListAdapter adapter;

    /**
     * Action held until login verification ends. onVerified runs it once on success and then
     * clears it, and onCancel drops it.
     */
    private Runnable pendingAction;

    private View headerView;
    private RelativeLayout bannerContainer;
    private final HomeADBanner topBanner;

    private View bannerView;
    private ImageView bannerImage;
    private final HomeADBanner bottomBanner;

    /**
     * Merged in-list ads for the current round. It is null after a reset until the first reply
     * creates it.
     */
    private List<Advertisement> infomercials;

    /**
     * Set once the primary in-list ad reply has arrived, whatever its outcome.
     */
    private boolean firstInfomercialReady = false;

    /**
     * Set once the secondary in-list ad reply has arrived, whatever its outcome.
     */
    private boolean secondInfomercialReady = false;

    /**
     * Set when the primary reply has contributed an ad in this round.
     */
    private boolean hasPrimaryInfomercial = false;

    /**
     * Fetches one page of movies for the given id and applies the result to the adapter and the
     * pull view. The page number is read twice: when the request is built and again when the reply
     * is handled.
     */
    private void requestMoviePage(final String id) {
        MovieListPageRequest request = new MovieListPageRequest(id, page);
        ApiManager.getInstance().getAsync(request, new ApiListener<MovieListPageRequest, MovieListPageResponse>() {
            @Override
            public boolean onComplete(Object tag, ErrorStatus status, MovieListPageRequest request,
                    MovieListPageResponse response) {
                // Clears any spinner or error view first, so a retry's loading state goes away
                // whatever the outcome.
                if (loadingView.isAnyShown()) {
                    loadingView.hideAll();
                }
                // Ends the pull indicator in every case, including replies to load-more.
                pullRefreshView.refreshComplete();
                if (status.isSucceed() && response != null) {
                    if (response.data != null && response.data.list != null) {
                        if (response.data.list.size() > 0) {
                            // Page 1 replaces the rows rather than appending, so a refresh does
                            // not duplicate them. For example, page=1 clears and then adds with
                            // true, while page=3 appends with false.
                            if (page == 1) {
                                adapter.clearMovies();
                            }
                            adapter.addMovies(response.data.list, 1 == page);
                            pullRefreshView.loadMoreComplete(false, true);
                        } else {
                            // An empty first page counts as an error. An empty later page means
                            // the end of the list, so load-more is closed and a toast is shown.
                            if (page == 1) {
                                loadingView.showErrorWithoutMessage();
                            } else {
                                pullRefreshView.loadMoreComplete(false, false);
                                ToastAlone.show(MovieListController.this.activity, R.string.push_loadmore_no_more_data,
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // Null data or a null list only shows the error view on page 1; on a later
                        // page the rows stay as they are.
                        if (page == 1) {
                            loadingView.showErrorWithoutMessage();
                        }
                    }
                } else {
                    // A failed request or null reply shows the empty view. Its click listener, set
                    // in initView, clears the rows and reloads.
                    loadingView.showEmpty();
                }
                return false;
            }
        });
    }

    /**
     * Shows the fallback promotion image and links it to a URL.
     */
    private void showPromotionBanner(String imgUrl, final String url) {
        // An empty image URL hides the view.
        if (TextUtils.isEmpty(imgUrl)) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, bannerImage);
        }

        // With an empty link, the image is hidden even if one was loaded, and no click listener is
        // attached.
        if (!TextUtils.isEmpty(url)) {
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The URL is offered to UrlHandler first. A web view opens with an Event
                    // carrying the URL only when handleUrl returns false.
                    if (!UrlHandler.handleUrl(activity, url)) {
                        Event event = new Event();
                        event.setUrl(url);

                        WebViewActivity.launch(activity, event, null);
                    }
                }
            });
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Merges one slot's ads into infomercials so the result does not depend on which reply comes
     * first. The primary slot contributes only its first ad and always ends up at the head.
     * Example A: the secondary [B1,B2] arrives first, giving [B1,B2], and then primary [P1,P2]
     * gives [P1,B1,B2]. Example B: the primary arrives first, giving [P1], and then the secondary
     * appends to give [P1,B1,B2].
     */
    private synchronized void addAdvertisements(List<Advertisement> list, boolean isPrimaryData) {
        boolean isListValid = false;

        // Created lazily because resetInfomercialState sets it to null at the start of each round.
        if (infomercials == null) {
            infomercials = new ArrayList<Advertisement>();
        }

        // A null or empty list still passes through the branches below, so clearing happens but
        // nothing is added.
        isListValid = list != null && list.size() > 0;

        if (isPrimaryData) {

            // Clears only while the other slot has not been stored yet, so the secondary slot's
            // ads already gathered in this round are never dropped.
            if (!secondInfomercialReady) {
                infomercials.clear();
            }

            if (isListValid) {
                if (secondInfomercialReady) {
                    // Inserts at index 0 so the primary ad leads even when it arrives second.
                    infomercials.add(0, list.get(0));
                } else {
                    infomercials.add(list.get(0));
                }

                hasPrimaryInfomercial = true;
            }
        } else {

            // Same rule as the primary branch: the primary ad is kept if it is already stored.
            if (!firstInfomercialReady) {
                infomercials.clear();
            }

            if (isListValid) {
                // Unlike the primary slot, every ad in this reply is kept.
                infomercials.addAll(list);
            }
        }
    }

    /**
     * Marks one slot as arrived, and once both have arrived, pushes the merged result to the
     * adapter. It is synchronized with addAdvertisements, so flags and list change under the same
     * lock.
     */
    private synchronized void onInfomercialReady(boolean isPrimaryData) {

        if (isPrimaryData) {
            firstInfomercialReady = true;
        } else {
            secondInfomercialReady = true;
        }

        // Only the second arrival passes this check. The first arrival just records its flag.
        if (firstInfomercialReady && secondInfomercialReady) {
            WYLogger.log("infomercial", "all infomercial have received, will check infomercial data");

            if (infomercials == null || infomercials.isEmpty()) {
                WYLogger.log("infomercial", "all infomercial have received, but data is empty");

                //无数据则清空列表中的广告
                adapter.setAdvertisements((List<Advertisement>) null);
            } else {
                // size is used for the log message only.
                final int size = infomercials.size();
                WYLogger.log("infomercial", "all infomercial have received, will update ui, size=" + size);

                List<Advertisement> list = infomercials.subList(0, size);
                // The whole merged list is handed over: primary ad first, then the secondary
                // slot's ads.
                adapter.setAdvertisements(infomercials);
            }
        }
    }

    /**
     * Opens the film detail screen. The id is converted to text by string concatenation, and a
     * null movie is ignored.
     */
    private void openMovieDetail(Movie movie) {
        if (movie == null)
            return;

        FilmDetailActivity.start(activity, movie.id + "");
    }

    /**
     * Logs the click and then chooses the screen by prevue_status. A value of 1 opens the trailer
     * screen; any other value opens the detail screen.
     */
    @Override
    public void onPosterClick(final Movie movie) {
        TCAgent.onEvent(activity, "CLICK_FILM_LIST_RELEASE_ITEM", movie.name);
        if (movie.prevue_status != 1) {
            openMovieDetail(movie);
        } else {
            TrailerActivity.start(activity, String.valueOf(movie.id));
        }
    }

    /**
     * Records one of two analytics events depending on the prevue flag, then opens the cinema list
     * for the movie in either case.
     */
    @Override
    public void onBuyClick(Movie movie, boolean prevue) {
        if (prevue) {
            TCAgent.onEvent(activity, "1099", movie.name);
        } else {
            TCAgent.onEvent(activity, "1100", movie.name);
        }
        FilmCinemasActivity.startWithMovie(activity, movie);
    }

    /**
     * Starts again from page 1 and shows the loading view (silence is false). The load still goes
     * through loadMovies' condition.
     */
    public void reload(final String cityId, boolean force) {
        page = 1;
        loadMovies(cityId, force, false);
    }

    /**
     * Stores the city id and, when the condition allows, starts every request for the screen
     * together. The requests run asynchronously, so their replies can arrive in any order.
     */
    public void loadMovies(final String cityId, boolean force, boolean silence) {
        // Stored before the requests, because the pull handlers, the retry click, loadInfomercials
        // and the startBanners trackers all read listId instead of a parameter.
        listId = cityId;
        // Because && binds tighter than ||, force alone is enough. Without force, a load needs an
        // empty or missing movie list and dataLoaded false.
        if (force || (adapter == null || adapter.getMovies() == null || adapter.getMovies().size() <= 0)
                && !dataLoaded) {
            // A silent load, as used by pull-to-refresh, skips the spinner because the pull view
            // shows its own indicator.
            if (!silence)
                loadingView.showLoading();

            requestMoviePage(cityId);
            BizHelper.getInstance().refresh();
            loadTopBanners(cityId);
            loadBottomBanners(cityId);
            loadInfomercials();
        }
    }

    /**
     * On failure the pending action is kept until onCancel or a later successful verification.
     */
    @Override
    public void onVerified(boolean success, WYUserInfo user) {
        if (success && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onCancel() {
        pendingAction = null;
    }

    /**
     * The list kind passed to the adapter in initView. The controller itself does not branch on
     * it.
     */
    public enum Type {
        RELEASE /* 在映 */
        , TYPE_COMING_SOON /* 即将上映 */
    }

    /**
     * Finds the list and pull views in rootView, and builds the header with its two carousels and
     * the fallback image before wiring the adapter.
     */
    public MovieListController(Activity activity, View rootView, int listViewId, int loadingViewId, Type type) {
        pullRefreshView = (WYPullRefreshMoreView) rootView.findViewById(R.id.wy_pull_refresh_move_view);
        listView = (ListView) rootView.findViewById(listViewId);
        loadingView = new NetLoadingView(rootView, loadingViewId);
        headerView = LayoutInflater.from(activity).inflate(R.layout.layout_film_list_header, null);
        bannerContainer = (RelativeLayout) headerView.findViewById(R.id.banner_container);
        topBanner = new HomeADBanner(activity, bannerContainer);
        bannerView = headerView.findViewById(R.id.view_banner);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_movie_list_bottom_banner);
        bottomBanner = new HomeADBanner(activity, (ViewGroup) headerView.findViewById(R.id.banner_container_bottom));
        // Starts with no loading, error or empty state shown; loadMovies decides what to show.
        loadingView.hideAll();
        this.activity = activity;
        this.type = type;
        // activity and type must be set first because initView passes both to the adapter.
        this.initView();
        // Registers this controller so onVerified and onCancel receive login outcomes.
        LoginManager.getInstance().registerLoginVerify(this);
    }

    /**
     * Creates the adapter and connects the header, the retry action and the pull handlers.
     */
    private void initView() {
        adapter = new MovieListAdapter(activity, type, listId);
        adapter.setBtnClickListener(this);
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Retry from the empty view clears the old rows, then reloads page 1 for the last city.
        loadingView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (adapter != null) {
                    adapter.clearMovies();
                }
                reload(listId + "", false);
            }
        });
        // Refresh resets the page and forces a silent reload of movies, banners and in-list ads.
        // Load-more moves to the next page and fetches movies only.
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frame) {
                page = 1;
                loadMovies(listId, true, true);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frame) {
                page++;
                requestMoviePage(listId);
            }
        });
    }

    /**
     * Requests the top carousel ads for the city and installs a report tracker bound to that city.
     */
    private void loadTopBanners(final String cityId) {
        ApiManager.getInstance().getAsync(new WYADBannerRequest("33", cityId),
                new ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ErrorStatus status, WYADBannerRequest request,
                            WYADBannerResponse response) {
                        // Any ads rebuild and show the carousel, and a successful empty reply
                        // hides it. A failed request leaves the carousel as it was.
                        if (status.isSucceed() && response != null && response.isSucceed()) {
                            if (response.advertising != null && response.advertising.getAdvertisements() != null
                                    && response.advertising.getAdvertisements().size() > 0) {
                                topBanner.rebuild();
                                topBanner.setBanners(response.advertising.getAdvertisements());
                                topBanner.show();
                            } else {
                                topBanner.hide();
                            }
                        }
                        return false;
                    }
                });
        // This tracker captures the cityId argument. The one installed by startBanners reads
        // listId when each event occurs.
        topBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
            @Override
            public void onBannerClick(IWYADBanner banner) {
                // Each click is reported three ways: externally, as an analytics event with the
                // banner id, and as a click request to the server.
                if (null != banner) {
                    ExternalAdReport.reportClicks(banner);
                    TCAgent.onEvent(activity, "1097", banner.getId());

                    ApiManager.getInstance().getAsync(
                            new WYADBannerClickRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                    .getMaterialId(), banner.getUrl(), cityId),
                            new ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                public boolean onComplete(Object object, ErrorStatus errorStatus,
                                        WYADBannerClickRequest req, WYADBannerResponse resp) {
                                    // The click reply is ignored.
                                    return true;
                                }
                            });

                }
            }

            @Override
            public void onBannerShow(IWYADBanner banner) {
                if (null != banner) {
                    // Each impression is reported externally and to the server; no analytics event
                    // is recorded here.
                    ExternalAdReport.reportShows(banner);

                    ApiManager.getInstance().getAsync(
                            new WYADBannerShowRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                    .getMaterialId(), cityId),
                            new ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                @Override
                                public boolean onComplete(Object tag, ErrorStatus errorStatus,
                                        WYADBannerShowRequest req, WYADBannerResponse resp) {
                                    return true;
                                }
                            });
                }
            }
        });
    }

    /**
     * Requests the bottom carousel ads. When there are none or the request fails, it falls back to
     * the live promotion image.
     */
    private void loadBottomBanners(final String cityId) {
        ApiManager.getInstance().getAsync(new WYADBannerRequest("75", cityId),
                new ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ErrorStatus errorStatus, WYADBannerRequest request,
                            WYADBannerResponse response) {
                        if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                            // Rebuilt on every successful reply, before checking whether any ads
                            // came back.
                            bottomBanner.rebuild();
                            if (response.advertising != null && response.advertising.getAdvertisements() != null
                                    && response.advertising.getAdvertisements().size() > 0) {
                                bottomBanner.setBanners(response.advertising.getAdvertisements());
                                // Ads present: the carousel is shown and the promotion image
                                // hidden, so only one of the two occupies the header at a time.
                                if (bannerView != null) {
                                    bannerView.setVisibility(View.VISIBLE);
                                    bannerImage.setVisibility(View.GONE);
                                }
                            } else {
                                // No ads: the carousel is hidden and the live banner is loaded
                                // into bannerImage instead.
                                if (bannerView != null) {
                                    bannerView.setVisibility(View.GONE);
                                    loadLiveBanner();
                                }
                            }
                        } else {
                            // A failed request takes the same fallback path as a reply without
                            // ads.
                            if (bannerView != null) {
                                bannerView.setVisibility(View.GONE);
                                loadLiveBanner();
                            }
                        }
                        return false;
                    }
                });
        // Same reporting as the top carousel, but with a different analytics event name.
        bottomBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
            @Override
            public void onBannerClick(IWYADBanner banner) {
                if (null != banner) {
                    ExternalAdReport.reportClicks(banner);
                    TCAgent.onEvent(activity, "CLICK_MOVIE_HOME_BANNER_2", banner.getId());

                    ApiManager.getInstance().getAsync(
                            new WYADBannerClickRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                    .getMaterialId(), banner.getUrl(), cityId),
                            new ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                public boolean onComplete(Object object, ErrorStatus errorStatus,
                                        WYADBannerClickRequest req, WYADBannerResponse resp) {
                                    return true;
                                }
                            });
                }
            }

            @Override
            public void onBannerShow(IWYADBanner banner) {
                if (null != banner) {
                    ExternalAdReport.reportShows(banner);

                    ApiManager.getInstance().getAsync(
                            new WYADBannerShowRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                    .getMaterialId(), cityId),
                            new ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                @Override
                                public boolean onComplete(Object tag, ErrorStatus errorStatus,
                                        WYADBannerShowRequest req, WYADBannerResponse resp) {
                                    return true;
                                }
                            });
                }
            }
        });
    }

    /**
     * Fetches live-stream entry data and feeds its picture and link to showPromotionBanner.
     */
    private void loadLiveBanner() {
        LiveEnterParam param = LiveEnterParam.create();
        RequestManager.getInstance().submitRequest(
                new LiveEnterRequest(param, new IRequestListener<LiveEnterResponse>() {
                    @Override
                    public void onResult(LiveEnterResponse data) {
                        // An unsuccessful or null reply leaves the promotion image unchanged.
                        if (data != null && data.isSuccess()) {
                            Live live = data.getLive();
                            if (null != live) {
                                final String link = live.getLink();
                                final String bannerPic = live.getBanner_pic();
                                showPromotionBanner(bannerPic, link);
                            } else {
                                // Success without live data passes empty strings, which hide the
                                // image.
                                showPromotionBanner("", "");
                            }
                        }
                    }
                }));
    }

    /**
     * Resets the arrival flags and drops the stored list, so each round starts from no ads.
     */
    private synchronized void resetInfomercialState() {
        // Nulling the list makes addAdvertisements start a fresh one on the next arrival.
        infomercials = null;

        firstInfomercialReady = false;

        secondInfomercialReady = false;

        hasPrimaryInfomercial = false;
    }

    // 请求首位和置底两个导流广告位，两者都返回后再更新列表
    private void loadInfomercials() {
        // Reset comes before both requests, so flags from an earlier round cannot let a single
        // reply complete this one.
        resetInfomercialState();

        // 首位插入广告位
        ApiManager.getInstance().getAsync(new WYADBannerRequest("224", listId),
                new ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ErrorStatus errorStatus, WYADBannerRequest request,
                            WYADBannerResponse wyadBannerResponse) {
                        // The early returns and any exception still run the finally block. Each
                        // reply therefore marks its slot as arrived even when it is null,
                        // unsuccessful or empty, and the adapter is always updated once both slots
                        // answer.
                        try {
                            if (wyadBannerResponse == null) {
                                return false;
                            }

                            if (!wyadBannerResponse.isSucceed()) {
                                return false;
                            }

                            if (wyadBannerResponse.advertising == null) {
                                return false;
                            }

                            if (wyadBannerResponse.advertising.getAdvertisements() == null) {
                                return false;
                            }

                            final List<Advertisement> list = wyadBannerResponse.advertising.getAdvertisements();

                            // Only the first ad of this list is used; see addAdvertisements.
                            addAdvertisements(list, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            WYLogger.log("infomercial", "first infomercial return");
                            // Runs after addAdvertisements, so the merged list already contains
                            // this slot's ad when the arrival check runs.
                            onInfomercialReady(true);
                        }

                        return false;
                    }
                });

        // 置底插入广告位
        ApiManager.getInstance().getAsync(new WYADBannerRequest("225", listId),
                new ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ErrorStatus errorStatus, WYADBannerRequest request,
                            WYADBannerResponse wyadBannerResponse) {
                        // The same guards and finally rule as the primary slot apply. Here the
                        // whole list is merged, after any primary ad.
                        try {
                            if (wyadBannerResponse == null) {
                                return false;
                            }

                            if (!wyadBannerResponse.isSucceed()) {
                                return false;
                            }

                            if (wyadBannerResponse.advertising == null) {
                                return false;

                            }

                            if (wyadBannerResponse.advertising.getAdvertisements() == null) {
                                return false;
                            }

                            final List<Advertisement> list = wyadBannerResponse.advertising.getAdvertisements();
                            addAdvertisements(list, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            WYLogger.log("infomercial", "second infomercial return");
                            onInfomercialReady(false);
                        }

                        return false;
                    }
                });
    }

    /**
     * Reinstalls report trackers whose requests read listId when each event occurs, then binds the
     * page listeners. stopBanners undoes both.
     */
    public void startBanners() {
        if (null != topBanner) {
            topBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner banner) {
                    if (null != banner) {
                        ExternalAdReport.reportClicks(banner);
                        TCAgent.onEvent(activity, "1097", banner.getId());

                        ApiManager.getInstance().getAsync(
                                new WYADBannerClickRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                        .getMaterialId(), banner.getUrl(), listId),
                                new ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                    public boolean onComplete(Object object, ErrorStatus errorStatus,
                                            WYADBannerClickRequest req, WYADBannerResponse resp) {
                                        return true;
                                    }
                                });

                    }
                }

                @Override
                public void onBannerShow(IWYADBanner banner) {
                    if (null != banner) {
                        ExternalAdReport.reportShows(banner);

                        ApiManager.getInstance().getAsync(
                                new WYADBannerShowRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                        .getMaterialId(), listId),
                                new ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                    @Override
                                    public boolean onComplete(Object tag, ErrorStatus errorStatus,
                                            WYADBannerShowRequest req, WYADBannerResponse resp) {
                                        return true;
                                    }
                                });
                    }
                }
            });

            // The tracker is installed before the page listener is bound.
            topBanner.bindPageListener();
        }
        if (null != bottomBanner) {
            bottomBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
                @Override
                public void onBannerClick(IWYADBanner banner) {
                    if (null != banner) {
                        ExternalAdReport.reportClicks(banner);
                        TCAgent.onEvent(activity, "CLICK_MOVIE_HOME_BANNER_2", banner.getId());

                        ApiManager.getInstance().getAsync(
                                new WYADBannerClickRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                        .getMaterialId(), banner.getUrl(), listId),
                                new ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                                    public boolean onComplete(Object object, ErrorStatus errorStatus,
                                            WYADBannerClickRequest req, WYADBannerResponse resp) {
                                        return true;
                                    }
                                });

                    }
                }

                @Override
                public void onBannerShow(IWYADBanner banner) {
                    if (null != banner) {
                        ExternalAdReport.reportShows(banner);

                        ApiManager.getInstance().getAsync(
                                new WYADBannerShowRequest(banner.getAdvertisingId(), banner.getUuid(), banner
                                        .getMaterialId(), listId),
                                new ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                                    @Override
                                    public boolean onComplete(Object tag, ErrorStatus errorStatus,
                                            WYADBannerShowRequest req, WYADBannerResponse resp) {
                                        return true;
                                    }
                                });
                    }
                }
            });

            // Same order for the bottom carousel: tracker first, then the page listener.
            bottomBanner.bindPageListener();
        }
    }

    /**
     * Removes both trackers and page listeners, so no show or click reports are sent while
     * stopped. startBanners restores them.
     */
    public void stopBanners() {
        if (null != topBanner) {
            topBanner.setReportTracker(null);
            topBanner.clearPageListener();
        }
        if (null != bottomBanner) {
            bottomBanner.setReportTracker(null);
            bottomBanner.clearPageListener();
        }
    }

    /**
     * City id from the last loadMovies call. It is shared by the pull handlers, the empty-view
     * retry, the in-list ad requests and the startBanners trackers.
     */
    private String listId;

    /**
     * Asks the pull view to start a refresh. Nothing happens if the view was not found.
     */
    public void refresh() {
        if (pullRefreshView != null) {
            pullRefreshView.autoRefresh();
        }
    }

}
