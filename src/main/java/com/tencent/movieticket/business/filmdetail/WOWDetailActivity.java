/*
 * Shows the detail screen for one film. It takes a Film from the launch intent or the saved state,
 * builds the views and per-section controllers, then sends several separate asynchronous requests
 * (detail, cast, movie guide, the user's own data, store goods) whose callbacks each fill one
 * section. The film field is state shared by all of them: it starts as whatever object was passed
 * in (start() passes one holding only an id) and is swapped for the server object whenever a
 * detail request succeeds. The order in onCreate matters: initViews must create the loading view
 * and controllers before loadFilmDetail uses them and before bindListeners attaches listeners to
 * them. Scrolling cross-fades the poster into a blurred copy and animates the buy button in and
 * out.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.biz.BizHelper;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.FilmPeople;
import com.tencent.movieticket.business.data.MallGoodsInfo;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.data.Pee;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.business.data.WowDetailData;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.business.urinepoint.UrinePointPagerController;
import com.tencent.movieticket.business.urinepoint.UrineShareType;
import com.tencent.movieticket.business.urinepoint.WhatIsUrineView;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.view.CustomScrrollView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.FilmDetailResponse;
import com.tencent.movieticket.net.bean.FilmPeopleRequest;
import com.tencent.movieticket.net.bean.FilmPeopleResponse;
import com.tencent.movieticket.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.net.bean.MyFilmDataRequest;
import com.tencent.movieticket.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.net.bean.store.StoreMovieRecommendRequest;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.util.List;

/**
 * Besides handling its own header clicks, the activity receives urine share callbacks from the
 * pager and login verification results, so a successful login reloads the user's film data.
 */
public class WOWDetailActivity extends BaseActivity implements View.OnClickListener,
        UrinePointPagerController.UrineShareListener, ILoginVerify {

    /**
     * Both images are filled in showCachedData; the scroll listener changes their alpha in
     * opposite directions, so poster plus blur alpha always adds up to 1.
     */
    ImageView posterImage, blurImage;

    private View peeView;
    private ImageButton shareButton;

    private TextView titleView;
    private WhatIsUrineView whatIsUrineView;

    NetLoadingView loadingView;
    CustomScrrollView scrollView;
    /**
     * Singleton that holds the signed-in user's data for this film; loadMyFilmData fills it and
     * notifies observers, the comment and status controllers receive it, and onDestroy clears it.
     */
    WOWMyFilmDataObservable myFilmDataObservable;

    View headerView;

    View buyButton;

    /**
     * Only its end listener sets the buy button to VISIBLE; the animation itself does not change
     * visibility.
     */
    Animation showButtonAnimation;

    /**
     * Its end listener sets the buy button to GONE once the animation finishes.
     */
    Animation hideButtonAnimation;

    /**
     * 电影对象
     */
    Film film;

    /**
     * Each controller wraps one sliding section layout and is created in initViews; setData gets a
     * title (null for stories), the item list and an integer.
     */
    private NavigationSlidingController castNavigation, stillNavigation,
            videoNavigation, storyNavigation;

    NavigationSlidingController goodsNavigation;
    /**
     * Filled the first time the guide request succeeds, so a later loadFilmDetail (for example a
     * retry) shows it as local data instead of sending the request again.
     */
    MovieGuide movieGuide;
    WOWMovieGuideController movieGuideController;

    /**
     * Built in initViews with the film id known at that moment, which is the id from the intent or
     * saved state.
     */
    private WowVoteController voteController;
    UrinePointPagerController urinePointPager;

    /**
     * Created only inside a successful detail callback and created again on each success, so it
     * stays null while the first detail request is pending or has failed.
     */
    WOWCommentController commentController;
    WOWDetailStoryController storyController;

    WOWFilmInfoController filmInfoController;
    WOWDetailMyStatusController myStatusController;

    private boolean stateSaved = false;

    /**
     * Passes a Film that holds only the id; onCreate reads it back with getSerializableExtra under
     * Film.KEY, and loadFilmDetail fetches everything else for that id.
     */
    public static final void start(Context context, String filmId) {
        Intent detailIntent = new Intent(context, WOWDetailActivity.class);

        Film film = new Film();
        film.id = filmId;
        detailIntent.putExtra(Film.KEY, film);

        AnimaUtils.startIntentWithAnim(context, detailIntent);
    }

    /**
     * isLocalData is true when the cached movieGuide field is reused and false when the data just
     * came from the server.
     */
    private void showMovieGuide(MovieGuide guide, boolean isLocalData) {
        movieGuideController.setGuide(guide, isLocalData);
    }

    private void showFilmPeople(List<FilmPeople> filmPeopleList) {
        castNavigation.setData(
                getResources().getString(R.string.film_detail_film_star),
                filmPeopleList, 2);
    }

    private void showStories(List<WowDetailData> list) {
        storyNavigation.setData(null, list,
                0);
    }

    /**
     * Reads film.videos and film.still_list, so it is called only after a successful detail
     * response has replaced film with the full object.
     */
    final void showMediaNavigation() {
        videoNavigation.setData(
                getResources().getString(
                        R.string.film_detial_film_video_title),
                film.videos, 1);

        stillNavigation.setData(getResources().getString(R.string.film_detail_film_still),
                film.still_list, 4);
    }

    /**
     * Needs film to be non-null with an id, because the vote controller is built with film.id;
     * must run before loadFilmDetail and bindListeners, which use the fields set here.
     */
    private void initViews() {
        myFilmDataObservable = WOWMyFilmDataObservable.getInstance();

        headerView = findViewById(R.id.wow_detai_header);
        filmInfoController = new WOWFilmInfoController(this, headerView, R.id.wow_detail_film_score);

        blurImage = (ImageView) findViewById(R.id.wow_detail_film_background_blur);
        posterImage = (ImageView) findViewById(R.id.wow_detail_film_background);
        buyButton = findViewById(R.id.wow_detil_film_buy_btn_layout);
        shareButton = (ImageButton) findViewById(R.id.wow_detail_share_btn);
        whatIsUrineView = (WhatIsUrineView) findViewById(R.id.wow_whatisurine_layout);
        loadingView = new NetLoadingView(this, R.id.wow_detail_net_loading_view);
        // Retry runs the whole loadFilmDetail again, which also sends the people, guide, user-data
        // and store requests again.
        loadingView.setOnRetryListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTrace.onClickEvent(view);
                loadFilmDetail();
            }
        });

        buyButton.setOnClickListener(this);
        findViewById(R.id.title_back_layout).setOnClickListener(this);
        findViewById(R.id.wow_detail_share_btn).setOnClickListener(this);

        scrollView = (CustomScrrollView) findViewById(R.id.wow_detail_scroll_view);
        titleView = (TextView) findViewById(R.id.wow_detail_title);

        voteController = new WowVoteController(this, (ViewGroup) findViewById(R.id.wow_detail_vote_layout), film.id);
        storyController = new WOWDetailStoryController(this, (ViewGroup) findViewById(R.id.wow_detail_story_layout));

        scrollView.setScrollViewListener(new CustomScrrollView.ScrollViewListener() {

            // -1 marks "not measured yet"; the range is computed on the first scroll callback,
            // when both views have been laid out, and reused after that.
            int scrollRange = -1;

            @Override
            public void onScrollTopChanged(int top) {
                // At the very top the button is animated back in, but only for a film that can be
                // bought; any other position starts the hide animation.
                if (top == 0) {
                    if (film.canBuy()) {
                        buyButton.startAnimation(showButtonAnimation);
                    }
                } else {
                    buyButton.startAnimation(hideButtonAnimation);
                }
            }

            @Override
            public void onScrollPositionChanged(int newBottom, int newTop,
                                                int oldTop, int oldBottom) {
                if (scrollRange == -1) {
                    // Half of how far the header is taller than the scroll view. Example: header
                    // 1600 px and scroll view 1000 px give a range of 300, so scrolling to 150
                    // gives offset 0.5, and poster and blur each get alpha 0.5.
                    scrollRange = (headerView.getHeight() - scrollView.getHeight()) / 2;
                }
                // cross-fade the background into its blurred copy while scrolling
                float offset = newTop / (float) scrollRange;
                // Negative positions are clamped to 0 so the poster alpha never goes above 1.
                if (offset < 0) {
                    offset = 0;
                }
                posterImage.setAlpha(1.0f - offset);
                blurImage.setAlpha(offset);

            }
        });
        storyNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_story_navigation_layout
                ));
        videoNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_video_navigation_layout
                ));
        castNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_cast_navigation_layout
                ));
        stillNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_still_navigation_layout
                ));

        movieGuideController = new WOWMovieGuideController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_movie_guide_layout));

        goodsNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.wow_detail_goods_navigation_layout));

        showButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.show_buy_button_animation);
        showButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buyButton.setVisibility(View.VISIBLE);
            }
        });
        hideButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_buy_button_animation);
        hideButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buyButton.setVisibility(View.GONE);
            }
        });
        peeView = findViewById(R.id.wow_detail_pee_view);
        // Pager for the urine point pages, built with the default type and a count of 3; its data
        // is set later by updateOnShowState or the urine point refresh.
        urinePointPager = new UrinePointPagerController(this, findViewById(R.id.wow_detail_paper_layout),
                UrinePointPagerController.DEFAULT_TYPE, 3);

    }

    /**
     * Must run after initViews, because every navigation controller and the pager are created
     * there; onCreate calls it after loadFilmDetail has already been sent.
     */
    private void bindListeners() {
        shareButton.setOnClickListener(this);
        findViewById(R.id.wow_detail_what_is_urine_layout).setOnClickListener(this);
        videoNavigation
                .setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens the trailer screen at index 0 only when the film has at least one
                        // video, and logs an analytics event with the film id.
                        if (film != null && film.videos != null && film.videos.size() > 0) {
                            TCAgent.onEvent(WOWDetailActivity.this, "9111", film.id);
                            TrailerActivity.start(WOWDetailActivity.this, 0, film);
                        }
                    }
                });


        castNavigation
                .setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {

                    @Override
                    public void onClick(View view) {
                    }
                });
        stillNavigation
                .setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The item's tag carries its index into still_list, and the image viewer
                        // opens at that index.
                        int index = (Integer) view.getTag();
                        if (film != null) {
                            if (film.still_list != null && film.still_list.size() > 0) {
                                TCAgent.onEvent(WOWDetailActivity.this, "9113", film.id);
                                FilmImageActivity.start(WOWDetailActivity.this, film, index);
                            }
                        }

                    }
                });

        movieGuideController.setListener(new WOWMovieGuideController.RequestMovieGuiListener() {

            @Override
            public void onReady() {
                // When the guide controller reports it is ready, a take-guide request is sent for
                // the current film id.
                ApiManager.getInstance().getAsync(new TakeMovieGuideRequest(film.id),
                        new ApiManager.ApiListener<TakeMovieGuideRequest, TakeMovieGuideResponse>() {

                    @Override
                    public boolean onComplete(Object source,
                                              ApiManager.ErrorStatus errorStatus, TakeMovieGuideRequest req,
                                              TakeMovieGuideResponse resp) {
                        if (errorStatus.isSucceed() && resp != null && resp.data) {
                        }
                        return false;
                    }

                });

            }
        });
        goodsNavigation.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {

            @Override
            public void onClick(View view) {
                // Buying goods needs a signed-in user; otherwise the login screen opens. The tag
                // holds the MallGoodsInfo that the goods controller attached to the item, and its
                // productUrl is opened through EventUrlHandler.
                if (isLoggedIn()) {
                    MallGoodsInfo goods = (MallGoodsInfo) view.getTag();
                    if (goods != null) {
                        TCAgent.onEvent(WOWDetailActivity.this,
                                "9110", film.id);
                        new EventUrlHandler(WOWDetailActivity.this).openUrl(goods.productUrl);
                    }
                } else {
                    openLogin();
                }
            }
        });
        urinePointPager.setUrineShareListener(this);
        // When the urine point changes, the detail is requested again with the extra true flag; on
        // success film is replaced and the pager gets the fresh pee data, duration, poster and
        // share URL.
        urinePointPager.setOnUrinePointChangeListener(new UrinePointPagerController.OnUrinePointChangeListener() {

            @Override
            public void onUrinePointChange() {
                ApiManager.getInstance().getAsync(
                        new FilmDetailRequest(film.id, AppPreference.getInstance().getCity().getId(), true),
                        new ApiManager.ApiListener<FilmDetailRequest, FilmDetailResponse>() {

                            @Override
                            public boolean onComplete(Object source, ApiManager.ErrorStatus errorStatus,
                                                      FilmDetailRequest req, FilmDetailResponse resp) {
                                if (errorStatus.isSucceed() && resp != null && resp.data != null && resp.data.isValid()) {
                                    film = resp.data;
                                    // The duration text has the localized minute suffix removed
                                    // and is then parsed, so a value like "120" plus the suffix
                                    // gives 120. Any parse failure leaves longs at 0.
                                    int longs = 0;
                                    if (!TextUtils.isEmpty(film.longs)) {
                                        try {
                                            String strDuration = film.longs.replace(getString(R.string.film_detail_minute), "").trim();
                                            Integer duration = Integer.valueOf(strDuration);
                                            if (duration != null) {
                                                longs = duration.intValue();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    urinePointPager.setPeeData(film.getPee(), longs, 0, film.getPosterUrl(), film.getShareUrl());
                                }
                                return false;
                            }
                        });
            }
        });
    }

    final boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }

    final void openLogin() {
        LoginAndRegisterActivity.start(this);
    }

    final void loadFilmDetail() {
        // Shows the loading state and hides the buy button until the response says the film can be
        // bought. Cached images, guide poster and stories are shown first so the page is not empty
        // while waiting.
        loadingView.showLoading();
        buyButton.setVisibility(View.GONE);
        showCachedData();
        // The detail is requested for the current film id and the city currently stored in
        // preferences.
        ApiManager.getInstance().getAsync(new FilmDetailRequest(film.id, AppPreference.getInstance().getCity().getId()),
                new ApiManager.ApiListener<FilmDetailRequest, FilmDetailResponse>() {

                    @Override
                    public boolean onComplete(Object source, ApiManager.ErrorStatus errorStatus, FilmDetailRequest req, FilmDetailResponse resp) {
                        // Success needs a succeeded status, non-null data and data.isValid().
                        // Otherwise the buy button stays hidden and the error view appears, whose
                        // retry calls this method again.
                        if (errorStatus.isSucceed() && resp != null && resp.data != null && resp.data.isValid()) {
                            film = resp.data;
                            filmInfoController.bindFilm(film);
                            storyController.bindFilm(film);

                            showMediaNavigation();

                            // Both controllers receive the freshly loaded film and the shared
                            // observable; they are created here rather than in initViews because
                            // they need the full film.
                            commentController = new WOWCommentController(WOWDetailActivity.this, film, findViewById(R.id.wow_detail_comment_layout), myFilmDataObservable);

                            myStatusController = new WOWDetailMyStatusController(WOWDetailActivity.this,
                                    film, findViewById(R.id.wow_detail_my_status_layout), myFilmDataObservable);

                            // 隐藏网络加载状态
                            loadingView.hideLoading();

                            // Shown directly, without the show animation, and only for a film that
                            // can be bought.
                            if (film.canBuy()) {
                                buyButton.setVisibility(View.VISIBLE);
                            }

                            // Runs after film has been replaced, because it reads on-show state,
                            // duration and pee data from the full object.
                            updateOnShowState();
                        } else {
                            buyButton.setVisibility(View.GONE);
                            loadingView.showErrorWithoutMessage();
                        }
                        return false;
                    }
                });

        // The requests below are sent right away, in parallel with the detail request, and use
        // only film.id, so they do not wait for the detail response.
        loadMyFilmData();

        ApiManager.getInstance().getAsync(
                new FilmPeopleRequest(film.id),
                new ApiManager.ApiListener<FilmPeopleRequest, FilmPeopleResponse>() {

                    @Override
                    public boolean onComplete(Object source,
                                              ApiManager.ErrorStatus errorStatus, FilmPeopleRequest req,
                                              FilmPeopleResponse resp) {
                        // The cast section is filled only when the transport and the response both
                        // report success and the list is non-empty; otherwise it is left
                        // unchanged.
                        if (errorStatus.isSucceed()) {
                            if (resp != null && resp.isSucceed()
                                    && resp.data != null && resp.data.size() > 0) {
                                showFilmPeople(resp.data);
                            }

                        }

                        return false;
                    }
                });

        // The guide is requested only while nothing is cached; once movieGuide is set, later calls
        // show it as local data.
        if (movieGuide == null) {

            ApiManager.getInstance().getAsync(
                    new GetMovieGuideRequest(film.id),
                    new ApiManager.ApiListener<GetMovieGuideRequest, GetMovieGuideResponse>() {

                        @Override
                        public boolean onComplete(Object source,
                                                  ApiManager.ErrorStatus errorStatus, GetMovieGuideRequest req,
                                                  GetMovieGuideResponse resp) {
                            if (errorStatus.isSucceed()) {
                                if (resp != null && resp.data != null) {
                                    // The subtitle is set only when it is non-empty, so a blank
                                    // value leaves whatever the controller already shows.
                                    if (!TextUtils.isEmpty(resp.data.subtitle)) {
                                        movieGuideController.setSubtitle(resp.data.subtitle);
                                    }

                                    movieGuide = resp.data;
                                    showMovieGuide(resp.data, false);
                                    // This listener returns true after storing and showing the
                                    // guide, while every other listener in this class returns
                                    // false.
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
        } else {
            showMovieGuide(movieGuide, true);
        }

        loadStoreRecommend();

    }

    /**
     * Fills the goods section with recommended store goods for the film. Only the response fields
     * are checked, not errorStatus, so a null resp or Result leaves the section untouched.
     */
    private void loadStoreRecommend() {
        ApiManager.getInstance().getAsync(
                new StoreMovieRecommendRequest(film.id),
                new ApiManager.ApiListener<StoreMovieRecommendRequest, StoreGetGoodsResponse>() {

                    @Override
                    public boolean onComplete(Object source, ApiManager.ErrorStatus errorStatus, StoreMovieRecommendRequest req,
                                              StoreGetGoodsResponse resp) {
                        if (resp != null && resp.isSucceed()
                                && resp.Result != null
                                && resp.Result.Data != null) {
                            goodsNavigation.setData(
                                    getString(R.string.store_goods_recommend),
                                    resp.Result.Data.goodsList,
                                    6);
                        }
                        return false;
                    }
                });
    }

    /**
     * Shows the urine point pager layout only for films that are on show, and hides it otherwise.
     * Duration is parsed the same way as in the urine point refresh.
     */
    final void updateOnShowState() {
        if (film.isOnShow()) {
            findViewById(R.id.wow_detail_paper_layout).setVisibility(View.VISIBLE);
            int longs = 0;
            if (!TextUtils.isEmpty(film.longs)) {
                try {
                    String strDuration = film.longs.replace(getString(R.string.film_detail_minute), "").trim();
                    Integer duration = Integer.valueOf(strDuration);
                    if (duration != null) {
                        longs = duration.intValue();
                    }
                } catch (Exception e) {
                }
            }
            Pee pee = film.getPee();
            // The pee view appears only when the pee object has at least one info entry and a
            // non-empty eggs value. The pager below receives the pee object in every case, even
            // when it is null.
            if (pee != null && pee.peeInfo != null && pee.peeInfo.size() > 0 && !TextUtils.isEmpty(pee.eggs)) {
                peeView.setVisibility(View.VISIBLE);
            } else {
                peeView.setVisibility(View.GONE);
            }
            urinePointPager.setPeeData(pee,
                    longs, 0, film.getPosterUrl(),
                    film.getShareUrl());
        } else {
            findViewById(R.id.wow_detail_paper_layout).setVisibility(View.GONE);
        }
    }

    private void showCachedData() {
        // The vote controller is refreshed first, whether or not film is set.
        voteController.refresh();

        // Everything here comes from BizHelper lookups keyed by film id, so it works before the
        // detail response arrives.
        if (film != null) {
            ImageLoader.getInstance().displayImage(BizHelper.getInstance().getBackgroundImg(film.id), posterImage);
            ImageLoader.getInstance().displayImage(BizHelper.getInstance().getBackgroundImgBlur(film.id), blurImage);

            if (!TextUtils.isEmpty(BizHelper.getInstance().getGuidePic(film.id))) {
                movieGuideController.loadPoster(BizHelper.getInstance().getGuidePic(film.id));
            }

            List<WowDetailData> storyList = BizHelper.getInstance().getRecommendList(film.id);
            // Stories are shown only when BizHelper returns a list for this id, so the story
            // section stays empty when nothing is cached.
            if (storyList != null) {
                showStories(storyList);
            }
        }
    }

    /**
     * Sends the request only when a user is signed in; onLoginVerified calls it again after a
     * successful login.
     */
    private void loadMyFilmData() {
        if (LoginManager.getInstance().isLoggedIn()) {
            ApiManager.getInstance().getAsync(
                    new MyFilmDataRequest(film.id),
                    new ApiManager.ApiListener<MyFilmDataRequest, MyFilmDataResponse>() {

                        @Override
                        public boolean onComplete(Object source,
                                                  ApiManager.ErrorStatus errorStatus, MyFilmDataRequest req,
                                                  MyFilmDataResponse resp) {
                            // The progress dialog is dismissed on every completion, success or
                            // not.
                            getProgressDialog().dismiss();
                            if (errorStatus.isSucceed() && resp != null && resp.data != null) {
                                // Storing the data and then calling notifyObservers pushes it to
                                // every controller observing the shared singleton.
                                myFilmDataObservable
                                        .setMyFilmData(resp.data);
                                myFilmDataObservable.notifyObservers();
                            }
                            return false;
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wow_detail_layout);
        // On first launch film comes from the intent (often just an id from start()); after
        // re-creation it comes from the bundle written in onSaveInstanceState.
        film = savedInstanceState == null ? (Film) getIntent().getSerializableExtra(Film.KEY)
                : (Film) savedInstanceState.getSerializable(Film.KEY);

        initViews();
        loadFilmDetail();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Both observables are singletons that outlive this activity, so the user data is cleared
        // and all comment observers are removed here.
        myFilmDataObservable.clearMyFilmData();
        WOWCommentObserverable.getInstance().deleteObservers();

        super.onDestroy();
    }

    @Override
    public void onLoginVerified(boolean success, WYUserInfo userInfo) {
        // Only a successful verification triggers a reload of the user's film data.
        if (success) {
            loadMyFilmData();
        }

    }

    /**
     * Opens the share dialog. The listener fills title, content, poster image and URL for
     * whichever destination is picked, and closes the dialog when sharing finishes.
     */
    private void showShareDialog() {
        final ShareDialogEx dialog = new ShareDialogEx(this);
        dialog.showPlain(
                this,
                new BaseShareListener(this) {

                    @Override
                    public void onShareFinished(ShareEntry entry) {
                        super.onShareFinished(entry);
                        dialog.dismiss();
                    }

                    @Override
                    protected void fillShareContent(ShareEntry entry, ShareDestination target) {
                        // The content string is built from the film's score text and remark, and
                        // the title from the film name.
                        entry.setContent(WOWDetailActivity.this.getResources().getString(
                                R.string.film_detail_film_share_content, film.getFilmScoreStr(),
                                film.getRemark()));

                        entry.setTitle(WOWDetailActivity.this.getResources().getString(R.string.film_detail_film_share_title,
                                film.name));
                        entry.setImageUrl(film.getPosterUrl());

                        entry.setUrl(film.getShareUrl());
                        // Each known destination picks a URL template containing the %movieid%
                        // placeholder and logs its own analytics event. Unknown destinations keep
                        // the empty string.
                        String shareUrl = "";
                        switch (target) {
                            case SHARE_DEST_WEIXIN:
                                shareUrl = "http://wx.ticket.example/movie_detail.html?movie_id=%movieid%";
                                TCAgent.onEvent(WOWDetailActivity.this, "3020", film.id);
                                break;
                            case SHARE_DEST_FRIEND_GROUP:
                                shareUrl = "http://wx.ticket.example/movie_detail.html?movie_id=%movieid%";
                                TCAgent.onEvent(WOWDetailActivity.this, "3021", film.id);
                                break;
                            case SHARE_DEST_QQ:
                                shareUrl = "http://mqq.ticket.example/movie_detail.html?movie_id=%movieid%";
                                TCAgent.onEvent(WOWDetailActivity.this, "3023", film.id);
                                break;
                            case SHARE_DEST_QZONE:
                                shareUrl = "http://mqq.ticket.example/movie_detail.html?movie_id=%movieid%";
                                TCAgent.onEvent(WOWDetailActivity.this, "3024", film.id);
                                break;
                            case SHARE_DEST_SINA:
                                shareUrl = "http://m.ticket.example/movies/%movieid%";
                                TCAgent.onEvent(WOWDetailActivity.this, "3022", film.id);
                                break;
                            default:
                                break;
                        }

                        // This replaces the URL set a few lines above with the result of
                        // film.getShareUrl for the chosen template.
                        entry.setUrl(film.getShareUrl(shareUrl));
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current film, which is the full server object if a detail response arrived, so
        // onCreate can restore it after re-creation.
        outState.putSerializable(Film.KEY, film);
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onUrineShareSelected(PeeInfo position, UrineShareType type) {
    }

    @Override
    public void onLoginCancelled() {
    }

    @Override
    public void onBackPressed() {
        // While the explainer view is open, back only hides it. Otherwise the normal back handling
        // runs.
        if (whatIsUrineView.getVisibility() == View.VISIBLE) {
            whatIsUrineView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        // Dispatches on view id. The share, back and buy buttons each log an analytics event with
        // the film id.
        switch (v.getId()) {
            case R.id.wow_detail_share_btn:
                TCAgent.onEvent(WOWDetailActivity.this, "9103", film.id);
                showShareDialog();
                break;
            case R.id.title_back_layout:
                // The back event is logged after onBackPressed, so when the explainer is open the
                // press only closes it and the event is still logged.
                onBackPressed();
                TCAgent.onEvent(WOWDetailActivity.this, "9101", film.id);
                break;
            case R.id.wow_detail_what_is_urine_layout:
                whatIsUrineView.show();
                break;
            case R.id.wow_detil_film_buy_btn_layout:
                TCAgent.onEvent(WOWDetailActivity.this, "9104", film.id);
                // Opens the cinema list for this film, using its name and id.
                FilmCinemasActivity.startWithFilm(WOWDetailActivity.this, film.name, film.id);
                break;
            default:
                break;
        }
    }
}
