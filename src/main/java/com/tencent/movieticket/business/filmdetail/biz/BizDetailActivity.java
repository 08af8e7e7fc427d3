/*
 * Shows a film's detail page: it starts from a Film that carries only an id, either put in the
 * intent by start or restored from saved state, and fires several independent asynchronous
 * requests for film info, score, cast, movie guide, recommended goods and creator comments. Each
 * callback fills its own section through a dedicated controller. The film field is shared state:
 * loadFilmInfo replaces it with the fetched Film, and trailers, stills, the urine-point pager, the
 * buy button and the comment list are then built from it. onCreate must run initViews before
 * loadData and bindListeners, because both use the controllers and views created there. The
 * comments list and commentViews stay index-aligned, so results coming back from the comment
 * detail and list screens can update both the visible items and the cached beans.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.ApiManager.ErrorStatus;
import com.tencent.movieticket.base.net.bean.FilmPeopleRequest;
import com.tencent.movieticket.base.net.bean.FilmPeopleResponse;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.store.StoreMovieRecommendRequest;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.BizDetailData;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.FilmPeople;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.data.Pee;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.business.filmdetail.FilmImageActivity;
import com.tencent.movieticket.business.filmdetail.NavigationSlidingController;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.business.urinepoint.UrinePointPagerController;
import com.tencent.movieticket.business.urinepoint.UrineShareType;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.CustomScrrollView;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.activity.PeopleSayDetailActivity;
import com.tencent.movieticket.film.activity.PeopleSayListActivity;
import com.tencent.movieticket.film.model.CreaterCommentsList;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.film.network.comment.CommentScoreParam;
import com.tencent.movieticket.film.network.comment.CommentScoreRequest;
import com.tencent.movieticket.film.network.comment.CommentScoreResponse;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListParam;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListRequest;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListResponse;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.film.view.PeopleSayItemView;
import com.tencent.movieticket.mall.MallGoodsInfo;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.dialog.PopupDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Biz 电影详情页
 */
public class BizDetailActivity extends BaseActivity implements OnClickListener,
        UrinePointPagerController.UrineShareListener, ILoginVerify {
    /********************
     * 数据
     ********************/
    private Film film;
    /**
     * Comments from the latest list response. showComments renders only the first two, while the
     * "more" screen gets the whole list. Counts in these beans are updated in place by
     * onCountsChanged and onActivityResult, so later screens see current numbers.
     */
    private List<CreaterCommentsList.CommentsBean> comments;
    /**
     * Set after the first successful guide fetch. A later loadData, such as a retry from the empty
     * view, then rebinds this cached guide with justUpdateQuestions true instead of requesting it
     * again.
     */
    private MovieGuide movieGuide;
    private boolean saved;

    /********************
     * 视图
     ********************/
    private TextView titleText;
    private ImageButton shareButton;
    /**
     * buyView is hidden at the start of each load. It is shown again only when the fetched film
     * reports canBuy, and the scroll listener then animates it in and out.
     */
    private View headerView, eggView, buyView;
    private CustomScrrollView scrollView;
    private ImageView titleImage, backgroundImage, linkImage;
    private NetLoadingView loadingView;

    /**
     * Each animation's end listener sets the buy view's final visibility, so it stays shown or
     * gone after the animation has finished.
     */
    private Animation showAnimation, hideAnimation;

    /********************
     * 主控制器
     ********************/
    private BizFilmInfoController filmInfoController;
    private BizMovieGuideController movieGuideController;
    private BizDetailStoryController storyController;
    private BizCommentController commentController;
    private BizDetailMyStatusController myStatusController;

    /********************
     * 栏目控制器
     ********************/
    private NavigationSlidingController dataNavigation, trailerNavigation,
            peopleNavigation, stillsNavigation, goodsNavigation;
    /**
     * Shared singleton passed to both the comment and the my-status controllers. loadScore pushes
     * the user's own score into it, and onDestroy clears it.
     */
    private BizMyFilmDataObservable myFilmObservable;
    private UrinePointPagerController urinePointController;

    /** 评论 */
    private LinearLayout commentsPanel;
    private RelativeLayout moreCommentsLayout;
    private TextView moreCommentsText;
    private LinearLayout commentsContainer;
    /**
     * Item views in the same order as the first entries of comments, so index i here matches
     * comments.get(i).
     */
    private List<PeopleSayItemView> commentViews;

    /**
     * 启动电影详情页
     * 
     * @param context
     * @param id
     */
    public static final void start(Context context, String id) {
        // Only the id is set here. Every other field of the film is filled later, when
        // loadFilmInfo replaces it with the server response.
        Intent intent = new Intent(context, BizDetailActivity.class);
        Film film = new Film();
        film.id = id;

        intent.putExtra(Film.KEY, film);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * justUpdateQuestions is false for a freshly fetched guide and true when the cached guide is
     * shown again.
     */
    private void showMovieGuide(MovieGuide movieGuide, boolean justUpdateQuestions) {
        movieGuideController.bind(movieGuide, justUpdateQuestions);
    }

    private void showFilmPeople(List<FilmPeople> filmPeoples) {
        peopleNavigation.setData(getResources().getString(R.string.biz_navigation_stars), filmPeoples, 2);
    }

    private void showDetailData(List<BizDetailData> details) {
        dataNavigation.setData(null, details, 0);
    }

    private void showComments(List<CreaterCommentsList.CommentsBean> comments) {
        // The list is reused and emptied, so its indexes restart at 0 and line up with comments
        // again.
        if (commentViews == null) {
            commentViews = new ArrayList<PeopleSayItemView>();
        } else {
            commentViews.clear();
        }
        if (comments != null) {
            // At most two comments get item views. For example, five comments produce views for
            // indexes 0 and 1 only.
            for (int i = 0; i < comments.size() && i < 2; i++) {
                final CreaterCommentsList.CommentsBean comment = comments.get(i);
                final PeopleSayItemView peopleSayItemView = new PeopleSayItemView(BizDetailActivity.this, true);
                peopleSayItemView.bind(comment, film.id, film.name, film.getPosterUrl());

                peopleSayItemView.setOnPeopleSayClickListener(new PeopleSayItemView.OnPeopleSayClickListener() {
                    @Override
                    public void onCountsChanged(String peopleSayId, int clicks, int replyCount, int favorCount,
                            int isFavor) {
                        // Finds the cached bean with the same id and copies the new counts into
                        // it, stopping at the first match. This way the full list handed to the
                        // "more" screen carries the numbers the user just saw.
                        if (!TextUtils.isEmpty(peopleSayId)) {
                            for (int j = 0; j < BizDetailActivity.this.comments.size(); j++) {
                                CreaterCommentsList.CommentsBean bean = BizDetailActivity.this.comments.get(j);
                                if (bean != null && peopleSayId.equals(bean.getId())) {
                                    bean.setClicks(clicks);
                                    bean.setReplyCount(replyCount);
                                    bean.setFavorCount(favorCount);
                                    bean.setFavor(isFavor);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onClick(String peopleSayId, String filmId, String filmName, String posterUrl) {
                        // Request code 200 sends the detail screen's result to the 200 case of
                        // onActivityResult.
                        PeopleSayDetailActivity.start(activity, 200, comment, filmId, filmName, posterUrl);
                        TCAgent.onEvent(activity, "3300", filmId);
                    }
                });
                // An item is added to the container only when it has no parent yet; addView does
                // not accept a view that already belongs to another parent.
                if (peopleSayItemView.getParent() == null) {
                    commentsContainer.addView(peopleSayItemView);
                }
                // commentViews receives every rendered item in order. onActivityResult reads
                // commentViews.get(i) and comments.get(i) with the same i, so positions in the two
                // lists must keep matching.
                commentViews.add(peopleSayItemView);
                // A 15dp gray spacer follows only the first item. With two comments it separates
                // them; with one comment it trails the single item.
                if (i == 0) {
                    View line = new View(this);
                    line.setBackgroundColor(getResources().getColor(R.color.gray2));
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                            CommonUtil.dip2px(getApplicationContext(), 15.0F));
                    line.setLayoutParams(layoutParams);
                    if (line.getParent() == null) {
                        commentsContainer.addView(line);
                    }
                }
            }
        }
    }

    /**
     * Loads up to three avatars into the fixed slots user_avatar_0, user_avatar_1 and
     * user_avatar_2. Index i goes into slot i, and a comment without a user leaves its slot
     * untouched. The display options are built from the default user drawable.
     */
    private void loadCommentAvatars(List<CreaterCommentsList.CommentsBean> comments) {
        if (comments != null) {
            DisplayImageOptions options = ImageLoaderConfiger.getInstance().getOptions(R.drawable.ic_user_logo);
            for (int i = 0; i < comments.size() && i < 3; i++) {
                CreaterCommentsList.CommentsBean comment = comments.get(i);
                if (comment != null && comment.getUser() != null) {
                    String url = comment.getUser().getPhoto();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    switch (i) {
                        case 0:
                            CircleImageView avatarView = (CircleImageView) findViewById(R.id.user_avatar_0);
                            imageLoader.displayImage(url, avatarView, options);
                            break;
                        case 1:
                            avatarView = (CircleImageView) findViewById(R.id.user_avatar_1);
                            imageLoader.displayImage(url, avatarView, options);
                            break;
                        case 2:
                            avatarView = (CircleImageView) findViewById(R.id.user_avatar_2);
                            imageLoader.displayImage(url, avatarView, options);
                            break;
                    }
                }
            }
        }
    }

    /**
     * If reading the intent extra throws, the activity finishes, and onCreate stops right after on
     * its isFinishing check.
     */
    private void readFilmExtra() {
        try {
            final Intent intent = getIntent();
            final Serializable ser = intent.getSerializableExtra(Film.KEY);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Reads videos and still_list from film, so it is only called from loadFilmInfo after film has
     * been replaced by the fetched one.
     */
    private void loadTrailerAndStills() {
        trailerNavigation.setData(getResources().getString(R.string.biz_navigation_trailer),
                film.videos, 1);
        stillsNavigation.setData(getResources().getString(R.string.biz_navigation_still),
                film.still_list, 4);
    }

    /**
     * Creates the header, story, navigation, guide and urine-point controllers and the buy
     * animations. loadData and bindListeners dereference these fields, so this must run first.
     */
    private void initViews() {
        myFilmObservable = BizMyFilmDataObservable.getInstance();

        headerView = findViewById(R.id.biz_header);
        filmInfoController = new BizFilmInfoController(this, headerView, R.id.measure_helper);
        titleImage = (ImageView) findViewById(R.id.biz_header_image_mask);
        backgroundImage = (ImageView) findViewById(R.id.biz_header_image);
        buyView = findViewById(R.id.biz_buy);
        shareButton = (ImageButton) findViewById(R.id.biz_share);
        loadingView = new NetLoadingView(this, R.id.view_net);
        // Tapping the empty view reruns the whole loadData, which again hides the buy view and
        // restarts every request.
        loadingView.setEmptyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData();
            }

        });
        buyView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.biz_share).setOnClickListener(this);
        linkImage = (ImageView) findViewById(R.id.biz_link);
        scrollView = (CustomScrrollView) findViewById(R.id.biz_scrollview);
        titleText = (TextView) findViewById(R.id.top_bar_title_text);

        storyController = new BizDetailStoryController(this, (ViewGroup) findViewById(R.id.biz_story_container));

        scrollView.setScrollViewListener(new CustomScrrollView.ScrollViewListener() {
            int baseOffset = -1;

            @Override
            public void onScrollStateChanged(int childHeight) {
                // A child height of 0 shows the buy view, but only for a film that can be bought.
                // Any other value hides it whatever the film allows.
                if (childHeight == 0) {
                    if (film.canBuy()) {
                        buyView.startAnimation(showAnimation);
                    }
                } else {
                    buyView.startAnimation(hideAnimation);
                }
            }

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // baseOffset is computed on the first scroll event, once layout has given the
                // views real heights. For example, a 900px header and a 500px scroll view give a
                // baseOffset of 200.
                if (baseOffset == -1) {
                    baseOffset = (headerView.getHeight() - scrollView.getHeight()) / 2;
                }
                // With baseOffset 200, y = 100 gives progress 0.5, so the background and the
                // blurred title image are both half visible. At y = 200 the background is fully
                // faded out and the title image fully shown. A negative y from overscroll is
                // clamped to 0.
                float progress = y / (float) baseOffset;
                if (progress < 0) {
                    progress = 0;
                }
                backgroundImage.setAlpha(1.0f - progress);
                titleImage.setAlpha(progress);
            }
        });

        dataNavigation = new NavigationSlidingController(this, (RelativeLayout) findViewById(R.id.biz_data_container));
        trailerNavigation = new NavigationSlidingController(this, (RelativeLayout) findViewById(R.id.biz_trailers_container));
        peopleNavigation = new NavigationSlidingController(this, (RelativeLayout) findViewById(R.id.biz_peoples_container));
        stillsNavigation = new NavigationSlidingController(this, (RelativeLayout) findViewById(R.id.biz_still_container));
        movieGuideController = new BizMovieGuideController(this,
                (RelativeLayout) findViewById(R.id.biz_guide_container));

        goodsNavigation = new NavigationSlidingController(this,
                (RelativeLayout) findViewById(R.id.biz_off_goods_container));

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.biz_buy_show);
        showAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buyView.setVisibility(View.VISIBLE);
            }
        });
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.biz_buy_hide);
        hideAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                buyView.setVisibility(View.GONE);
            }
        });

        eggView = findViewById(R.id.urine_egg);

        // The pager is created in preview mode. Its data is bound later in updatePeeView, and
        // again whenever onUrinePointChanged fires.
        urinePointController = new UrinePointPagerController(this, findViewById(R.id.urine_container),
                UrinePointPagerController.MODE_PREVIEW, 3);
        initCommentViews();
    }

    /**
     * The comments panel starts hidden and is only shown once loadComments reports a total of at
     * least one comment.
     */
    private void initCommentViews() {
        commentsPanel = (LinearLayout) findViewById(R.id.people_say_title_linear);
        commentsPanel.setVisibility(View.GONE);
        commentsContainer = (LinearLayout) findViewById(R.id.people_say_linear);
        moreCommentsLayout = (RelativeLayout) findViewById(R.id.people_say_more);
        moreCommentsLayout.setOnClickListener(this);
        moreCommentsText = (TextView) findViewById(R.id.more_people_say_text);
    }

    /**
     * Attaches click and request listeners to the controllers built in initViews, so it must run
     * after initViews.
     */
    private void bindListeners() {
        shareButton.setOnClickListener(this);
        findViewById(R.id.biz_help).setOnClickListener(this);

        trailerNavigation.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {
            @Override
            public void onClick(View itemView) {
                // The trailer screen opens only when the film has at least one video. The event is
                // logged with the film id.
                if (film != null && film.videos != null && film.videos.size() > 0) {
                    TCAgent.onEvent(BizDetailActivity.this, "9111", film.id);
                    TrailerActivity.start(BizDetailActivity.this, film);
                }
            }
        });

        peopleNavigation.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {
            @Override
            public void onClick(View itemView) {
            }
        });
        stillsNavigation.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {
            @Override
            public void onClick(View itemView) {
                // The clicked view's tag is read as the still's position and passed on, so the
                // image viewer opens on that still within still_list.
                int position = (Integer) itemView.getTag();

                if (film != null && film.still_list != null && film.still_list.size() > 0) {
                    TCAgent.onEvent(BizDetailActivity.this, "9113", film.id);
                    FilmImageActivity.startWithImageBeans(BizDetailActivity.this, film,
                            position, film.still_list);
                }
            }
        });

        // When the guide controller reports it is ready, a take request is sent for the current
        // film id.
        movieGuideController.setRequestListener(new BizMovieGuideController.RequestMovieGuiListener() {
            @Override
            public void onReady() {
                ApiManager
                        .getInstance()
                        .getAsync(new TakeMovieGuideRequest(film.id),
                                new ApiManager.ApiListener<TakeMovieGuideRequest, TakeMovieGuideResponse>() {

                                    @Override
                                    public boolean onComplete(Object tag, ErrorStatus status,
                                            TakeMovieGuideRequest takeMovieGuideRequest,
                                            TakeMovieGuideResponse takeMovieGuideResponse) {
                                        if (status.isSucceed()) {
                                            if (takeMovieGuideResponse != null && takeMovieGuideResponse.data) {

                                            }
                                        }
                                        return false;
                                    }
                                });
            }

        });

        goodsNavigation.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {
            @Override
            public void onClick(View v) {
                // Goods links require a login; without one the login screen opens instead. The
                // item's tag holds its MallGoodsInfo, and a missing tag does nothing.
                if (isLoggedIn()) {
                    MallGoodsInfo info = (MallGoodsInfo) v.getTag();
                    if (info != null) {
                        TCAgent.onEvent(BizDetailActivity.this, "9110", film.id);
                        UrlHandler.openUrl(BizDetailActivity.this, info.productUrl);
                    }
                } else {
                    gotoLogin();
                }
            }
        });

        urinePointController.setShareListener(this);
        // On a change in the urine-point pager, the film info is fetched again and only the pager
        // is rebound with the fresh pee data. The film field is replaced too, but the other
        // controllers keep the Film they were bound with.
        urinePointController.setChangeListener(new UrinePointPagerController.OnUrinePointChangeListener() {
            @Override
            public void onUrinePointChanged() {
                MovieInfoParam param = MovieInfoParam.create(UIConfigManager.getInstance().getLastCityOrDefault().getId(),
                        film.id);
                MovieInfoRequest movieInfoRequest = new MovieInfoRequest(param,
                        new IRequestListener<MovieInfoResponse>() {
                            @Override
                            public void onResult(MovieInfoResponse response) {
                                if (response != null && response.isSuccess()) {
                                    film = response.getFilm();
                                    // The length text has the minute-unit string removed and is
                                    // trimmed before parsing. For example, "120" followed by the
                                    // unit gives 120. Empty or unparsable text leaves 0.
                                    int longWithoutUnits = 0;
                                    if (!TextUtils.isEmpty(film.longs)) {
                                        try {
                                            longWithoutUnits = Integer.valueOf(film.longs.replace(
                                                    getString(R.string.movie_min_units), "").trim());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    urinePointController.bindData(film.getPee(), longWithoutUnits,
                                            0, film.getPosterUrl(),
                                            film.getShareUrl());
                                }
                            }
                        });
                RequestManager.getInstance().submitRequest(movieInfoRequest);
            }
        });
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogined();
    }

    private void gotoLogin() {
        LoginAndRegisterActivity.start(this);
    }

    private void showPopupDialog() {
        PopupDialog popupDialog = new PopupDialog(this, true);
        popupDialog.setTitleText(R.string.biz_film_info_title_notice);
        popupDialog.setContentLayout(R.layout.biz_help_popup);
        popupDialog.show();
    }

    /**
     * Shows the loading view and hides the buy button, then fires all section requests in
     * parallel. They all use film.id, so they do not wait for the film info. Only loadFilmInfo's
     * result hides the loading view or shows the empty view.
     */
    private void loadData() {
        loadingView.showLoading();
        buyView.setVisibility(View.GONE);
        loadImages();
        loadFilmInfo();
        loadScore();
        loadFilmPeople();
        loadMovieGuide();
        loadRecommendGoods();
    }

    /**
     * On success this replaces film, binds the header and story, builds trailers and stills, and
     * creates new comment and my-status controllers for the fetched film. It then hides the
     * loading view, shows the buy button if allowed, and binds the urine-point section. Comments
     * are requested only after this success. On failure the buy button stays hidden and the empty
     * view offers a retry.
     */
    private void loadFilmInfo() {
        MovieInfoParam param = MovieInfoParam.create(UIConfigManager.getInstance().getLastCityOrDefault().getId(),
                film.id);
        IRequestListener listener = new IRequestListener<MovieInfoResponse>() {
            @Override
            public void onResult(MovieInfoResponse movieInfoResponse) {
                if (movieInfoResponse != null && movieInfoResponse.isSuccess()) {
                    film = movieInfoResponse.getFilm();
                    filmInfoController.bindFilm(film);
                    storyController.bindFilm(film);
                    loadTrailerAndStills();
                    commentController = new BizCommentController(BizDetailActivity.this,
                            film, findViewById(R.id.biz_comment_layout), myFilmObservable);
                    myStatusController = new BizDetailMyStatusController(BizDetailActivity.this,
                            film, findViewById(R.id.biz_mystatus_layout), myFilmObservable);

                    loadingView.hideAll();
                    // The buy button appears only for a film that can be bought; otherwise it
                    // stays as loadData left it, which is gone.
                    if (film.canBuy()) {
                        buyView.setVisibility(View.VISIBLE);
                    }
                    updatePeeView();

                    loadComments();
                } else {
                    buyView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                }
            }
        };

        MovieInfoRequest movieInfoRequest = new MovieInfoRequest(param, listener);
        RequestManager.getInstance().submitRequest(movieInfoRequest);
    }

    /**
     * The cast row is filled only when the request and the response both succeed and the list has
     * at least one person. Otherwise the row keeps whatever it showed before.
     */
    private void loadFilmPeople() {
        ApiManager.getInstance().getAsync(new FilmPeopleRequest(film.id),
                new ApiManager.ApiListener<FilmPeopleRequest, FilmPeopleResponse>() {

                    @Override
                    public boolean onComplete(Object tag, ErrorStatus errorStatus, FilmPeopleRequest request,
                            FilmPeopleResponse response) {
                        if (errorStatus.isSucceed()) {
                            if (response != null && response.isSucceed() && response.data != null
                                    && response.data.size() > 0) {
                                showFilmPeople(response.data);
                            }
                        }

                        return false;
                    }
                });
    }

    /**
     * Runs only once a film with a non-empty id is known. It is called from loadFilmInfo's success
     * path, so comments always belong to the fetched film.
     */
    private void loadComments() {
        if (film != null && !TextUtils.isEmpty(film.id)) {
            CreaterCommentsListParam param = CreaterCommentsListParam.create(film.id);
            param.num("-1");
            RequestManager.getInstance().submitRequest(
                    new CreaterCommentsListRequest(param, new IRequestListener<CreaterCommentsListResponse>() {

                        @Override
                        public void onResult(CreaterCommentsListResponse createrCommentsListResponse) {
                            if (createrCommentsListResponse != null && createrCommentsListResponse.isSuccess()) {
                                CreaterCommentsList createrCommentsList = createrCommentsListResponse.getCommentsList();
                                // The list is stored before rendering, so onCountsChanged and
                                // onActivityResult look up this same list by index or id.
                                comments = createrCommentsList.getComments();
                                showComments(comments);
                                int count = createrCommentsList.getTotalCount();
                                // Visibility depends on the server's total count, not on the size
                                // of the returned list. A total of 0 hides the panel. A total of 1
                                // or 2 shows it without the "more" row.
                                if (count < 1) {
                                    commentsPanel.setVisibility(View.GONE);
                                } else {
                                    commentsPanel.setVisibility(View.VISIBLE);
                                    // Above two, the "more" row shows the total and the first
                                    // three avatars. For example, a total of 7 puts 7 into the
                                    // more_comments_count text and loads avatars for comments 0 to
                                    // 2.
                                    if (count > 2) {
                                        moreCommentsLayout.setVisibility(View.VISIBLE);
                                        moreCommentsText.setText(getString(R.string.more_comments_count, count));

                                        loadCommentAvatars(comments);
                                    } else {
                                        moreCommentsLayout.setVisibility(View.GONE);
                                        moreCommentsText.setText("");
                                    }
                                }
                            }
                        }
                    }));
        }
    }

    private void loadMovieGuide() {
        // A cached guide skips the network and only refreshes its questions.
        if (movieGuide == null) {
            ApiManager
                    .getInstance()
                    .getAsync(new GetMovieGuideRequest(film.id),
                            new ApiManager.ApiListener<GetMovieGuideRequest, GetMovieGuideResponse>() {

                                @Override
                                public boolean onComplete(Object tag, ErrorStatus status,
                                        GetMovieGuideRequest getMovieGuideRequest,
                                        GetMovieGuideResponse getMovieGuideResponse) {
                                    if (status.isSucceed()) {
                                        if (getMovieGuideResponse != null && getMovieGuideResponse.data != null) {
                                            // The subtitle is passed on only when it is non-empty,
                                            // so a blank subtitle leaves the controller's current
                                            // description as it is.
                                            if (!TextUtils.isEmpty(getMovieGuideResponse.data.subtitle)) {
                                                movieGuideController.setDescription(getMovieGuideResponse.data.subtitle);
                                            }
                                            // Caching the guide here makes the next loadData take
                                            // the else branch below.
                                            movieGuide = getMovieGuideResponse.data;
                                            showMovieGuide(getMovieGuideResponse.data, false);
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
        } else {
            showMovieGuide(movieGuide, true);
        }
    }

    /**
     * Recommended goods are shown only when the whole Result.Data chain is present. The error
     * status is not consulted here, only the response itself.
     */
    private void loadRecommendGoods() {
        ApiManager
                .getInstance()
                .getAsync(
                        new StoreMovieRecommendRequest(film.id),
                        new ApiManager.ApiListener<StoreMovieRecommendRequest, StoreGetGoodsResponse>() {

                            @Override
                            public boolean onComplete(Object tag, ErrorStatus status,
                                    StoreMovieRecommendRequest getGoodsRequest, StoreGetGoodsResponse response) {
                                if (response != null && response.isSucceed() && response.Result != null
                                        && response.Result.Data != null) {
                                    goodsNavigation.setData(BizDetailActivity.this.getString(R.string.recommend_goods),
                                            response.Result.Data.goodsList,
                                            6);
                                }

                                return false;
                            }
                        });
    }

    /**
     * The urine-point section is shown only for films that are on show. Every other film has the
     * whole container hidden.
     */
    private void updatePeeView() {
        if (film.isOnShow()) {
            findViewById(R.id.urine_container).setVisibility(View.VISIBLE);
            int longWithoutUnits = 0;
            if (!TextUtils.isEmpty(film.longs)) {
                try {
                    longWithoutUnits = Integer.valueOf(film.longs.replace(getString(R.string.movie_min_units), "")
                            .trim());
                } catch (Exception e) {
                }
            }

            Pee pee = film.getPee();
            // The egg marker is shown only when the pee data has at least one info entry and a
            // non-empty eggs value.
            if (pee != null && pee.peeInfo != null && pee.peeInfo.size() > 0 && !TextUtils.isEmpty(pee.eggs)) {
                eggView.setVisibility(View.VISIBLE);
            } else {
                eggView.setVisibility(View.GONE);
            }
            urinePointController.bindData(pee, longWithoutUnits,
                    0, film.getPosterUrl(), film.getShareUrl());
        } else {
            findViewById(R.id.urine_container).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header images, the guide poster, an optional link image and the recommendation row
     * from BizHelper lookups by film id. A null film skips all of it.
     */
    private void loadImages() {
        if (film != null) {
            ImageLoader.getInstance().displayImage(BizHelper.getInstance().getBackgroundImg(film.id), backgroundImage);
            ImageLoader.getInstance().displayImage(BizHelper.getInstance().getBackgroundImgBlur(film.id), titleImage);
            if (!TextUtils.isEmpty(BizHelper.getInstance().getGuidePic(film.id))) {
                movieGuideController.loadPoster(BizHelper.getInstance().getGuidePic(film.id));
            }

            // The link image is made visible and clickable only when a link URL exists for this
            // film; tapping it opens that URL.
            final String superUrl = BizHelper.getInstance().getSuper8(film.id);
            if (!TextUtils.isEmpty(superUrl)) {
                linkImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(BizHelper.getInstance().getSuper8Pic(film.id), linkImage);
                linkImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        UrlHandler.openUrl(BizDetailActivity.this, superUrl);
                    }
                });
            }

            // A null recommendation list leaves the data row untouched.
            List<BizDetailData> recommendData = BizHelper.getInstance().getRecommendList(film.id);
            if (recommendData != null) {
                showDetailData(recommendData);
            }
        }
    }

    /**
     * Fetches scores for the film. When a user is logged in, a second request loads that user's
     * own score into the shared observable. onVerified calls this again after a successful login.
     */
    private void loadScore() {
        CommentScoreParam commentScoreParam = new CommentScoreParam();
        commentScoreParam.movieId(film.id);
        CommentScoreRequest request = new CommentScoreRequest(commentScoreParam,
                new IRequestListener<CommentScoreResponse>() {
                    @Override
                    public void onResult(CommentScoreResponse response) {

                    }
                });
        RequestManager.getInstance().submitRequest(request);
        // 如果用户已经登录
        if (LoginManager.getInstance().isLogined()) {
            CommentScoreParam param = new CommentScoreParam();
            param.movieId(film.id);
            CommentScoreRequest scoreRequest = new CommentScoreRequest(param,
                    new IRequestListener<CommentScoreResponse>() {
                        @Override
                        public void onResult(CommentScoreResponse response) {
                            // The result is ignored once the activity is finishing. Otherwise the
                            // score is stored and observers are told, so the comment and my-status
                            // controllers update.
                            if (!isFinishing() && response != null && response.getScore() != null) {
                                myFilmObservable.setCommentScore(response.getScore());
                                myFilmObservable.notifyObservers();
                            }
                        }
                    });
            RequestManager.getInstance().submitRequest(scoreRequest);
        }
    }

    /********************
     * 点击 start
     ********************/
    private void share() {
        // The share dialog closes itself after a successful share.
        final ShareDialogEx shareDialog = new ShareDialogEx(this);
        shareDialog.showPlain(this, new BaseShareListener(this) {
            @Override
            public void onShareSuccess(ShareEntry entry) {
                super.onShareSuccess(entry);
                shareDialog.dismiss();
            }

            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {
                // The description, summary, image and a default target URL are all filled from the
                // current film before the destination is looked at.
                entry.setDescription(getResources().getString(R.string.share_default_description,
                        film.getFilmScoreStr(), film.getRemark()));
                entry.setSummary(getResources().getString(R.string.share_default_title, film.name));
                entry.setDefaultImageUrl(film.getPosterUrl());
                entry.setTargetUrl(film.getShareUrl());

                // Each known destination picks its own URL template with a %movieid% placeholder
                // and logs its own event. The template is then passed to getShareUrl, and its
                // result replaces the default target URL. Any other destination leaves format
                // empty.
                String format = "";
                switch (destination) {
                    case SHARE_DEST_WEIXIN:
                        format = "http://wx.movie.example/movie_detail.html?movie_id=%movieid%";
                        TCAgent.onEvent(BizDetailActivity.this, "3020", film.id);
                        break;
                    case SHARE_DEST_FRIEND_GROUP:
                        format = "http://wx.movie.example/movie_detail.html?movie_id=%movieid%";
                        TCAgent.onEvent(BizDetailActivity.this, "3021", film.id);
                        break;
                    case SHARE_DEST_QZONE:
                        format = "http://mqq.movie.example/movie_detail.html?movie_id=%movieid%";
                        TCAgent.onEvent(BizDetailActivity.this, "3024", film.id);
                        break;
                    case SHARE_DEST_QQ:
                        format = "http://mqq.movie.example/movie_detail.html?movie_id=%movieid%";
                        TCAgent.onEvent(BizDetailActivity.this, "3023", film.id);
                        break;
                    case SHARE_DEST_SINA:
                        format = "http://m.movie.example/movies/%movieid%";
                        TCAgent.onEvent(BizDetailActivity.this, "3022", film.id);
                        break;
                }
                entry.setTargetUrl(film.getShareUrl(format));
            }
        });
    }

    /********************
     * 实现接口 start
     ********************/
    @Override
    public void onShare(PeeInfo data, UrineShareType type) {
    }

    @Override
    public void onCancel() {

    }

    /**
     * Only a successful login reloads the scores, which brings in the user's own score.
     */
    @Override
    public void onVerified(boolean loginSucced, WYUserInfo info) {
        if (loginSucced) {
            loadScore();
        }
    }

    /********************
     * 生命周期 start
     ********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else, because readFilmExtra can finish the activity
        // and initViews needs the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bizdetail_biz);
        readFilmExtra();
        if (isFinishing()) return;

        Serializable ser = null;

        // Saved state takes priority over the intent, so a recreated page keeps the fetched film
        // instead of the id-only one.
        if (savedInstanceState != null) {
            ser = savedInstanceState.getSerializable(Film.KEY);
        } else if (getIntent() != null) {
            ser = getIntent().getSerializableExtra(Film.KEY);
        }

        // A missing extra, or one that is not a Film, leaves film null, and the activity then
        // finishes.
        if (ser != null && ser instanceof Film) {
            film = (Film) ser;
        }

        if (film == null) {
            finish();
        } else {
            // The order matters: views and controllers first, then the requests, then the
            // listeners that use the controllers.
            initViews();
            loadData();
            bindListeners();
        }
    }

    @Override
    protected void onDestroy() {
        // The observable is a singleton, so it is cleared here. Otherwise it would still hold this
        // page's controllers once the page is gone.
        if (myFilmObservable != null) {
            myFilmObservable.clear();
        }
        // Observers are removed from the comment singleton for the same reason.
        BizCommentObserverable.getInstance().deleteObservers();
        releaseCommentViews();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                // The back event is logged after onBackPressed has started closing the page.
                TCAgent.onEvent(this, "9101", film.id);
                break;

            case R.id.biz_help:
                showPopupDialog();
                break;

            case R.id.biz_share:
                TCAgent.onEvent(this, "9103", film.id);
                share();
                break;

            case R.id.biz_buy:
                TCAgent.onEvent(this, "9104", film.id);
                // Opens the cinema list for this film, using its name and id.
                FilmCinemasActivity.startWithFilm(this, film.name, film.id);
                break;

            case R.id.people_say_more:
                // 更多影评
                PeopleSayListActivity.start(this, 201, (Serializable) comments, film.id, film.name, film.getPosterUrl());
                // The "more" screen is opened with request code 201, so its result reaches the 201
                // case of onActivityResult.
                TCAgent.onEvent(activity, "3301", film.id);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Item views are released on every pause, and once more in onDestroy.
        super.onPause();
        releaseCommentViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The film is stored before the superclass saves its state, so onCreate can restore it
        // from savedInstanceState.
        outState.putSerializable(Film.KEY, film);
        super.onSaveInstanceState(outState);
        saved = true;
    }

    private void releaseCommentViews() {
        // A null or empty list does nothing, so this is harmless before any comments have loaded.
        if (commentViews != null && commentViews.size() > 0) {
            for (PeopleSayItemView itemView : commentViews) {
                itemView.release();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code tells the list screen (201) apart from the detail screen (200), as set
        // in the start calls above.
        switch (requestCode) {
            case 201: { // 更多影评返回回来，要更新评论点数等状态
                if (data != null) {
                    String peopleSayId = data.getStringExtra("people_say_id");
                    // Nothing happens without a returned comment id, or before any item views
                    // exist.
                    if (!TextUtils.isEmpty(peopleSayId) && commentViews != null) {
                        PeopleSayBean bean = null;
                        PeopleSayItemView itemView = null;
                        int index = -1;
                        // Finds the view whose bean id matches; if several match, the last one
                        // wins. The scan returns early as soon as any view lacks a bean or an id.
                        for (int i = 0; i < commentViews.size(); i++) {
                            if (commentViews.get(i) == null || commentViews.get(i).getPeopleSayBean() == null
                                    || TextUtils.isEmpty(commentViews.get(i).getPeopleSayBean().getId())) {
                                return;
                            }
                            if (peopleSayId.equals(commentViews.get(i).getPeopleSayBean().getId())) {
                                itemView = commentViews.get(i);
                                index = i;
                            }
                        }
                        if (itemView != null) {
                            bean = itemView.getPeopleSayBean();
                        }

                        // Result code 200 means the counts changed. For example, a match at index
                        // 1 updates view 1 and comments.get(1) with the returned counts, each
                        // defaulting to 0 when absent.
                        switch (resultCode) {
                            case 200: { // 如果影评有变化
                                int clicksCount = data.getIntExtra("clicks_count", 0);
                                int replyCount = data.getIntExtra("reply_count", 0);
                                int likeCount = data.getIntExtra("like_count", 0);
                                int isLike = data.getIntExtra("is_like", 0);
                                if (bean != null) {
                                    bean.setClicks(clicksCount);
                                    bean.setReplyCount(replyCount);
                                    bean.setFavorCount(likeCount);
                                    bean.setFavor(isLike);
                                    itemView.setPeopleSayBean(bean);
                                    itemView.refreshClickCount();
                                    itemView.refreshReplyCount();
                                    itemView.refreshFavorCount();
                                    // index addresses comments because comments and commentViews
                                    // are aligned. It is -1 only when no view matched, and then
                                    // bean is null and this block is never reached.
                                    if (index != -1) {
                                        CreaterCommentsList.CommentsBean commentsBean = comments.get(index);
                                        commentsBean.setClicks(clicksCount);
                                        commentsBean.setReplyCount(replyCount);
                                        commentsBean.setFavorCount(likeCount);
                                        commentsBean.setFavor(isLike);
                                    }
                                }

                            }
                            default:
                                break;
                        }
                    }
                }
            }
                break;

            // The detail screen returns a map from comment id to changed bean. Every shown view
            // whose id is in the map gets the new bean, and the same counts are copied into
            // comments at that index.
            case 200: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Map<String, PeopleSayBean> peopleSayBeans = (Map<String, PeopleSayBean>) bundle
                                .getSerializable("key_change_people_say_beans");
                        if (peopleSayBeans != null && commentViews != null) {
                            PeopleSayBean bean;
                            for (int i = 0; i < commentViews.size(); i++) {
                                PeopleSayItemView itemView = commentViews.get(i);
                                if (itemView != null && itemView.getPeopleSayBean() != null
                                        && !TextUtils.isEmpty(itemView.getPeopleSayBean().getId())) {
                                    bean = peopleSayBeans.get(commentViews.get(i).getPeopleSayBean().getId());
                                    if (bean != null) {
                                        itemView.setPeopleSayBean(bean);
                                        itemView.refreshClickCount();
                                        itemView.refreshReplyCount();
                                        itemView.refreshFavorCount();

                                        // Index i here is a commentViews index, used directly on
                                        // comments, which relies on both lists keeping the same
                                        // order.
                                        CreaterCommentsList.CommentsBean commentsBean = comments.get(i);
                                        commentsBean.setClicks(bean.getClicks());
                                        commentsBean.setReplyCount(bean.getReplyCount());
                                        commentsBean.setFavorCount(bean.getFavorCount());
                                        commentsBean.setFavor(bean.getFavor());
                                    }
                                } else {
                                    // The loop stops at the first view without a bean or an id, so
                                    // views after it are not updated.
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }

            default:
                // Any other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
