/*
 * Shows the detail page for one movie. The static launchers put the movie id, name, score,
 * schedule flag, show mode, source page and city into an Intent, and onCreate reads them back,
 * sizes the poster header, tabs and pager, then starts the network loads. parseIntentParams must
 * run before initViews, and initViews before loadData, because each step reads fields the previous
 * one set, such as movieId, isShowing, showBottomBar, posterUrl and the view references. Results
 * arrive through callback objects built with this activity. The share actions send the title, the
 * score, the buildShareText output and the poster URL to WeChat, QQ, QZone or Weibo, and login
 * state decides whether requests carry the account's uin and lskey.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MovieDetailViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.ImageCache;
import com.pribero.sdk.utils.L;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MovieDetailPagerAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestFollowMovie;
import com.tencent.movieticket.data.cgi.RequestMyFollowedMovie;
import com.tencent.movieticket.data.cgi.RequestWatchMovieCount;
import com.tencent.movieticket.data.cgi.ResponseMyFollowedMovie;
import com.tencent.movieticket.data.movie.IMovieDetail;
import com.tencent.movieticket.data.movie.IMovieSimple;
import com.tencent.movieticket.data.movie.MovieDataManager;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.URLBuilder;
import com.tencent.movieticket.view.MovieDetailTabView;
import com.tencent.movieticket.view.ScrollBgView;
import com.tencent.movieticket.view.ScrollContiner;
import com.tencent.movieticket.view.ShadowPosterImageView;
import com.tencent.movieticket.view.ShareLayout;
import com.tencent.movieticket.wxapi.Util;
import com.tencent.tauth.Tencent;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;

import java.util.ArrayList;

public class MovieDetailActivity extends BaseActivity {

    /**
     * Fraction of the poster size kept when the header collapses; initViews uses it to derive
     * posterScrollX and posterScrollY.
     */
    private final float posterScale = 0.8f;
    /**
     * Starts at -1 until a page is selected and is handed to the pager adapter's setLikeStatus by
     * refreshPager.
     */
    int pagerPosition = -1;
    int posterWidth;
    int posterHeight;
    /**
     * Difference between the full poster size and its posterScale share, set in initViews; with a
     * 510-pixel-wide poster it is 510 - 408 = 102.
     */
    int posterScrollX;
    int posterScrollY;
    MemoryCacheManager memoryCache;
    Resources resources;
    private MovieDataManager movieDataManager;
    private CgiDataManager cgiDataManager;

    private ImageView backButton;
    
    ImageView shareButton;
    private Button actionButton;
    View bottomBarView, headerView, bottomLayout, pagerContainer;
    TextView titleView;
    ShadowPosterImageView posterImageView;
    ViewGroup.MarginLayoutParams posterLayoutParams;
    ScrollContiner scrollContainer;
    ScrollBgView scrollBgView;
    MovieDetailTabView tabView;
    MovieDetailViewPager viewPager;
    MovieDetailPagerAdapter pagerAdapter;
    /**
     * Set by parseIntentParams from the movie id and used both as the image-cache key and as the
     * image URL in the QQ, QZone and Weibo shares.
     */
    String posterUrl = "";
    GestureDetector gestureDetector = new GestureDetector(new TabGestureListener(this));
    PopupWindow popupWindow = null;

    /**
     * Stays -1 when the Intent carries no parsable id or city, and requestMovieDetail and
     * requestMovieWillShow skip their requests in that case.
     */
    int movieId = -1, cityId = -1;
    /**
     * movieScoreText already holds the leading space and the score suffix, or is empty, so share
     * titles simply concatenate movieName and movieScoreText.
     */
    String  movieName = "", movieScoreText = "";
    private ViewGroup.LayoutParams coverLayoutParams;

    /**
     * isShowing comes from the movie_show_mode extra, defaulting to true; showBottomBar is derived
     * from it together with the schedule flag and the source page.
     */
    boolean isShowing = true;
    boolean showBottomBar = true;
    private String cityName = "";
    IMovieDetail movieDetail = null;
    //页面来源
    private int fromViewPage = 0;
    String pageId = "";
    String sourceParams = "";
    private String scheduleFlag = "";
    private String userUin = "";
    private String userLsKey = "";

    private int currentPosterHeight = 0;
    private int currentPosterWidth = 0;
    /**
     * Share of the poster height, and on the next line of the width, added as the shadow border
     * around the poster.
     */
    private float verticalShadowRatio = 0.12222222F;
    private float horizontalShadowRatio = 0.1821192F;
    private QQAuth qqAuth;
    QQShare qqShare;

    Tencent tencent;

    private IWXAPI wxApi;

    private WeiboAPI weiboApi;
    boolean posterLoaded = false;
    Context context;

    private int headerHeight = 0, headerPadding = 0;

    /**
     * Builds the WeChat request transaction id, for example "webpage" followed by the current
     * milliseconds; a null prefix yields the milliseconds alone.
     */
    private String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return str + System.currentTimeMillis();
        }
    }

    /**
     * Registers the Weibo app id and secret with an auth listener bound to the application
     * context, then starts the authorization flow.
     */
    private void registerWeiboAuth(long qqWeiboAppID, String key) {
        Context context = getApplicationContext();
        AuthHelper.register(this, qqWeiboAppID, key, new WeiboAuthListener(this, context));
        AuthHelper.auth(this, "");
    }

    /**
     * 从影院详情页进入
     */
    public static void startDetailFromCinema(Activity context, IMovieDetail movie, int fromPageNum, int cityId) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("movie_id", movie.getId());
        intent.putExtra("from_view_page", fromPageNum);
        intent.putExtra("movie_name", movie.getName());
        intent.putExtra("movie_score", movie.getScore());
        intent.putExtra("movie_schedule", "1");
        intent.putExtra("movie_show_mode", true);
        intent.putExtra("city_id", cityId);

        context.startActivity(intent);
        L.D("MovieDetailActivity", "startDetailActivity from cinema detail");
    }

    /**
     * Copies the schedule flag and show mode from the summary object, so parseIntentParams can
     * decide whether the bottom bar appears.
     */
    public static void startDetailActivity(Activity context, IMovieSimple movieSimple, int fromPageNum, int cityId) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("movie_id", movieSimple.getId());
        intent.putExtra("from_view_page", fromPageNum);
        intent.putExtra("movie_name", movieSimple.getName());
        intent.putExtra("movie_score", movieSimple.getScore());
        intent.putExtra("movie_schedule", movieSimple.getFlagHaveSche());
        intent.putExtra("movie_show_mode", movieSimple.isFlagged());
        intent.putExtra("city_id", cityId);

        context.startActivity(intent);
        L.D("MovieDetailActivity", "startDetailActivity");
    }

    /**
     * Passes no name, score, schedule or show mode, so the page falls back to an empty title, no
     * score text, showing mode and a visible bottom bar.
     */
    public static void startDetailFromWeb(Activity context, String movieId, int fromPageNum, int cityId) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("from_view_page", fromPageNum);
        intent.putExtra("city_id", cityId);

        context.startActivity(intent);
        L.D("MovieDetailActivity", "startDetailActivityFromWeb");
    }

    /**
     * Hands the bitmap and posterUrl to the data manager, with PosterCacheCallback receiving the
     * result.
     */
    private void cachePoster(Bitmap b) {
        movieDataManager.uploadBitmap(b, posterUrl, new PosterCacheCallback(this));
    }

    private String buildPosterUrl(int id) {
        return URLBuilder.getPictureUrl(0, id, null);
    }

    /**
     * Aborts with a handler message when WeChat is missing (20) or its supported API level is too
     * low for the chosen scene (21 for timeline, 22 otherwise). Otherwise it sends a web-page
     * message whose title, description and thumbnail come from this page's state. Any exception is
     * only printed.
     */
    final void shareToWeixin(int sceneType) {
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
            if (!wxApi.isWXAppInstalled()) { // 判断 微信是否安装
                handler.sendEmptyMessage(20);
                return;
            }
            // 微信版本过低时提示
            if (sceneType == SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 553779201) {
                handler.sendEmptyMessage(21);
                return;
            }

            if (sceneType != SendMessageToWX.Req.WXSceneTimeline && wxApi.getWXAppSupportAPI() < 570425345) {
                handler.sendEmptyMessage(22);
                return;
            }

            String cinemaUrl = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = cinemaUrl;

            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = movieName + movieScoreText;
            msg.description = buildShareText();

            // Prefers the cached poster, scaled to 60 by 84 pixels, as the thumbnail, and falls
            // back to the msgbox_image resource when nothing is cached or scaling throws.
            Bitmap existedBitmap = ImageCache.getInstance().getBitmapFromCache(posterUrl);
            if (existedBitmap == null) {
                try {
                    msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.msgbox_image), true);
                } catch (Exception e2) {
                    msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.msgbox_image), true);
                }
            } else {
                try {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(existedBitmap, 60, 84, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true); // 设置缩略图
                } catch (Exception e2) {
                    msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.msgbox_image), true);
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = appendTimestamp("webpage");
            req.message = msg;
            req.scene = sceneType;

            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every launch extra into fields. Missing strings become "" and a missing or unparsable
     * id becomes -1. The outer catch only logs, so any field not reached keeps its declared
     * default.
     */
    private void parseIntentParams() {
        Intent intent = getIntent();
        try {
            String strMovieId = intent.getStringExtra("movie_id");
            try {
                movieId = Integer.valueOf(strMovieId);
            } catch (Exception e) {
                movieId = -1;
            }

            // Built from movieId even when it is -1, so posterUrl always holds a value for the
            // cache lookup.
            posterUrl = buildPosterUrl(movieId);

            movieName = intent.getStringExtra("movie_name");
            if (movieName == null) {
                movieName = "";
            }

            L.D("MovieDetailActivity", "getIntentParams:" + movieName + " " + movieId);

            fromViewPage = intent.getIntExtra("from_view_page", 0);
            L.D("MovieDetailActivity", "getIntentParams, mFromFlag:" + fromViewPage);

            movieScoreText = intent.getStringExtra("movie_score");
            if (movieScoreText == null) {
                movieScoreText = "";
            }
            // Treats an empty score, "0" and "0.0" as no score. For example "8.5" becomes " 8.5"
            // followed by the score string, while "0.0" becomes "".
            movieScoreText = TextUtils.isEmpty(movieScoreText)
                    || "0".equals(movieScoreText) || "0.0".equals(movieScoreText) ? "" : " " + movieScoreText
                    + getString(R.string.score);

            L.D("MovieDetailActivity", "getIntentParams, mMovieScore:" + movieScoreText);

            cityId = intent.getIntExtra("city_id", -1);
            cityName = CityUtils.getCityName(cityId + "");

            scheduleFlag = intent.getStringExtra("movie_schedule");
            if (scheduleFlag == null) {
                scheduleFlag = "";
            }

            isShowing = intent.getBooleanExtra("movie_show_mode", true);
            L.D("MovieDetailActivity", "getIntentParams, mIsMovieShowing:" + isShowing + ", mHasSchedFlag:" + scheduleFlag);
            // The bar shows for a movie on screen, or for one not yet showing whose schedule flag
            // is "1". For example, isShowing false with flag "0" hides it.
            showBottomBar = isShowing || ( !isShowing && "1".equals(scheduleFlag) );

            // Source pages 3 and 4 always hide the bottom bar, and loadData also fetches the
            // upcoming-movie list for these two pages.
            if ( ((fromViewPage == 4) || (fromViewPage == 3)) ) {
                showBottomBar = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.E("MovieDetailActivity", "getIntentParams:" + e.toString());
        }
    }

    /**
     * Looks up every view, sizes the pager container, poster, header, tab view and background from
     * the screen size, wires listeners and shows the cached poster if there is one. It reads
     * movieId, isShowing, showBottomBar and posterUrl, so parseIntentParams must run first.
     */
    private void initViews() {
        //初始化视图大小
        currentPosterHeight = memoryCache.getPosterHeight();
        currentPosterWidth = memoryCache.getPosterWidth();
        L.D("MovieDetailActivity", "initViews, mCurrentPoster[w, h]:" + currentPosterWidth + " " + currentPosterHeight);

        titleView = (TextView) findViewById(R.id.title);
        // Titles of movies not yet showing are limited to 8 ems; onResume reapplies the same limit
        // under extra login conditions.
        if (!isShowing) {
            titleView.setMaxEms(8);
        }

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);

        actionButton = (Button) findViewById(R.id.right_btn);
        actionButton.setText(R.string.wish);
        bottomBarView = findViewById(R.id.bottom_bar);
        bottomLayout = findViewById(R.id.bottom_layout);

        scrollBgView = (ScrollBgView) findViewById(R.id.scroll_bg);
        tabView = (MovieDetailTabView) findViewById(R.id.tabs);
        tabView.setScrollRange(MemoryCacheManager.getInstance().getScreenWidth());
        tabView.setOnTouchListener(tabTouchListener);

        posterImageView = (ShadowPosterImageView) findViewById(R.id.poster);
        posterLayoutParams = (FrameLayout.LayoutParams) posterImageView.getLayoutParams();
        headerView = findViewById(R.id.header);

        shareButton = (ImageView) findViewById(R.id.movie_share);
        shareButton.setOnClickListener(shareClickListener);

        scrollContainer = (ScrollContiner) findViewById(R.id.scroll_container);
        viewPager = (MovieDetailViewPager) findViewById(R.id.viewpager);
        pagerContainer = findViewById(R.id.pager_container);

        pagerAdapter = new MovieDetailPagerAdapter(this, cgiDataManager, scrollContainer, movieId + "", isShowing);
        pagerAdapter.setExtraClickListener(pagerItemClickListener);
        viewPager.a(pagerAdapter);
        viewPager.b(2);
        viewPager.a(1, true);
        // Starts the scroll container at index 1, the same value passed to viewPager.a just above.
        scrollContainer.setCurrentIndex(1);

        // 设置pager容器的高度
        ViewGroup.LayoutParams params = pagerContainer.getLayoutParams();
        // The pager fills what remains of the screen after the top bar, tabs and status bar, minus
        // the bottom bar when it is shown, so a hidden bar gives the pager that extra height.
        params.height = memoryCache.getScreenHeight()
                - resources.getDimensionPixelSize(R.dimen.movie_top_bar_height)
                - resources.getDimensionPixelSize(R.dimen.tab_height)
                - memoryCache.getStatusBarHeight();
        if (showBottomBar) {
            params.height = params.height - resources.getDimensionPixelSize(R.dimen.bottom_bar_height);
        }
        pagerContainer.setLayoutParams(params);

        // 设置海报的大小和阴影
        posterWidth = (int) (memoryCache.getScreenWidth() / 2.5);
        posterHeight = (int) (posterWidth * 1.4);

        int shadowWidth = (int) (posterWidth * horizontalShadowRatio);
        int shadowHeight = (int) (posterHeight * verticalShadowRatio);

        posterImageView.setShadowEnabled(true);
        // Half of each shadow dimension goes on each side as padding, so the image keeps its 432
        // by 604 area inside the enlarged 510 by 677 view.
        posterImageView.setPadding(shadowWidth / 2, shadowHeight / 2, shadowWidth / 2, shadowHeight / 2);
        posterWidth = posterWidth + shadowWidth;
        posterHeight = posterHeight + shadowHeight;
        posterLayoutParams.height = posterHeight;
        posterLayoutParams.width = posterWidth;
        posterImageView.setLayoutParams(posterLayoutParams);

        posterScrollX = posterWidth - (int) (posterWidth * posterScale);
        posterScrollY = posterHeight - (int) (posterHeight * posterScale);
        L.D("MovieDetailActivity", "initViews, shadow [w, h]:" + shadowWidth + ", " + shadowHeight);
        L.D("MovieDetailActivity", "initViews, posterInit [w, h]:" + posterWidth + ", " + posterHeight);

        // 设置海报容器(header)高度
        headerPadding = resources.getDimensionPixelSize(R.dimen.header_padding);
        // The header is the padded poster height plus header_padding; with 677 and a padding of 20
        // it is 697.
        headerHeight = posterHeight + headerPadding;
        coverLayoutParams = headerView.getLayoutParams();
        coverLayoutParams.height = headerHeight;
        headerView.setLayoutParams(coverLayoutParams);

        // TabView容器的高度
        params = tabView.getLayoutParams();
        // The tab area is three quarters of the poster height plus the header padding, for example
        // (int)(677 * 0.75 + 20) = 527, and the background below is that plus the top bar height.
        int tabH = (int) (posterHeight * 3.0F / 4.0F + headerPadding);
        params.height = tabH;
        tabView.setLayoutParams(params);

        // 背景图的高度(=TabView高度+标题栏高度)
        params = scrollBgView.getLayoutParams();
        params.height = tabH + resources.getDimensionPixelSize(R.dimen.movie_top_bar_height);
        scrollBgView.setLayoutParams(params);

        // 背景蒙板
        scrollBgView.setMaskResId(R.drawable.bg_loading);

        // The scroll container receives the header and tab heights, the pager container and the
        // scroll gesture detector; its scrolling depends on the heights computed above.
        scrollContainer.setHeaderView(headerView, headerHeight);
        scrollContainer.setHeights(headerHeight, tabH);
        scrollContainer.setPagerContainer(pagerContainer);
        scrollContainer.setGestureDetector(scrollGestureDetector);

        bindListeners();

        findViewById(R.id.top_bar_layout).setOnClickListener(new HeaderClickListener(this));

        try {
            if (movieName != null) {
                titleView.setText(movieName);
            } else {
                movieName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!showBottomBar) {
                bottomBarView.setVisibility(View.GONE);

                // 去掉底部边距
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
                marginParams.bottomMargin = 0;
                bottomLayout.setLayoutParams(marginParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A poster already in the image cache fades in from transparent over 500 ms and sets
        // posterLoaded. Otherwise the default poster is shown with its shadow turned off.
        Bitmap existedBitmap = ImageCache.getInstance().getBitmapFromCache(posterUrl);
        if (existedBitmap != null) {
            Drawable drawableSrc = new ColorDrawable(Color.TRANSPARENT);
            Drawable drawableDes = new BitmapDrawable(existedBitmap);
            TransitionDrawable transition = new TransitionDrawable(new Drawable[] { drawableSrc,
                    drawableDes });
            posterImageView.setImageDrawable(transition);
            transition.startTransition(500);
            posterLoaded = true;
        } else {
            posterImageView.setShadowEnabled(false);
            posterImageView.setImageResource(R.drawable.poster_default);
        }
        // Receives whatever the cache lookup returned, including the not-found case.
        cachePoster(existedBitmap);

    }

    private void bindListeners() {
        viewPager.a(new PageChangeListener(this));

        actionButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Needs initViews to have run, because it sets the visibility of the bottom views it looked
     * up. The watch count and cinema list load for every source page, and the upcoming-movie list
     * loads only for pages 3 and 4.
     */
    private void loadData() {

        if (showBottomBar) {
            bottomBarView.setVisibility(View.VISIBLE);
        }
        //底部栏始终展示
        bottomLayout.setVisibility(View.VISIBLE);
        loadWatchCount();
        if (fromViewPage == 4 || fromViewPage == 3) {
            requestMovieWillShow();
        }

        loadCinemaInfo();
    }

    /**
     * 获取影院列表
     */
    private void loadCinemaInfo() {
        // Sends the city and movie ids as strings, so a missing value is sent as "-1".
        cgiDataManager.requestCinemaList("" + cityId, "" + movieId, new CinemaListCallback(this));
    }

    /**
     * Also used by the back key in onKeyDown, which catches any exception it throws.
     */
    final void closePage() {
        finish();
    }

    /**
     * 获取该影片的详情
     */
    final void requestMovieDetail() {
        L.D("MovieDetailActivity", "getMovieDetailData:" + movieId);
        if (movieId >= 0) {
            movieDataManager.requestMovieSchedule(movieId, new MovieDetailCallback(this));

        }
    }

    /**
     * 获取该城市即将上映的电影列表
     */
    private void requestMovieWillShow() {
        L.D("MovieDetailActivity", "getMovieWillShow:" + cityId);
        if (movieId >= 0) {
            movieDataManager.requestMovieList(cityId, new WillShowCallback(this));
        }
    }

    /**
     * Compares movieId as a decimal string with each followed movie's id and stops at the first
     * match. A null or empty followed list gives false.
     */
    final boolean isFollowed(){
        boolean isWished = false;
        ArrayList<ResponseMyFollowedMovie.MyFollowedMovieBean> followedMovies = memoryCache.getFollowedMovies();
        if (followedMovies != null) {
            int size = followedMovies.size();
            for (int i = 0; i < size; i++) {
                if ((movieId + "").equals(followedMovies.get(i).getMovieId())) {
                    isWished = true;
                    break;
                }
            }
        }
        return  isWished;
    }

    /**
     * Does nothing until the adapter exists, so it is only meaningful after initViews.
     */
    final void refreshPager(){
        // 更新想看状态
        if(pagerAdapter != null){
            pagerAdapter.setLikeStatus(pagerPosition);
            pagerAdapter.refreshWishIcon();
        }
    }

    ShareLayout.OnShareItemClickListener shareItemClickListener = new ShareItemClickListener(this);

    /**
     * Clears the field after dismissing so a later call finds nothing to dismiss.
     */
    final void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh QQAuth and QQShare on each call and runs the send on a new thread through
     * QqShareRunnable, passing the bundle of title, target URL, summary, poster URL and app name.
     */
    final void shareToQQ() {
        String cinemaUrl = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";
        final Bundle bundle = new Bundle();
        bundle.putString("title", movieName + movieScoreText);
        bundle.putString("targetUrl", cinemaUrl);
        bundle.putString("summary", buildShareText());
        bundle.putString("imageUrl", posterUrl);
        bundle.putString("appName", getString(R.string.app_name));
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 2);

        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqShare = new QQShare(this, qqAuth.getQQToken());

        new Thread(new QqShareRunnable(this, this, bundle)).start();
    }

    /**
     * Same content as shareToQQ, but the image goes in as a one-element list and a new Tencent
     * instance handles the send on a background thread.
     */
    final void shareToQZone() {
        final String cinemaUrl = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", movieName + movieScoreText);
        bundle.putString("summary", buildShareText());
        bundle.putString("targetUrl", cinemaUrl);
        bundle.putString("appName", getString(R.string.app_name));
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(posterUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        new Thread(new TencentShareRunnable(this, this, bundle)).start();
    }

    Handler handler = new ShareHandler(this);

    /**
     * A stored access token means Weibo can be used directly: the API is built from it and the
     * share is sent. Without one, the app id and secret are read from the SDK config and
     * authorization starts, and onActivityResult request code 1003 returns here when it succeeds.
     */
    final void initWeiboAndShare() {
        String token = com.tencent.weibo.sdk.android.api.util.Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
        if (token == null || "".equals(token)) {
            registerWeiboAuth(Long.valueOf(com.tencent.weibo.sdk.android.api.util.Util.getConfig().getProperty("APP_KEY")),
                    com.tencent.weibo.sdk.android.api.util.Util.getConfig().getProperty("APP_KEY_SEC"));
        } else {
            weiboApi = new WeiboAPI(new AccountModel(token));
            shareToWeibo();
        }
    }

    /**
     * 点击想看按钮
     */
    private View.OnClickListener pagerClickListener = new PagerClickListener(this);

    /**
     * Installs the wish click listener on the adapter first. Guests go straight to the movie
     * detail request, while logged-in users first request their followed-movie list with their uin
     * and lskey.
     */
    public void loadFollowStatus(){
        pagerAdapter.setWishClickListener(pagerClickListener);

        if (!LoginManager.getInstance().isLogined()) {
            requestMovieDetail();
        } else {
            WtAccount account = LoginManager.getInstance().getAccount();
                userUin = account.getUin();
                userLsKey = account.getLsKey();
                RequestMyFollowedMovie request = new RequestMyFollowedMovie(
                        userUin, userLsKey, 0);
                cgiDataManager.sendRequest(request, new FollowedListCallback(this));
        }
    }

    /**
     * 想看或者取消想看
     */
    public void followMovie(int wishStatus) {
        if (LoginManager.getInstance().isLogined()) {
            WtAccount account = LoginManager.getInstance().getAccount();
            userUin = account.getUin();
            userLsKey = account.getLsKey();
            String GUID = "default_id";
            try {
                // If the device id lookup throws, the exception is ignored and the request goes
                // out with "default_id".
                GUID = DeviceIdTools.getDeviceId(getApplicationContext());
            } catch (Exception e) {
            }
            RequestFollowMovie request = new RequestFollowMovie(userUin, userLsKey, wishStatus, "" + movieId, GUID, "" + cityId, cityName);
            cgiDataManager.sendRequest(request, new FollowCallback(this, wishStatus));
        }
    }

    /**
     * 获取想看人次
     */
    public void loadWatchCount() {
        RequestWatchMovieCount request;
        if (LoginManager.getInstance().isLogined()) {
            WtAccount account = LoginManager.getInstance().getAccount();
            request = new RequestWatchMovieCount(account.getUin(), account.getLsKey(), movieId + "");
        } else {
            request = new RequestWatchMovieCount(movieId + "");
        }
        cgiDataManager.sendRequest(request, new WatchCountCallback(this));
    }

    /**
     * Needs weiboApi, which only initWeiboAndShare assigns, so it must be reached through that
     * method. The post text is the title, the share text and the movie page URL, each separated by
     * a space.
     */
    public void shareToWeibo() {
        String picPath = posterUrl;
        String cinemaUrl = "http://tickets.example/m/wx/#sub=movie_detail&mid=" + movieId + "&start=1";
        String weiboContent = movieName + movieScoreText + " " + buildShareText() + " " + cinemaUrl;
        weiboApi.reAddWeibo(getApplicationContext(), weiboContent, picPath, null, null, null, null, new WeiboShareListener(this), null, 4);

    }

    /**
     * Returns "" until movieDetail is set. Showing movies get director and stars. Other movies get
     * the formatted release date, falling back to director and stars when the date is empty or
     * cannot be formatted.
     */
    public String buildShareText() {
        String shareText = "";
        if (movieDetail == null) {
            return shareText;
        }
        if (isShowing) {
            shareText = context.getString(R.string.movie_director) + movieDetail.getDirector()  + "\n" + context.getString(R.string.movie_stars) + movieDetail.getActor();
        } else {
            String releaseTime = movieDetail.getDate();
            if (!TextUtils.isEmpty(releaseTime)) {
                String shareTimeStr = DateFormatUtils.formatDate(releaseTime,
                        context.getString(R.string.year), context.getString(R.string.month_), context.getString(R.string.date_));
                if (!TextUtils.isEmpty(shareTimeStr)) {
                    shareText += context.getString(R.string.movie_time) + shareTimeStr;
                } else {
                    shareText += context.getString(R.string.movie_director) + movieDetail.getDirector()  + "\n" +context.getString(R.string.movie_stars) + movieDetail.getActor();
                }
            } else {
                shareText += context.getString(R.string.movie_director) + movieDetail.getDirector()  + "\n" + context.getString(R.string.movie_stars) + movieDetail.getActor();
            }
        }
        return shareText;
    }

    private View.OnClickListener backClickListener = new BackClickListener(this);

    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    private View.OnClickListener pagerItemClickListener = new PagerItemClickListener(this);

    private View.OnTouchListener tabTouchListener = new TabTouchListener(this);

    private GestureDetector scrollGestureDetector = new GestureDetector(
            new ScrollGestureListener(this));


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.D("MovieDetailActivity", "onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        // 1001 reloads the watch count and 1002 reloads the comments, each only on RESULT_OK. 1003
        // is the Weibo authorization result: success retries the share, and anything else sends
        // handler message 1.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadWatchCount();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            pagerAdapter.reloadComments();
        } else if (1003 == requestCode) {
            // 腾讯微博授权结果
            if (Activity.RESULT_OK == resultCode) {
                initWeiboAndShare();
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_detail_page);
        context = this;
        resources = this.getResources();
        movieDataManager = new MovieDataManager(getApplicationContext());
        cgiDataManager = new CgiDataManager(getApplicationContext());
        // The order below matters: intent fields feed the view setup, and the data loads use views
        // the setup found.
        memoryCache = MemoryCacheManager.getInstance();
        //取出传入的参数
        parseIntentParams();
        //初始化视图
        initViews();
        //加载数据
        loadData();
    }

    /**
     * Each release step has its own try so one failure cannot skip the rest, and super.onDestroy
     * runs last.
     */
    @Override
    protected void onDestroy() {

        try {
            if (movieDataManager != null) {
                movieDataManager.release();
            }
            if (cgiDataManager != null) {
                cgiDataManager.release();
            }
        } catch (Exception e) {
            L.E("MovieDetailActivity", "onDestroy:" + e.toString());
        }

        try {

            posterImageView.release();
        } catch (Exception e) {
        }
        try {
            scrollBgView.recycle();
            posterImageView.setBackgroundDrawable(null);
            posterImageView.setImageDrawable(null);
        } catch (Exception e) {
            L.E("MovieDetailActivity", "onDestroy:" + e.toString());
        }

        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            L.E("MovieDetailActivity", "onDestroy:" + e.toString());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back consumes the event after finishing the page; every other key goes to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            try {
                closePage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a movie not yet showing keeps the 8-em title when the user
        // is a guest or has a login type other than 1.
        if (!isShowing) {
            if (!LoginManager.getInstance().isLogined() || LoginManager.getInstance().getAccount().getLoginType() != 1) {
                titleView.setMaxEms(8);
            }
        }
    }

}
