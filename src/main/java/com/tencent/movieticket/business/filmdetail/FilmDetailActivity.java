/*
 * Shows the detail page for one film. It reads a Film from the saved state or the launching
 * intent, builds the header, list and footer views, then starts a batch of independent requests;
 * each callback fills one section: movie info, people, stills, ads, box office, guide, soundtrack,
 * goods, hot and people-say comments, and the announcement. Want, seen, score and comment actions
 * update the shared commentScore and myComment fields and the button states on screen first, then
 * send requests whose responses are ignored. Screens launched for comments, guides and people-say
 * report back through onActivityResult, which patches the same fields and views. On back, a result
 * code built from the final want/seen and comment state is returned to the caller.
 */
package com.tencent.movieticket.business.filmdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.HomeADBanner;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.ad.report.ExternalAdReport;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.BoxOfficeDetailRequest;
import com.tencent.movieticket.base.net.bean.BoxOfficeDetailResponse;
import com.tencent.movieticket.base.net.bean.FilmGradeRequest;
import com.tencent.movieticket.base.net.bean.FilmGradeResponse;
import com.tencent.movieticket.base.net.bean.FilmPeopleRequest;
import com.tencent.movieticket.base.net.bean.FilmPeopleResponse;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.GetMovieSoundRequest;
import com.tencent.movieticket.base.net.bean.GetMovieSoundResponse;
import com.tencent.movieticket.base.net.bean.InformationRequest;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedRequest;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedResponse;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.net.bean.store.StoreMovieRecommendRequest;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.BoxOfficeFilm;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.data.PeeInfo;
import com.tencent.movieticket.business.discount.UserDiscountHelper;
import com.tencent.movieticket.business.film.BoxOfficeWebActivity;
import com.tencent.movieticket.business.filmdetail.biz.BizDetailActivity;
import com.tencent.movieticket.business.filmdetail.biz.BizHelper;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tencent.movieticket.business.urinepoint.ShareUrineView;
import com.tencent.movieticket.business.urinepoint.UrinePointPagerController;
import com.tencent.movieticket.business.urinepoint.UrineShareType;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.business.view.CircleImageView;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.business.view.FilmGradeView;
import com.tencent.movieticket.business.view.ShareViewForWantWatch;
import com.tencent.movieticket.business.view.TitleBarGallery;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.activity.FilmActorDetailActivity;
import com.tencent.movieticket.film.activity.FilmPlayerActivity;
import com.tencent.movieticket.film.activity.FilmRelImgActivity;
import com.tencent.movieticket.film.activity.LongCommentListActivity;
import com.tencent.movieticket.film.activity.PeopleSayDetailActivity;
import com.tencent.movieticket.film.activity.PeopleSayListActivity;
import com.tencent.movieticket.film.activity.WhatsLongCommentActivity;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentData;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.model.CreaterCommentsList;
import com.tencent.movieticket.film.model.PeopleSayBean;
import com.tencent.movieticket.film.model.Poster;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmParam;
import com.tencent.movieticket.film.network.comment.CommentFilmRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmResponse;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListParam;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListRequest;
import com.tencent.movieticket.film.network.comment.CreaterCommentsListResponse;
import com.tencent.movieticket.film.network.film.FilmSeenParam;
import com.tencent.movieticket.film.network.film.FilmSeenRequest;
import com.tencent.movieticket.film.network.film.FilmWantParam;
import com.tencent.movieticket.film.network.film.FilmWantRequest;
import com.tencent.movieticket.film.network.film.MovieFilmListParam;
import com.tencent.movieticket.film.network.film.MovieFilmListRequest;
import com.tencent.movieticket.film.network.film.MovieFilmListResponse;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.film.network.poster.PosterParam;
import com.tencent.movieticket.film.network.poster.PosterRequest;
import com.tencent.movieticket.film.network.poster.PosterResponse;
import com.tencent.movieticket.film.unit.FilmListUnit;
import com.tencent.movieticket.film.view.LongCommentItemView;
import com.tencent.movieticket.film.view.PeopleSayItemView;
import com.tencent.movieticket.main.network.modules.ModulesManager;
import com.tencent.movieticket.mall.MallGoodsInfo;
import com.tencent.movieticket.mall.MallListActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.tencent.movieticket.utils.report.ExternalReport;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.ColorUtils;
import com.tencent.movieticket.utils.ui.ExpandCollapseHelper;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PullRefreshView;
import com.tencent.movieticket.view.anim.AnimController;
import com.tencent.movieticket.view.dialog.PopupDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the views wired in bindListeners. It also receives face-score
 * picks from CommentScoreView, film switches from SwitchingFilmDialog, share requests from the
 * pee-info pager and login verification results.
 */
public class FilmDetailActivity extends BaseActivity implements View.OnClickListener,
		CommentScoreView.OnFaceSelectChangeListener, SwitchingFilmDialog.SwitchListener,
		UrinePointPagerController.UrineShareListener, ILoginVerify {

	private RelativeLayout rootLayout;
	private View titleBar;
	private View titleBarBackground;
	private RelativeLayout topAdLayout;
	private RelativeLayout bottomAdLayout;
	private HomeADBanner topAdBanner;
	private HomeADBanner bottomAdBanner;

	private ImageButton backButton;
	private ImageButton shareButton;
	private ImageButton trailerButton;
	private View posterLayout;
	private ImageView headImage;
	private ImageView posterBlurView;
	private EnhancedImageView posterImage;
	private TextView nameText;
	private TextView nameEngText;
	private EnhancedImageView titleBarImage;
	private ImageView scoreIcon;
	private TextView scoreText;
	private TextView seenCountText;
	private TextView longsText;
	private TextView dateText;
	private LinearLayout tagsContainer;
	private TextView announceText;
	private TextView titleText;
	private TextView svipMarkText;
	/**
	 * Set from the loaded film in requestMovieInfo. When it is non-empty, svipMarkText is shown,
	 * and tapping that mark passes this value to the player screen.
	 */
	private String svipMovie;

	private View wantButton;
	private View seenButton;
	private Animation wantShowAnim;
	private Animation wantHideAnim;
	private Animation seenShowAnim;
	private Animation seenHideAnim;
	private RelativeLayout scoreGuideLayout;
	private EnhancedImageView scoreGuideImage;
	private RelativeLayout scoreSelectLayout;
	private FrameLayout scoreSelectContainer;

	private View detailExpandMask;
	private TextView detailText;
	private View expandButton;
	private FilmGradeView gradeView;

	private TextView allCommentsLinkText;
	private LinearLayout longCommentLayout;
	private LinearLayout longCommentList;
	private TextView longCommentMoreText;
	private View hotCommentView;
	private TextView hotCommentTitle;
	private LinearLayout peopleSayContainer;

	private RelativeLayout myScoreLayout;
	private TextView myCommentText;
	private FilmDetailCommentItemView commentItemView;
	private LongCommentItemView longCommentView;
	private TextView writeCommentButton;
	private Button buyTicketButton;

	private CommentsListWidget commentsListWidget;

	/**
	 * Posts expandRunnable on the main thread; the expand click removes any pending run before
	 * posting again, so rapid taps queue at most one run.
	 */
	private Handler handler = new Handler();
	private TrailerGalleryAdapter galleryAdapter;
	private TitleBarGallery peopleGallery;
	private TitleBarGallery stillGallery;
	private TextView photoCountText;
	private RelativeLayout peopleSayMoreLayout;
	private TextView peopleSayCountText;
	private NetLoadingView loadingView;
	private PullRefreshView pullRefreshView;

	/**
	 * The film on screen. MovieInfo responses replace the whole object, so callbacks read this
	 * field when they run instead of keeping an earlier reference; bindFilmDetail takes a local
	 * final alias only for its own image callbacks.
	 */
	private Film film;
	private MovieGuide movieGuide;
	private TextView guideButton;
	private Poster poster;
	/**
	 * Authority-sorted comments from requestHotComments. updateComment patches entries in place by
	 * id and rebinds the first two of them.
	 */
	private List<Comment> comments;
	private List<LongCommentItemView> longCommentViews = new ArrayList<LongCommentItemView>();
	/**
	 * Views for at most the first two people-say entries, added in the same order as
	 * createrComments. onActivityResult relies on that to use an index found here as an index into
	 * createrComments.
	 */
	private List<PeopleSayItemView> peopleSayItems;
	private List<CreaterCommentsList.CommentsBean> createrComments;
	/**
	 * The user's own comment, if any. It comes from commentScore in refreshWantSeenState or from
	 * returned activity results, and resetState, cancelSeen and showScoreGuide clear it.
	 */
	private Comment myComment;

	private CommentData commentData;
	/**
	 * Total hot-comment count from the server, not the number bound; bindLongComments uses it to
	 * decide whether to show the "more" link.
	 */
	private int commentTotalCount;

	private AnimController favorAnimController;

	private UrinePointPagerController urinePointController;
	private ShareUrineView shareUrineView;

	/**
	 * The user's want, seen, score and comment state for this film. requestFilmDetailData sets it,
	 * mark and score actions create it lazily, and refreshMyScore sets it back to null whenever it
	 * is not both seen-valid and holding a score or comment.
	 */
	private CommentScore commentScore;
	private CommentScore.CommentSortByCount commentSortByCount;
	private InformationController informationController;
	private RelativeLayout informationLayout;

	private View boxOfficeView; //实时票房

	private NavigationSlidingController navigationController;
	private FilterWordController filterWordController;
	private CommentSort commentSort;
	/**
	 * Starts true and is set to false once a filter word other than TIME is picked; nothing in
	 * this class sets it back to true, even on reloadFilm.
	 */
	private boolean recommendFlag;
	/**
	 * Category id from the recommended-goods response. The goods strip's click handler parses it
	 * as an int, and a parse failure skips the navigation.
	 */
	private String catId;
	/**
	 * True between onSaveInstanceState and the next onResume.
	 */
	private boolean inSaveState = false;
	private MovieSoundContainer movieSoundContainer;//电影原声
	private MovieVoteController movieVoteController;//电影投票
	private FilmListUnit filmListUnit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readFilmExtra may call finish() if the intent extra cannot be deserialized, and in that
		// case onCreate stops here before touching any layout.
		readFilmExtra();
		if (isFinishing()) return;
		Serializable bundle = null;
		// Saved state wins over the intent, so after process recreation the film saved in
		// onSaveInstanceState (possibly already fully loaded) is used instead of the id-only film
		// from the launcher.
		if (savedInstanceState != null) {
			bundle = savedInstanceState.getSerializable(Film.KEY);
		} else {
			if (getIntent() != null) {
				bundle = getIntent().getSerializableExtra(Film.KEY);
			}
		}
		if (bundle != null && bundle instanceof Film) {
			film = (Film) bundle;
		}
		if (film != null) {
			// Films that BizHelper reports as having a biz page are sent to BizDetailActivity, and
			// this activity finishes without inflating its layout.
			if (BizHelper.getInstance().hasBiz(film.id)) {
				BizDetailActivity.start(this, film.id);
				finish();
			} else {
				setContentView(R.layout.activity_film_detail);
				rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
				findViewById(R.id.case_show_first_tip_dialog).setOnClickListener(this);
				buyTicketButton = (Button) findViewById(R.id.buy_ticket_button);
				loadingView = new NetLoadingView(this, R.id.film_detail_activity_loading_view);
				titleBar = findViewById(com.pribero.super8.R.id.title_bar);
				backButton = (ImageButton) findViewById(R.id.film_detail_activity_back_button);
				shareButton = (ImageButton) findViewById(R.id.share_button);
				titleText = (TextView) findViewById(R.id.film_detail_activity_title_text);

				pullRefreshView = (PullRefreshView) findViewById(R.id.pull_refresh_view);
				// Pull-to-refresh stops as soon as it starts: no data is reloaded on pull, and
				// load-more does nothing.
				pullRefreshView.setRefreshListener(new PullRefreshView.RefreshListener() {
					@Override
					public void onRefresh() {
						pullRefreshView.stopRefresh();
					}

					@Override
					public void onLoadMore() {

					}
				});

				titleBarBackground = findViewById(R.id.title_bar_background);
				titleBarImage = (EnhancedImageView) findViewById(R.id.title_bar_image);
				commentsListWidget = (CommentsListWidget) findViewById(R.id.comments_list_widget);
				final View headerView = commentsListWidget.getHeaderView();
				final View footerView = commentsListWidget.getFooterView();

				// The title bar starts fully transparent over the header image; the scroll
				// listener below fades it in.
				titleBar.setAlpha(0.f);
				titleText.setAlpha(0.f);
				commentsListWidget.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Alpha is how far the header has scrolled, divided by the title
						// background height. For example, a header top of -120 with a 240 px
						// background gives 0.5. Once the first visible item is past the header,
						// alpha is forced to 1, and values above 1 are clamped.
						float visibleHeight = Math.abs(headerView.getTop());
						float totalHeight = titleBarBackground.getHeight();
						float alpha = firstVisibleItem > 0 ? 1.f : visibleHeight / totalHeight;
						if (alpha > 1.f) alpha = 1.f;
						titleBar.setAlpha(alpha);
						titleText.setAlpha(alpha);
						backButton.setColorFilter(ColorUtils.blendColors(Color.WHITE, getResources().getColor(R.color.back_button_color), alpha));
						shareButton.setColorFilter(ColorUtils.blendColors(Color.WHITE, getResources().getColor(R.color.back_button_color), alpha));
						// At full opacity the title background and image are hidden so only the
						// opaque bar shows. Any smaller alpha keeps them visible behind the fading
						// bar.
						if (alpha == 1.f) {
							titleBarBackground.setVisibility(View.GONE);
							titleBarImage.setVisibility(View.GONE);
						} else {
							titleBarBackground.setVisibility(View.VISIBLE);
							titleBarImage.setVisibility(View.VISIBLE);
						}

						// Icons switch from the light header set to the normal set only above half
						// opacity; at exactly 0.5 the header icons stay.
						if (alpha > 0.5f) {
							backButton.setImageResource(R.drawable.back_button);
							shareButton.setImageResource(R.drawable.share_button);
						} else {
							backButton.setImageResource(R.drawable.film_detail_activity_back_button);
							shareButton.setImageResource(R.drawable.film_detail_activity_share_button);
						}
					}
				});

				boxOfficeView = footerView.findViewById(R.id.film_detail_activity_box_office_view_2);
				posterLayout = headerView.findViewById(R.id.poster_layout);
				headImage = (ImageView) headerView.findViewById(R.id.head_image);
				posterBlurView = (ImageView) headerView.findViewById(R.id.poster_blur_view);
				posterImage = (EnhancedImageView) headerView.findViewById(R.id.poster_image);
				nameText = (TextView) headerView.findViewById(R.id.film_detail_activity_name_text);
				nameEngText = (TextView) headerView.findViewById(R.id.name_eng_text);
				trailerButton = (ImageButton) headerView.findViewById(R.id.trailer_button);
				scoreIcon = (ImageView) headerView.findViewById(R.id.score_icon);
				scoreText = (TextView) headerView.findViewById(R.id.score_text);
				seenCountText = (TextView) headerView.findViewById(R.id.seen_count_text);
				longsText = (TextView) headerView.findViewById(R.id.longs_text);
				dateText = (TextView) headerView.findViewById(R.id.date_text);
				tagsContainer = (LinearLayout) headerView.findViewById(R.id.tags_container);
				announceText = (TextView) headerView.findViewById(R.id.announce_text);
				titleBarImage.setFogAlpha(76);

				svipMarkText = (TextView) findViewById(R.id.svip_mark_text);
				wantButton = headerView.findViewById(R.id.want_button);
				seenButton = headerView.findViewById(R.id.seen_button);
				// Want and seen each load their own Animation objects from the same show and hide
				// resources, so the two buttons never share one animation instance.
				wantShowAnim = AnimationUtils.loadAnimation(this, R.anim.want_show_anim);
				wantHideAnim = AnimationUtils.loadAnimation(this, R.anim.want_hide_anim);
				seenShowAnim = AnimationUtils.loadAnimation(this, R.anim.want_show_anim);
				seenHideAnim = AnimationUtils.loadAnimation(this, R.anim.want_hide_anim);

				// Score guide and score select panels start hidden; setWantState and setSeenState
				// show them when the matching button becomes active.
				scoreGuideLayout = (RelativeLayout) headerView.findViewById(R.id.score_guide_layout);
				scoreGuideLayout.setVisibility(View.GONE);
				scoreGuideImage = (EnhancedImageView) headerView.findViewById(R.id.score_guide_image);
				scoreSelectLayout = (RelativeLayout) headerView.findViewById(R.id.score_select_layout);
				scoreSelectLayout.setVisibility(View.GONE);
				scoreSelectContainer = (FrameLayout) headerView.findViewById(R.id.score_select_container);

				// The top banner lives in the activity layout and the bottom banner in the list
				// footer. Each HomeADBanner wraps its own layout and is filled later by
				// requestTopAds and requestBottomAds.
				topAdLayout = (RelativeLayout) findViewById(R.id.top_ad_layout);
				topAdBanner = new HomeADBanner(this, topAdLayout);
				bottomAdLayout = (RelativeLayout) footerView.findViewById(R.id.bottom_ad_layout);
				bottomAdBanner = new HomeADBanner(this, bottomAdLayout);

				peopleGallery = (TitleBarGallery) headerView.findViewById(R.id.people_gallery);
				peopleGallery.getTitleView().setTextSize(14f);
				peopleGallery.getTitleView().getPaint().setFakeBoldText(true);
				peopleGallery.setTitles(getString(R.string.set_titles_text), "");
				peopleGallery.hideRightText();

				createrCommentsLayout = (LinearLayout) headerView.findViewById(R.id.creater_comments_layout);
				createrCommentsLayout.setVisibility(View.GONE);
				peopleSayContainer = (LinearLayout) headerView.findViewById(R.id.people_say_container);
				peopleSayMoreLayout = (RelativeLayout) headerView.findViewById(R.id.people_say_more_layout);
				peopleSayMoreLayout.setOnClickListener(this);
				peopleSayCountText = (TextView) headerView.findViewById(R.id.people_say_count_text);

				stillGallery = (TitleBarGallery) headerView.findViewById(R.id.still_gallery);
				stillGallery.getTitleView().setTextSize(14f);
				stillGallery.getTitleView().getPaint().setFakeBoldText(true);
				stillGallery.setTitles(getString(R.string.film_detail_activity_set_titles_text), null);
				photoCountText = (TextView) headerView.findViewById(R.id.photo_count_text);
				stillGallery.setVisibility(View.GONE);
				photoCountText.setVisibility(View.GONE);

				informationLayout = (RelativeLayout) footerView.findViewById(R.id.information_layout);
				informationController = new InformationController(this, informationLayout);

				gradeView = (FilmGradeView) headerView.findViewById(R.id.grade_view);
				detailText = (TextView) headerView.findViewById(R.id.detail_text);
				expandButton = headerView.findViewById(R.id.expand_button);
				detailExpandMask = headerView.findViewById(R.id.detail_expand_mask);
				allCommentsLinkText = (TextView) footerView.findViewById(R.id.all_comments_link_text);
				allCommentsLinkText.setOnClickListener(this);
				longCommentLayout = (LinearLayout) footerView.findViewById(R.id.long_comment_layout);
				longCommentList = (LinearLayout) footerView.findViewById(R.id.long_comment_list);
				longCommentMoreText = (TextView) footerView.findViewById(R.id.long_comment_more_text);
				longCommentMoreText.setOnClickListener(this);
				myScoreLayout = (RelativeLayout) headerView.findViewById(R.id.my_score_layout);
				myCommentText = (TextView) headerView.findViewById(R.id.my_comment_text);
				commentItemView = (FilmDetailCommentItemView) headerView.findViewById(R.id.comment_item_view);
				longCommentView = (LongCommentItemView) headerView.findViewById(R.id.long_comment_view);
				commentItemView.setOnClickListener(this);

				hotCommentView = headerView.findViewById(R.id.hot_comment_view);
				hotCommentTitle = (TextView) headerView.findViewById(R.id.hot_comment_title);

				writeCommentButton = (TextView) headerView.findViewById(R.id.write_comment_button);
				hotCommentView.setVisibility(View.GONE);

			    /* 商城推荐模块 */
				RelativeLayout shareNavigationLayout = (RelativeLayout) headerView.findViewById(R.id.share_navigation_layout);
				// Any click on the goods strip first tries to open the mall list for catId. If
				// catId is null or not numeric, the exception is swallowed and only the analytics
				// event fires; the event id differs for the more button and other items.
				navigationController = new NavigationSlidingController(this, shareNavigationLayout, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						try {
							int cateId = Integer.valueOf(catId);
							MallListActivity.startWithIpOrType(FilmDetailActivity.this, cateId, 0);
						} catch (Exception e) {

						}
						if (v.getId() == R.id.more_button) {
							TCAgent.onEvent(FilmDetailActivity.this, "30159", film.name);
						} else {
							TCAgent.onEvent(FilmDetailActivity.this, "30160", film.name);
						}
					}
				});


				// Default comment sort is TIME with recommendations on. These values are what the
				// first loadCommentsList and the filter-word controller see.
				commentSort = CommentSort.TIME;
				recommendFlag = true;
				filterWordController = new FilterWordController(this,
						(AlignLeftAutoLayout) headerView.findViewById(R.id.header_view),
						headerView.findViewById(R.id.film_detail_activity_header_view));
				// bindListeners must run after every view above has been found, because it sets
				// listeners on them and calls initCommentsList.
				bindListeners();
				UserDiscountHelper.getInstance().requestDiscount();
				urinePointController = new UrinePointPagerController(this,
						findViewById(R.id.find_view_by_id),
						UrinePointPagerController.MODE_PREVIEW, 1);
				urinePointController.setShareListener(this);
				//排尘点变化刷新数据
				urinePointController.setChangeListener(new UrinePointPagerController.OnUrinePointChangeListener() {
					@Override
					public void onUrinePointChanged() {
						MovieInfoParam param = MovieInfoParam.create(UIConfigManager.getInstance().getLastCityOrDefault().getId(), film.id);
						RequestManager.getInstance().submitRequest(new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {

							@Override
							public void onResult(MovieInfoResponse response) {
								if (null != response && response.isSuccess()) {
									film = response.getFilm();

									// Runtime minutes come from film.longs with the minutes suffix
									// string removed and spaces trimmed; for example "120" plus
									// the suffix gives 120. Empty or unparsable text leaves 0.
									int mins = 0;
									if (!TextUtils.isEmpty(film.longs)) {
										try {
											mins = Integer.valueOf(film.longs.replace(getString(R.string.mins_text), "").trim());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									urinePointController.bindData(film.getPee(), mins, 0, film.getPosterUrl(), film.getShareUrl());

								}
							}
						}));
					}
				});

				// The soundtrack, vote and same-series sections are passed as uninflated
				// ViewStubs; their controllers inflate them only when data arrives.
				ViewStub movieSoundStub = (ViewStub) footerView.findViewById(R.id.movie_sound_stub);
				movieSoundContainer = new MovieSoundContainer(this, movieSoundStub); //电影原声

				ViewStub voteLayoutStub = (ViewStub) headerView.findViewById(R.id.vote_layout_stub);
				movieVoteController = new MovieVoteController(this, voteLayoutStub); //电影投票

				ViewStub filmListStub = (ViewStub) footerView.findViewById(R.id.film_list_stub);
				filmListUnit = new FilmListUnit(filmListStub);

				// onCreate reuses the onNewIntent path to start every load, so first launch and
				// later intents run the same request sequence.
				onNewIntent(getIntent());
			}
		} else {
			finish();
		}
	}

	/**
	 * Shows the stills strip only when a poster response exists and yields at least one image. The
	 * count label and strip open the full image list and a single image viewer.
	 */
	private void bindPhotoGallery() {
		if (poster == null) {
			stillGallery.setVisibility(View.GONE);
		} else {
			List<Poster.FilmImgItem> photos = collectPosterImages(poster);
			if (photos.isEmpty()) {
				stillGallery.setVisibility(View.GONE);
			} else {
				photoCountText.setText(String.format(getString(R.string.photo_count_text), photos.size()));
				photoCountText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						TCAgent.onEvent(FilmDetailActivity.this, "3015");
						FilmRelImgActivity.start(FilmDetailActivity.this, film, poster);
					}
				});
				photoCountText.setVisibility(View.VISIBLE);
				stillGallery.setVisibility(View.VISIBLE);
				stillGallery.hideRightText();
				galleryAdapter = new TrailerGalleryAdapter(photos, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The tapped item's adapter position is used as an index into a freshly
						// collected list. That works because collectPosterImages builds both lists
						// in the same category order from the same poster.
						int index = stillGallery.getGallery().getChildAdapterPosition(v);
						TCAgent.onEvent(FilmDetailActivity.this, "3016", "" + index);
						FilmImageActivity.startWithPosters((Activity) FilmDetailActivity.this, film, index,
								(List) collectPosterImages(poster));
					}
				});
				stillGallery.setAdapter(galleryAdapter);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Uses the film field already set in onCreate; the new intent's extras are not read here.
		// State is reset before any request so stale want/seen or comment views do not show while
		// loading.
		if (film != null) {
			resetState();
			hideMovieGuide();
			// If needFetchInfoById returns true, the page shows a loading state and binds after
			// requestMovieInfo returns; otherwise the film already carries enough data to bind
			// straight away.
			if (film.needFetchInfoById()) {
				requestMovieInfo();
			} else {
				bindFilmDetail();
			}
			loadMovieGuide();
			requestPeople();
			requestPoster();
			requestBottomAds(); //底部广告
			requestTopAds(); //顶部广告
			requestFilmDetailData();
			loadCommentsList();
			loadBoxOffice(); //票房
			loadMovieSound();
			loadRecommendGoods();
			requestMovieFilmList(); //同系列电影
			//公告
			requestAnnounce();
		}
	}

	/**
	 * Falls back to the string "-1" when no city is known; movie info, ads, guides and actor pages
	 * all take this id.
	 */
	private String getCityId() {
		City currentCity = UIConfigManager.getInstance().getLastCityOrDefault();
		if (currentCity != null) {
			return currentCity.getId();
		}
		return "-1";
	}

	/**
	 * The announcement callback only ever shows text: a failed or empty response leaves
	 * announceText as it was, and only setAnnounceText with an empty value hides it.
	 */
	private void requestAnnounce() {
		AnnounceParam param = AnnounceParam.create("22", null, film.id);
		RequestManager.getInstance().submitRequest(new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
			@Override
			public void onResult(AnnounceResponse response) {
				if (null != response && response.isSuccess() && null != response.getInfo()) {
					String sContent = response.getInfo().sContent;
					setAnnounceText(sContent);
				}
			}
		}));
	}

	private void requestPoster() {
		// Asks for the film's images with the two paging arguments "0" and "100" and rebinds the
		// stills strip on success, after checking the activity is not finishing.
		PosterParam param = PosterParam.create(film.id, "0", "100");
		PosterRequest request = new PosterRequest(param, new IRequestListener<PosterResponse>() {
			@Override
			public void onResult(PosterResponse response) {
				if (!isFinishing() && null != response && response.isSuccess()) {
					poster = response.getPoster();
					bindPhotoGallery();
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	private void requestMovieFilmList() {
		MovieFilmListParam param = MovieFilmListParam.create(film.id);
		MovieFilmListRequest request = new MovieFilmListRequest(param, new IRequestListener<MovieFilmListResponse>() {
			@Override
			public void onResult(MovieFilmListResponse response) {
				// Errors thrown while binding the same-series list are logged and swallowed so a
				// bad entry does not crash the page.
				if (!isFinishing() && null != response && response.isSuccess()) {
					try {
						filmListUnit.showFilmLists(response.getMovieFilmLists(), FilmDetailActivity.this, film.id);
					} catch (Exception e) {
						WYLogger.logError("FilmDetailActivity", "", e);
					}
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Binds every field that comes from the Film object itself. It runs after movie info loads,
	 * when the film already carries data, and again after a comment is created or changed.
	 */
	protected void bindFilmDetail() {
		findViewById(R.id.find_view_by_id).setVisibility(View.VISIBLE);
		int mins = 0;
		if (!TextUtils.isEmpty(film.longs)) {
			try {
				mins = Integer.valueOf(film.longs.replace(getString(R.string.mins_text), "").trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		urinePointController.bindData(film.pee, mins, 0, film.getPosterUrl(), film.getShareUrl());
		loadingView.hideAll();

		// Sets a layout animation on the root so children animate in the next time the root lays
		// them out.
		setupLayoutAnimation();

		final Film film = this.film;
		titleText.setText(film.name);
		posterImage.setRoundAngle(5.0f);

		ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterImage,
				ImageLoaderConfiger.getInstance().getOptions(R.drawable.image_options));

		// With a head image URL, the poster layout shows that image, and on load failure it is
		// replaced by a blurred poster. Without a URL the blurred poster is used directly. The
		// blur helper gets 50 and false as its last two arguments.
		if (!TextUtils.isEmpty(film.getHeadImgUrl())) {
			posterLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(film.getHeadImgUrl(), headImage, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					posterLayout.setVisibility(View.GONE);
					posterBlurView.setVisibility(View.VISIBLE);
					BlurImageHelper.getInstance().blur(film.getPosterUrl(), posterBlurView, 50, false);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			posterBlurView.setVisibility(View.VISIBLE);
			BlurImageHelper.getInstance().blur(film.getPosterUrl(), posterBlurView, 50, false);
		}

		detailText.setText(film.detail);
		// Line count is only known after layout, so the check runs 500 ms later. Fewer than 5
		// lines hides the expand mask; 5 or more shows it.
		detailText.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (detailText.getLineCount() < 5) {
					detailExpandMask.setVisibility(View.INVISIBLE);
				} else {
					detailExpandMask.setVisibility(View.VISIBLE);
				}
			}
		}, 500);
		nameText.setText(film.name);
		nameEngText.setText(film.getNameEng());
		longsText.setText(film.longs);

		// Tags are split on "/" and rebuilt from scratch, clearing old chips first so rebinding
		// does not duplicate them. addTag receives i + 100 as its id base.
		if (!TextUtils.isEmpty(film.tags)) {
			String tags[] = film.tags.split("/");
			if (tags != null && tags.length > 0) {
				if (tagsContainer != null && tagsContainer.getChildCount() > 0) {
					tagsContainer.removeAllViews();
				}
				for (int i = 0; i < tags.length; i++) {
					addTag(tags[i], i + 100);
				}
			}
		}

		bindFilmStatus(film);
		if (film.videos == null || film.videos.size() == 0) {
			trailerButton.setVisibility(View.GONE);
		}
		bindPhotoGallery();
		// Buy and share visibility are only ever hidden here for films that cannot be bought or
		// come from the new database. Share is shown again when the film is not from the new
		// database, but the buy button is never shown again in this method.
		if (!film.canBuy()) {
			buyTicketButton.setVisibility(View.GONE);
		}

		if(film.isFromNewDb()) {//新电影库的分享设为不可见
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	private void setupLayoutAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.setup_layout_animation);
		LayoutAnimationController controller = new LayoutAnimationController(animation);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		rootLayout.setLayoutAnimation(controller);
	}

	/**
	 * Released films show a score and seen count. Unreleased films show a want count with a styled
	 * number, plus a release date line that includes days left when date_status is 0.
	 */
	private void bindFilmStatus(Film film) {
		if (film.isOnShow()) {
			if (TextUtils.isEmpty(film.getShowDateStr(this))) {
				dateText.setVisibility(View.INVISIBLE);
			} else {
				dateText.setVisibility(View.VISIBLE);
				if (film.date_status == 0) {
					dateText.setText(String.format(getString(R.string.film_detail_activity_date_text_2), film.getShowDateStr
							(this)));
				} else {
					dateText.setText(film.getShowDateStr(this));
				}
			}
			int scoreInt = film.getFilmScoreInt();
			// The numeric score is shown only when it is positive and more than 10 people have
			// seen the film. For example, 10 viewers gives the plain seen text and hides the level
			// icon.
			if (scoreInt > 0 && film.seenCount > 10) {
				String scoreStr = film.getFilmScoreStr();
				Typeface avenirNextCondensedTT = Typeface.createFromAsset(getAssets(), "AvenirNextCondensed.otf");
				scoreText.setTypeface(avenirNextCondensedTT);
				scoreText.setText(scoreStr);
				String seenStr = getString(R.string.film_detail_activity_seen_str, film.seenCount);
				seenCountText.setText(seenStr);
				int levelIcon = FilmDetailHelper.getLevelIcon(scoreInt);
				scoreIcon.setImageResource(levelIcon);
			} else {
				String seenStr = this.getString(R.string.seen_str);
				seenCountText.setText(seenStr);
				scoreIcon.setVisibility(View.GONE);
			}
		} else {
			String wantCountStr = getString(R.string.want_count_str, StringUtils.formatNumber(film.wantCount));
			// The last three characters of the formatted want string keep normal styling.
			// Everything before them gets the larger absolute size and StyleSpan(1), which is
			// Typeface.BOLD. For a 10-character string, characters 0 to 6 are enlarged and bold.
			int unitPosition = wantCountStr.length() - 3;
			SpannableString ss = new SpannableString(wantCountStr);
			ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.bind_film_status_size)), 0,
					unitPosition,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(1), 0, unitPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			scoreText.setText(ss);
			seenCountText.setVisibility(View.GONE);
			scoreIcon.setVisibility(View.GONE);
			if (film.date_status == 0) {
				dateText.setText(String.format(this.getString(R.string.film_detail_activity_date_text),
						film.getShowDateStr(this), "" + film.getWillShowDayLeft()));
			} else {
				dateText.setText(film.getShowDateStr(this));
			}
		}
	}

	/**
	 * The box-office view is hidden first on every response. It is shown again only when stats
	 * exist and startShow is set, so a failed reload also hides a previously shown panel.
	 */
	private void loadBoxOffice() {
		BoxOfficeDetailRequest request = new BoxOfficeDetailRequest(film.id);
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status,
					BoxOfficeDetailRequest request, BoxOfficeDetailResponse response) {
				if (!isFinishing()) {
					boxOfficeView.setVisibility(View.GONE);
					if (response != null && response.isSucceed() && response.movieBoxOfficeStats != null
							&& response.movieBoxOfficeStats.startShow) {
						boxOfficeView.setVisibility(View.VISIBLE);
						bindBoxOffice(response.movieBoxOfficeStats);
					}
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (BoxOfficeDetailRequest) request, (BoxOfficeDetailResponse) response);
			}
		});
	}

	private void bindBoxOffice(final BoxOfficeFilm boxOffice) {
		TextView todayRankText = (TextView) boxOfficeView.findViewById(R.id.today_rank_text);
		TextView rankText = (TextView) boxOfficeView.findViewById(R.id.rank_text);
		TextView todayBoxOfficeText = (TextView) boxOfficeView.findViewById(R.id.today_box_office_text);
		TextView boxOfficeText = (TextView) boxOfficeView.findViewById(R.id.box_office_text);
		TextView totalTodayBoxOfficeText = (TextView) boxOfficeView.findViewById(R.id.total_today_box_office_text);

		Typeface avenirNextCondensedTT = Typeface.createFromAsset(this.context.getAssets(), "HelveticaNeueLt.ttf");
		todayRankText.setTypeface(avenirNextCondensedTT);
		todayBoxOfficeText.setTypeface(avenirNextCondensedTT);
		totalTodayBoxOfficeText.setTypeface(avenirNextCondensedTT);

		// Films that have ended their run show first-day and first-week figures with their labels;
		// films still showing use today's rank and today's figure. The total is set in both cases.
		if (boxOffice.endShow) {
			rankText.setText(getString(R.string.rank_text));
			boxOfficeText.setText(getString(R.string.box_office_text));

			todayRankText.setText(boxOffice.getFirstDay());
			todayBoxOfficeText.setText(boxOffice.getFirstWeek());
		} else {
			rankText.setText(getString(R.string.film_detail_activity_rank_text));
			boxOfficeText.setText(getString(R.string.film_detail_activity_box_office_text));

			todayRankText.setText(boxOffice.getTodayRank());
			todayBoxOfficeText.setText(boxOffice.getToday());
		}
		totalTodayBoxOfficeText.setText((boxOffice.getTotal()));

		// Both box-office containers open the same web page with the same analytics event, so
		// either area can be tapped.
		boxOfficeView.findViewById(R.id.film_detail_activity_box_office_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						TCAgent.onEvent(FilmDetailActivity.this, "31671");
						BoxOfficeWebActivity.launch(FilmDetailActivity.this, boxOffice.movieId, boxOffice.movieNameEnglish);
					}
				});

		boxOfficeView.findViewById(R.id.box_office_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						TCAgent.onEvent(FilmDetailActivity.this, "31671");
						BoxOfficeWebActivity.launch(FilmDetailActivity.this, boxOffice.movieId, boxOffice.movieNameEnglish);
					}
				});
	}

	private void loadRecommendGoods() {
		StoreMovieRecommendRequest request = new StoreMovieRecommendRequest(film.id);
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status,
					StoreMovieRecommendRequest request, StoreGetGoodsResponse response) {
				// The recommended-goods strip is filled only when the response has at least 3
				// goods. Fewer leaves the strip and catId unchanged. setData receives 6 as its
				// last argument.
				if (!isFinishing() && null != response && response.isSucceed()
						&& null != response.Result && null != response.Result.Data
						&& null != response.Result.Data.goodsList
						&& response.Result.Data.goodsList.size() >= 3) {
					catId = response.Result.Data.catId;
					navigationController.setData(
							getString(R.string.get_string_text),
							response.Result.Data.goodsList,
							6);
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (StoreMovieRecommendRequest) request, (StoreGetGoodsResponse) response);
			}
		});
	}

	private void loadMovieGuide() {
		GetMovieGuideRequest request = new GetMovieGuideRequest(film.id);
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status,
					GetMovieGuideRequest request, GetMovieGuideResponse response) {
				// Returns true only when a guide with a non-empty title was bound; every other
				// result hides the guide card.
				if (isFinishing()) return false;
				if (status.isSucceed() && response != null && response.data != null && !TextUtils.isEmpty(response.data.title)) {
					findViewById(R.id.hide_movie_guide).setVisibility(View.VISIBLE);
					bindMovieGuide(response.data);
					return true;
				} else {
					findViewById(R.id.hide_movie_guide).setVisibility(View.GONE);
					return false;
				}
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (GetMovieGuideRequest) request, (GetMovieGuideResponse) response);
			}
		});
	}

	private void loadMovieSound() {
		GetMovieSoundRequest request = new GetMovieSoundRequest(film.id);

		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {

			public boolean onResponse(Object tag, ApiManager.ErrorStatus status,
					GetMovieSoundRequest request, GetMovieSoundResponse response) {
				if (isFinishing()) return false;
				if (status.isSucceed() && response != null && response.data != null && response.data.getMusic_list() != null && response.data.getMusic_list().size() > 0) {
					movieSoundContainer.inflateViews();
					movieSoundContainer.bindSoundInfo(response.data);
				} else {
					movieSoundContainer.release();
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (GetMovieSoundRequest) request, (GetMovieSoundResponse) response);
			}
		});
	}

	private void addTag(String tag, int id) {
		TextView tagText = new TextView(this);
		tagText.setId(id + 100);
		tagText.setPadding(6, 3, 6, 3);
		tagText.setBackgroundResource(R.drawable.tag_text);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.right_margin);
		tagText.setLayoutParams(layoutParams);
		tagText.setTextSize(9f);
		tagText.setTextColor(getResources().getColor(R.color.tag_text_color));
		tagText.setText(tag);
		tagsContainer.addView(tagText);
	}

	private void hideMovieGuide() {
		movieGuide = null;
		findViewById(R.id.hide_movie_guide).setVisibility(View.GONE);
	}

	/**
	 * Binds the guide card and keeps the guide in movieGuide so takeMovieGuide can reach it. The
	 * button reads as taken only when the user is logged in and the guide is already taken.
	 */
	private void bindMovieGuide(final MovieGuide movieGuide) {
		this.movieGuide = movieGuide;
		ImageView coverImage = (ImageView) findViewById(R.id.cover_image);
		TextView titleText = (TextView) findViewById(R.id.film_detail_activity_title_text_2);
		TextView subTitleText = (TextView) findViewById(R.id.sub_title_text);
		TextView pvCountText = (TextView) findViewById(R.id.pv_count_text);
		guideButton = (TextView) findViewById(R.id.guide_button);

		int defCornerRadiusPx = (int) getResources().getDimension(R.dimen.right_margin);
		ImageLoader.getInstance().displayImage(movieGuide.cover_img_large, coverImage,
				ImageLoaderConfiger.getInstance().newOptionsBuilder()
						.showImageForEmptyUri(R.drawable.bind_movie_guide)
						.showImageOnFail(R.drawable.bind_movie_guide)
						.showImageOnLoading(R.drawable.bind_movie_guide)
						.displayer(new RoundBitmapDisplayer(defCornerRadiusPx)).build());
		titleText.setText(movieGuide.title);
		subTitleText.setText(movieGuide.subtitle);
		pvCountText.setText(String.format(getString(R.string.pv_count_text), movieGuide.getPv_count()));
		String guideButtonText = isLoggedIn() && movieGuide.isTake() ? getString(R.string.film_detail_activity_guide_button_text) : getString(R.string.guide_button_text);
		findViewById(R.id.hide_movie_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				TCAgent.onEvent(FilmDetailActivity.this.context, "3149", film.id);
				openMovieGuide(movieGuide);
			}
		});
		guideButton.setText(guideButtonText);
		guideButton.setBackgroundResource(R.drawable.guide_button);
		guideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// An already-taken guide opens directly; otherwise this tap claims it through
				// takeMovieGuide, which may send the user to login first.
				if (movieGuide.isTake()) {
					openMovieGuide(movieGuide);
					TCAgent.onEvent(FilmDetailActivity.this.context, "3148", film.id);
				} else {
					TCAgent.onEvent(FilmDetailActivity.this.context, "3147", film.id);
					takeMovieGuide();
				}
			}
		});
	}

	private void openMovieGuide(MovieGuide movieGuide) {
		// Opened for a result so REQUEST_MOVIE_GUIDE triggers loadMovieGuide on return and the
		// card reflects any change.
		MovieGuideActivity.startForResult(this, movieGuide.movieId, getCityId(), REQUEST_MOVIE_GUIDE);
	}

	/**
	 * Updates the card before the request runs: the button switches to open mode and taken_count
	 * goes up by one before the request is sent. The request result only decides whether a success
	 * toast is shown, and a failure does not undo the local change.
	 */
	private void takeMovieGuide() {
		if (!isLoggedIn()) {
			gotoLogin(REQUEST_LOGIN);
		} else {
			guideButton.setText(getString(R.string.film_detail_activity_guide_button_text));
			guideButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					openMovieGuide(movieGuide);
				}
			});
			movieGuide.taken_count++;
			TextView pvCountText = (TextView) findViewById(R.id.pv_count_text);
			pvCountText.setText(String.format(getString(R.string.pv_count_text), movieGuide.getPv_count()));
			TakeMovieGuideRequest request = new TakeMovieGuideRequest(film.id);
			ApiManager.getInstance().getAsync(request,
					new ApiManager.ApiListener() {
						public boolean onResponse(Object tag, ApiManager.ErrorStatus status, TakeMovieGuideRequest request, TakeMovieGuideResponse response) {
							if (status.isSucceed() && response != null && response.data) {
								ToastAlone.showShort(FilmDetailActivity.this.context, getString(R.string.show_short_text));
							}
							return false;
						}

						@Override
						public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
							return onResponse(tag, status, (TakeMovieGuideRequest) request, (TakeMovieGuideResponse) response);
						}
					});
		}
	}

	/**
	 * Gathers images in a fixed order (stills, posters, work, news), skipping null or empty
	 * groups. For example, 3 stills and 2 posters give a 5-item list with the posters at positions
	 * 3 and 4.
	 */
	private List<Poster.FilmImgItem> collectPosterImages(Poster poster) {
		List<Poster.FilmImgItem> photos = new ArrayList<Poster.FilmImgItem>();
		if (poster.getIMG_STILL() != null && poster.getIMG_STILL().size() > 0) {
			photos.addAll(poster.getIMG_STILL());
		}
		if (poster.getIMG_POSTER() != null && poster.getIMG_POSTER().size() > 0) {
			photos.addAll(poster.getIMG_POSTER());
		}
		if (poster.getIMG_WORK() != null && poster.getIMG_WORK().size() > 0) {
			photos.addAll(poster.getIMG_WORK());
		}
		if (poster.getIMG_NEWS() != null && poster.getIMG_NEWS().size() > 0) {
			photos.addAll(poster.getIMG_NEWS());
		}
		return photos;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume so inSaveState is true only after onSaveInstanceState and before
		// the next onResume.
		inSaveState = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// People-say items are released whenever the page leaves the foreground, not only on
		// destroy.
		pausePeopleSay();
	}

	/**
	 * Unregisters the pee-point receiver and detaches the banner trackers and page listeners so no
	 * callbacks reach this activity after it is gone. The cleared lists still leave views in their
	 * containers.
	 */
	@Override
	protected void onDestroy() {
		if (urinePointController != null)
			urinePointController.unregisterChangeReceiver();

		if (topAdBanner != null) {
			topAdBanner.setReportTracker(null);
			topAdBanner.clearPageListener();
		}
		if (bottomAdBanner != null) {
			bottomAdBanner.setReportTracker(null);
			bottomAdBanner.clearPageListener();
		}

		if(longCommentViews != null){
			longCommentViews.clear();
		}
		if(peopleSayItems != null){
			peopleSayItems.clear();
		}
		pausePeopleSay();
		super.onDestroy();
	}

	/**
	 * Each request code restores the matching part of the page from the returned Intent. Codes not
	 * listed here go to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PeopleSayBean bean = null;
		switch (requestCode) {
			case REQUEST_COMMENT_NEW:
			case REQUEST_COMMENT_LIST:
				// A created or changed comment brings back the comment, score and sort chosen on
				// the other screen. The page then reloads detail data, rebinds the film and
				// reloads the comment list so all three agree with the server.
				if (resultCode == RESULT_COMMENT_CREATED || resultCode == RESULT_COMMENT_CHANGED) {
					myComment = (Comment) data.getSerializableExtra("Comment");
					commentScore = (CommentScore) data.getSerializableExtra("my_film_data");
					commentSort = (CommentSort) data.getSerializableExtra("SORT");
					if (myComment != null && !TextUtils.isEmpty(myComment.content)) {
						commentsListWidget.addComment(myComment);
					}
					requestFilmDetailData();
					bindFilmDetail();
					loadCommentsList();
				} else if (resultCode == RESULT_COMMENT_REMOVED) {
					commentsListWidget.removeComment(myComment);
					myComment = null;
					commentScore = null;
					requestFilmDetailData();
					refreshMyComment();
					loadCommentsList();
					setSeenState(false, false);
				}
				break;
			case REQUEST_COMMENT_DETAIL:
				if (resultCode == RESULT_COMMENT_CREATED) {
					Comment comment = (Comment) data.getSerializableExtra("Comment");
					commentsListWidget.addComment(comment);
					loadCommentsList();
				}
				break;
			case REQUEST_COMMENT_DETAIL_LONG:
				if (resultCode == RESULT_COMMENT_CREATED) {
					Comment comment = (Comment) data.getSerializableExtra("Comment");
					updateComment(comment);
				}
				break;
			case REQUEST_COMMENT_DETAIL_MY:
				if (resultCode == RESULT_COMMENT_CREATED) {
					Comment comment = (Comment) data.getSerializableExtra("Comment");
					updateMyComment(comment);
				}
				break;
			case REQUEST_COMMENT_DETAIL_MY_RE:
				if (resultCode == RESULT_COMMENT_CREATED) {
					myComment = (Comment) data.getSerializableExtra("Comment");
					refreshMyComment();
				}
				// The my-comment item is made clickable again here whatever the result; it was
				// disabled when the detail screen was opened, to block a double open.
				commentItemView.setClickable(true);
				break;
			case REQUEST_COMMENT_UPDATE_LONG:
				if (resultCode == RESULT_COMMENT_UPDATED) {
					List<Comment> comments = (List<Comment>) data.getExtras().getSerializable("Comment");
					updateComments(comments);
				}
				break;
			case REQUEST_MOVIE_GUIDE:
				loadMovieGuide();
				break;
			case REQUEST_MEMOIR_LY: //周边感言 跳转页面回调
				if (data != null) {
					String id = data.getStringExtra("people_say_id");
					// Finds the view whose bean id matches the returned id. If any item has no
					// bean or an empty id, the whole result is dropped with an early return from
					// onActivityResult.
					if (!TextUtils.isEmpty(id) && peopleSayItems != null) {
						int index = -1;
						PeopleSayItemView temp = null;
						for (int i = 0; i < peopleSayItems.size(); i++) {
							if (peopleSayItems.get(i) != null && peopleSayItems.get(i).getPeopleSayBean() != null && !TextUtils.isEmpty(peopleSayItems.get(i).getPeopleSayBean().getId())) {
								if (id.equals(peopleSayItems.get(i).getPeopleSayBean().getId())) {
									temp = peopleSayItems.get(i);
									index = i;
								}
							} else {
								return;
							}
						}
						if (temp != null) {
							bean = temp.getPeopleSayBean();
						}
						if (resultCode == RESULT_PEOPLE_SAY_OK) {
							int clicks = data.getIntExtra("clicks_count", 0);
							int reply = data.getIntExtra("reply_count", 0);
							int favorCount = data.getIntExtra("like_count", 0);
							int isLike = data.getIntExtra("is_like", 0);
							if (bean != null) {
								bean.setClicks(clicks);
								bean.setReplyCount(reply);
								bean.setFavorCount(favorCount);
								bean.setFavor(isLike);
								temp.setPeopleSayBean(bean);
								temp.refreshClickCount();
								temp.refreshReplyCount();
								temp.refreshFavorCount();

								// The index found in peopleSayItems is reused for createrComments
								// because bindPeopleSay builds both from index 0 in the same
								// order.
								if (index != -1) {
									CreaterCommentsList.CommentsBean commentItem = createrComments.get(index);
									commentItem.setClicks(clicks);
									commentItem.setReplyCount(reply);
									commentItem.setFavorCount(favorCount);
									commentItem.setFavor(isLike);
								}
							}
						}
					}
				}
				break;
			case REQUEST_MEMOIR_LY_LIST://更多周边感言 跳转页面回调
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// The returned map is keyed by people-say id. The loop stops at the first
						// item without a bean or id, so later items keep their old counts.
						Map<String, PeopleSayBean> changeItems = (Map<String, PeopleSayBean>) bundle.getSerializable("key_change_people_say_beans");
						if (changeItems != null) {
							for (int i = 0; i < peopleSayItems.size(); i++) {
								PeopleSayItemView temp = peopleSayItems.get(i);
								if (temp != null && temp.getPeopleSayBean() != null && !TextUtils.isEmpty(temp.getPeopleSayBean().getId())) {
									PeopleSayBean changeBean = changeItems.get(peopleSayItems.get(i).getPeopleSayBean().getId());
									if (changeBean != null) {
										temp.setPeopleSayBean(changeBean);
										temp.refreshClickCount();
										temp.refreshReplyCount();
										temp.refreshFavorCount();

										CreaterCommentsList.CommentsBean commentItem = createrComments.get(i);
										commentItem.setClicks(changeBean.getClicks());
										commentItem.setReplyCount(changeBean.getReplyCount());
										commentItem.setFavorCount(changeBean.getFavorCount());
										commentItem.setFavor(changeBean.getFavor());
									}
								} else {
									break;
								}
							}
						}
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Applies each returned comment in turn; updateComment rebinds the long-comment list after
	 * each one.
	 */
	private void updateComments(List<Comment> comments) {
		for (Comment comment : comments) {
			updateComment(comment);
		}
	}

	/**
	 * Copies reply and favor counts from the returned comment into the matching entry of comments,
	 * then rebinds. It reads comments as filled by requestHotComments and ignores a null comment
	 * or one without an id.
	 */
	private void updateComment(Comment comment) {
		if (comment == null || TextUtils.isEmpty(comment.id)) {
			return;
		}
		for (int i = 0; i < comments.size(); i++) {
			Comment origin = comments.get(i);
			if (origin.id.equals(comment.id)) {
				origin.replyCount = comment.replyCount;
				origin.favor = comment.favor;
				origin.favorCount = comment.favorCount;
				break;
			}
		}
		bindLongComments(comments, commentTotalCount);
	}

	private void updateMyComment(Comment comment) {
		// Accepts the returned comment only when its id matches the current myComment. It reads
		// myComment.id without a null check, so it expects myComment to be set.
		if (comment == null || TextUtils.isEmpty(comment.id) || !comment.id.equals(myComment.id)) {
			return;
		}
		myComment = comment;
		refreshMyComment();
	}

	/**
	 * Rebuilds the long-comment list with at most the first two comments. The "more" link shows
	 * the server total only when that total is above 2; for 5 comments and a total of 5, two rows
	 * appear and the link shows 5.
	 */
	private void bindLongComments(List<Comment> comments, int totalCount) {
		if (longCommentViews == null) {
			longCommentViews = new ArrayList<LongCommentItemView>();
		} else {
			longCommentViews.clear();
		}
		if (longCommentList.getChildCount() > 0) {
			longCommentList.removeAllViews();
		}
		if (comments != null) {
			int endIndex = comments.size();
			if (endIndex > 2) {
				endIndex = 2;
			}
			for (int i = 0; i < endIndex; i++) {
				final Comment comment = comments.get(i);
				final LongCommentItemView itemView = new LongCommentItemView(this, false);
				itemView.bindComment(comment);
				itemView.setLongCommentClickListener(new LongCommentItemView.OnLongCommentClickListener() {
					@Override
					public void onClick(Comment comment) {
						openLongCommentDetail(comment, itemView, REQUEST_COMMENT_DETAIL_LONG);
						TCAgent.onEvent(FilmDetailActivity.this, "3018");
					}
				});
				// A freshly built view has no parent, so this check passes for each new item;
				// passing it also makes the section visible.
				if (itemView.getParent() == null) {
					longCommentLayout.setVisibility(View.VISIBLE);
					longCommentViews.add(itemView);
					longCommentList.addView(itemView);
				}
			}
		}

		if (totalCount > 2) {
			int comment_cnt = totalCount;
			longCommentMoreText.setText(getString(R.string.long_comment_more_text, comment_cnt));
			longCommentMoreText.setVisibility(View.VISIBLE);
		} else {
			longCommentMoreText.setVisibility(View.GONE);
		}
	}

	private void sendSeenRequest() {
		FilmSeenParam seenParam = new FilmSeenParam();
		seenParam.movieId(film.id);
		// The flag comes from the button's current selection, so this must run before setSeenState
		// changes it. markSeen therefore sends 1 (button was off) and cancelSeen sends 0.
		int flag = seenButton.isSelected() ? 0 : 1;
		seenParam.want(flag);
		FilmSeenRequest request = new FilmSeenRequest(seenParam, new IRequestListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {

			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Sends the un-see request, then clears seen state, collapses the grade view and drops the
	 * user's comment and score locally, so the page falls back to the write-comment prompt.
	 */
	private void cancelSeen() {
		sendSeenRequest();
		setSeenState(false, true);
		if (commentScore != null && commentScore.hasValidSeen()) {
			commentScore.makeSeenInvalid();
		}
		collapseDetail();
		myComment = null;
		commentScore = null;
		refreshMyComment();
	}

	/**
	 * Marking seen also turns want off, and setWantState hides the score guide. The animated seen
	 * change then shows the face-score selector.
	 */
	private void markSeen() {
		sendSeenRequest();
		if (commentScore == null) {
			commentScore = new CommentScore();
		}
		commentScore.makeSeenValid();

		setWantState(false, true);
		setSeenState(true, true);
		refreshMyComment();
	}

	private void sendWantRequest() {
		FilmWantParam wantParam = new FilmWantParam();
		wantParam.movieId(String.valueOf(film.id));
		// Same ordering rule as sendSeenRequest: want is sent as 1 when the button is currently
		// off and 0 when it is on.
		int flag = wantButton.isSelected() ? 0 : 1;
		wantParam.want(flag);
		FilmWantRequest request = new FilmWantRequest(wantParam, new IRequestListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {

			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	private void cancelWant() {
		sendWantRequest();
		setWantState(false, true);
		if (commentScore != null && commentScore.hasValidWant()) {
			commentScore.makeWantInvalid();
		}
		// Cancelling want on an unreleased film also cancels the type-1 alarm that markWant may
		// have scheduled.
		if (film != null && !film.isOnShow()) {
			AlarmUtils.getInstance(this).cancelAlarmByType(film.id, 1);
		}
	}

	private void markWant() {
		sendWantRequest();
		if (commentScore == null) {
			commentScore = new CommentScore();
		}
		commentScore.makeWantValid();

		// Setting want with animation raises film.wantCount by one and rebinds the status;
		// clearing seen removes the score selector and the grade view is reset and collapsed.
		setWantState(true, true);
		setSeenState(false, true);
		gradeView.reset();
		collapseDetail();

		if (!film.isOnShow()) {
			MyFilmBuyedRequest request = new MyFilmBuyedRequest(film.id);
			ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
				public boolean onResponse(Object extra, ApiManager.ErrorStatus status, MyFilmBuyedRequest request, MyFilmBuyedResponse response) {
					// Any failure or an empty purchase list schedules a type-1 release reminder.
					// The explanatory toast is shown only once, because the first-want flag is
					// stored after it.
					if (!status.isSucceed() || response == null || response.data == null || response.data.movie_id == null || response.data.movie_id.size() == 0) {
						AlarmUtils.getInstance(FilmDetailActivity.this).scheduleTypedAlarm(film.id, film.id, film.name, "" + film.date, 1);
						if (!UIConfigManager.getInstance().isMovieWantFirst()) {
							ToastAlone.show(FilmDetailActivity.this, R.string.movie_soon_list_controller_toast_alone_text, Toast.LENGTH_LONG);
							UIConfigManager.getInstance().setMovieWantFirst(true);
						}
					}
					return false;
				}

				@Override
				public boolean onComplete(Object extra, ApiManager.ErrorStatus status, Object request, Object response) {
					return onResponse(extra, status, (MyFilmBuyedRequest) request, (MyFilmBuyedResponse) response);
				}
			});
		}
	}

	/**
	 * Switching from seen to want when the user holds a long comment only shows a notice whose
	 * button does nothing. Otherwise the confirm button calls markWant and the other button just
	 * closes the dialog.
	 */
	private void showCancelWantDialog() {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		if (isLongComment()) {
			builder.setCancelable(true)
					.setMessage(getString(R.string.film_detail_activity_show_cancel_want_dialog_text));
			builder.setPositiveButton(R.string.show_cancel_want_dialog_text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			builder.setCancelable(true)
					.setMessage(getString(R.string.film_detail_activity_string_2));
			builder.setPositiveButton(R.string.film_detail_activity_string_4, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					markWant();
				}
			});
			builder.setNegativeButton(R.string.film_detail_activity_string_3, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		builder.create().show();
	}

	/**
	 * Same split as the want dialog: a long comment blocks the change with a notice, otherwise
	 * confirming calls cancelSeen.
	 */
	private void showCancelSeenDialog() {
		TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		if (isLongComment()) {
			builder.setCancelable(true)
					.setMessage(getString(R.string.film_detail_activity_show_cancel_want_dialog_text));
			builder.setPositiveButton(R.string.show_cancel_want_dialog_text, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			builder.setCancelable(true)
					.setMessage(getString(R.string.film_detail_activity_string_1));
			builder.setPositiveButton(R.string.film_detail_activity_string_4, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelSeen();
				}
			});
			builder.setNegativeButton(R.string.film_detail_activity_string_3, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		builder.create().show();
	}

	private boolean isLongComment() {
		// True when myComment has comment_type "3" and content longer than 140 characters; for
		// example, 141 characters qualifies and 140 does not.
		return myComment != null && (myComment == null || !TextUtils.isEmpty(myComment.comment_type)) && "3".equals(myComment.comment_type) && myComment.content.length() > 140;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.film_detail_activity_back_button:
				TCAgent.onEvent(this, "3162");
				onBackPressed();
				break;
			case R.id.share_button:
				shareFilm();
				TCAgent.onEvent(this, "3001");
				break;
			case R.id.poster_layout:
			case R.id.trailer_button:
				if (film != null && film.videos != null && film.videos.size() > 0) {
					openTrailer(film);
					TCAgent.onEvent(this, "3002");
				}
				break;
			case R.id.expand_button:
				// Toggles the expand state and reposts expandRunnable 10 ms later so a burst of
				// taps leaves one pending run. The event label records the new state.
				expandButton.setSelected(!expandButton.isSelected());
				handler.removeCallbacks(expandRunnable);
				handler.postDelayed(expandRunnable, 10);
				String label = expandButton.isSelected() ? "EXPAND" : "COLLAPSE";
				TCAgent.onEvent(this, "3005", label);
				break;
			case R.id.case_show_first_tip_dialog:
				showFirstTipDialog();
				TCAgent.onEvent(this, "3122");
				break;
			case R.id.buy_ticket_button:
				TCAgent.onEvent(this, "FILM_DETAIL_BUY_TICKET");
				openCinemas();
				break;
			case R.id.case_start_with_sort:
				FilmCommentsActivity.startWithSort(this, film, myComment, commentScore, commentSort, recommendFlag, false, REQUEST_COMMENT_LIST);
				TCAgent.onEvent(this, "3133");
				break;
			// Want needs login. A tap cancels want if it is on, asks first if the user has seen it
			// with a score or comment, and marks want otherwise.
			case R.id.want_button:
				TCAgent.onEvent(this, "3003");
				if (!isLoggedIn()) {
					gotoLogin(REQUEST_LOGIN);
				} else {
					if (wantButton.isSelected()) {
						cancelWant();
					} else if (seenButton.isSelected() && hasMyScoreOrComment()) {
						showCancelWantDialog();
					} else {
						markWant();
					}
				}
				break;
			// Un-seeing asks for confirmation only when a score or comment would be lost; marking
			// seen never asks.
			case R.id.seen_button:
				TCAgent.onEvent(this, "3004");
				if (!isLoggedIn()) {
					gotoLogin(REQUEST_LOGIN);
				} else {
					if (seenButton.isSelected()) {
						if (hasMyScoreOrComment()) {
							showCancelSeenDialog();
						} else {
							cancelSeen();
						}
					} else {
						markSeen();
					}
				}
				break;
			case R.id.score_guide_layout:
				shareWantWatch();
				break;
			case R.id.people_say_more_layout:
				// When the film has no name yet, the title bar text is passed as the list title
				// instead.
				if (TextUtils.isEmpty(film.name)) {
					String title = titleText.getText().toString();
					PeopleSayListActivity.start(this, REQUEST_MEMOIR_LY_LIST, (Serializable) createrComments, film.id, title, film.getPosterUrl());
				} else {
					PeopleSayListActivity.start(this, REQUEST_MEMOIR_LY_LIST, (Serializable) createrComments, film.id, film.name, film.getPosterUrl());
				}
				TCAgent.onEvent(context, "3301", film.id);
				break;
			case R.id.all_comments_link_text:
				openWhatsLongComment();
				break;
			case R.id.long_comment_more_text:
				LongCommentListActivity.start(this, REQUEST_COMMENT_UPDATE_LONG, film);
				break;
			case R.id.write_comment_button:
			case R.id.my_comment_text:
				onCommentEditClick(v);
				break;
			case R.id.comment_item_view:
				// Tapping the my-comment row opens the editor when there is a score but no written
				// comment; otherwise it opens the detail view and disables the row until
				// REQUEST_COMMENT_DETAIL_MY_RE returns.
				if (hasMyScore() && !hasMyComment()) {
					onCommentEditClick(v);
				} else {
					openCommentDetail(myComment, v, REQUEST_COMMENT_DETAIL_MY_RE);
					commentItemView.setClickable(false);
				}
				break;
			case R.id.score_icon:
				TCAgent.onEvent(this, "FILM_DETAIL_GRADE_TIP_SHOW");
				showGradeTipDialog();
				break;
			case R.id.svip_mark_text: //跳转至svip内部播放器
				ExternalReport.onEvent("3000");
				FilmPlayerActivity.start(FilmDetailActivity.this, film.name, svipMovie);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the film extra only to see whether deserialization throws. On any exception the
	 * activity finishes, and onCreate checks isFinishing right after.
	 */
	private void readFilmExtra() {
		try {
			getIntent().getSerializableExtra(Film.KEY);
		} catch (Exception e) {
			finish();
		}
	}

	private void shareWantWatch() {
		TCAgent.onEvent(this, "3014");
		ShareViewForWantWatch shareViewWantWatch = createShareWatchView();
		final ShareDialogForFilmDetail share = new ShareDialogForFilmDetail(this);
		// Shares a rendered card built from the film. The title depends on the want button state;
		// each destination sets the URL by substituting %movieid% with the film id and logs its
		// own event.
		share.share(this, shareViewWantWatch, film.getPosterUrl(), new BaseShareListener(getBaseContext()) {
			@Override
			public void onShareSuccess(ShareEntry shareEntry) {
				super.onShareSuccess(shareEntry);
				share.dismiss();
			}

			@Override
			protected void onBeforeShare(ShareEntry shareEntry, ShareDestination shareDestination) {
				String s;
				String url;
				s = wantButton.isSelected() ? FilmDetailActivity.this.getResources().getString(R.string.is_selected_text, film.name)
						: FilmDetailActivity.this.getResources().getString(R.string.film_detail_activity_on_before_share_text, film.name);
				url = "";
				switch (shareDestination){
					case SHARE_DEST_WEIXIN:
						url = ""
								.replace("%movieid%", film.id);
						TCAgent.onEvent(FilmDetailActivity.this, "3163");
						break;
					case SHARE_DEST_FRIEND_GROUP:
						TCAgent.onEvent(FilmDetailActivity.this, "3164");
						url = ""
								.replace("%movieid%", film.id);
						break;
					case SHARE_DEST_SINA:
						url = ""
								.replace("%movieid%", film.id);
						TCAgent.onEvent(FilmDetailActivity.this, "3165");
						break;
					case SHARE_DEST_QQ:
						url = ""
								.replace("%movieid%", film.id);
						TCAgent.onEvent(FilmDetailActivity.this, "3166");
						break;
					case SHARE_DEST_QZONE:
						url = ""
								.replace("%movieid%", film.id);
						TCAgent.onEvent(FilmDetailActivity.this, "3167");
						break;
					default:
						break;
				}
				shareEntry.setDescription("")
						.setTitle(s)
						.setUrl(url)
						.setMovieName(film.name);
			}
		});
	}

	/**
	 * Builds the share card at full screen width with the film's data and poster as background.
	 */
	public ShareViewForWantWatch createShareWatchView() {
		ShareViewForWantWatch shareViewForWantWatch = new ShareViewForWantWatch(this);
		shareViewForWantWatch.setScreenWidth(getScreenWidth());
		shareViewForWantWatch.setShareData(film);
		shareViewForWantWatch.setBg(film.getPosterUrl());
		return shareViewForWantWatch;
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * A face pick from the score selector stores the score in commentScore, creating it and its
	 * Score if needed, then opens the comment editor with source 2. Users who are not logged in go
	 * to login instead.
	 */
	@Override
	public void onScoreSelected(int score) {
		TCAgent.onEvent(this, "3017", "1");
		if (isLoggedIn()) {
			if (commentScore != null && commentScore.getScore() != null) {
				commentScore.getScore().setScore(score);
			} else {
				commentScore = new CommentScore();
				CommentScore.Score sc = new CommentScore.Score();
				sc.setScore(score);
				commentScore.setScore(sc);
			}
			EditCommentActivity.startEditCommentForWhere(this, film, myComment, commentScore, REQUEST_COMMENT_NEW, 2);
		} else {
			gotoLogin(REQUEST_LOGIN);
		}
	}

	/**
	 * Reloads the guide poster only while the score guide is visible, since bindFilmDetail runs
	 * again after movie info replaces film.
	 */
	private void refreshPoster() {
		if (scoreGuideLayout.getVisibility() == View.VISIBLE && scoreGuideImage != null
				&& film != null && !TextUtils.isEmpty(film.getPosterUrl())) {
			ImageLoader.getInstance().displayImage(film.getPosterUrl(), scoreGuideImage);
		}
	}

	private void showFirstTipDialog() {
		PopupDialog dialog = new PopupDialog(this, true);
		dialog.setTitleText(R.string.film_detail_activity_set_title_text);
		dialog.setContentLayout(R.layout.activity_film_detail_show_first_tip_dialog);
		dialog.show();
	}

	private void showGradeTipDialog() {
		PopupDialog dialog = new PopupDialog(this, true);
		dialog.setTitleText(R.string.set_title_text);
		dialog.setContentLayout(R.layout.fragment_movie_home);
		dialog.show();
	}

	@Override
	public void onShare(PeeInfo peeInfo, UrineShareType shareType) {
		showShareUrine(peeInfo);
	}

	@Override
	public void onVerified(boolean success, WYUserInfo rsp) {
		if (success) {
			if (!isFinishing()) {
				showProgress();
			}
			requestFilmDetailData();
		}
	}

	/**
	 * Result codes add up from the base code: no comment is EXIT (101), a comment is EXIT_CHANGED
	 * (102). Valid want overrides with 103 or 104 and valid seen with 105 or 106. For example,
	 * want plus a comment gives 104, and seen without a comment gives 105.
	 */
	private void setResultForBack() {
		int resultCode = RESULT_COMMENT_EXIT;
		if (myComment != null) {
			resultCode = RESULT_COMMENT_EXIT_CHANGED;
		}
		Intent data = new Intent();
		if (commentScore != null) {
			if (commentScore.hasValidWant()) {
				resultCode = RESULT_COMMENT_EXIT_WANT;
				if (myComment != null) {
					resultCode = RESULT_COMMENT_EXIT_CHANGE_WANT;
				}
			} else if (commentScore.hasValidSeen()) {
				resultCode = RESULT_COMMENT_EXIT_SEEN;
				if (myComment != null) {
					resultCode = RESULT_COMMENT_EXIT_CHANGE_SEEN;
				}
			}
			// The want extra is added only when commentScore exists; without it the Intent has no
			// extras.
			data.putExtra("want", commentScore.hasValidWant() ? 1 : 0);
		}
		setResult(resultCode, data);
	}

	@Override
	public void onBackPressed() {
		setResultForBack();
		// The result is set before calling super so it travels with the finish. A RuntimeException
		// from the base back handling falls back to finish().
		try {
			super.onBackPressed();
		} catch (RuntimeException e) {
			finish();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The film is written before super so onCreate can read it back from the saved bundle
		// under Film.KEY.
		outState.putSerializable(Film.KEY, film);
		super.onSaveInstanceState(outState);
		inSaveState = true;
	}

	private void requestMovieInfo() {
		// Shows the loading view until the response arrives. A failure switches it to the empty
		// state, whose click calls reloadFilm.
		loadingView.showLoading();
		MovieInfoParam param = MovieInfoParam.create(getCityId(), film.id);
		MovieInfoRequest request = new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {
			@Override
			public void onResult(MovieInfoResponse response) {
				if (isFinishing()) {
					return;
				}
				// On success the new film is bound first. The information, people-say and
				// hot-comment requests run only on this path, not when the film arrives already
				// complete.
				if (null != response && response.isSuccess()) {
					film = response.getFilm();
					bindFilmDetail();
					requestInformation();
					//周边感悟
					requestCreaterComments();
					//高赞评论
					requestHotComments();

					if (null != film) {
						svipMovie = film.svipmovie;
						if (!TextUtils.isEmpty(svipMovie)) {
							svipMarkText.setVisibility(View.VISIBLE);
						} else {
							svipMarkText.setVisibility(View.GONE);
						}
						refreshPoster();
					}
				} else {
					loadingView.showEmpty();
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	private void requestTopAds() {
		// Top banner request uses placement "199" and the current city. Banners show only when ads
		// exist and the module switch is on; a failed status leaves the banner as it was.
		WYADBannerRequest topRequest = new WYADBannerRequest("199", getCityId());
		topRequest.setMovieId(film.id);

		ApiManager.getInstance().getAsync(topRequest, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerRequest wyadBannerRequest, WYADBannerResponse wyadBannerResponse) {
				if (isFinishing()) return false;
				if (status.isSucceed() && wyadBannerResponse != null && wyadBannerResponse.isSucceed()) {
					if (null != wyadBannerResponse.advertising && wyadBannerResponse.advertising.getAdvertisements() != null
							&& wyadBannerResponse.advertising.getAdvertisements().size() > 0 && ModulesManager.getInstance().isSuper8On()) {
						topAdBanner.rebuild();
						topAdBanner.setBanners(wyadBannerResponse.advertising.getAdvertisements());
						topAdBanner.show();
					} else {
						topAdBanner.hide();
					}
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (WYADBannerRequest) request, (WYADBannerResponse) response);
			}
		});
	}

	private void requestBottomAds() {
		// Bottom banner request uses placement "159" without the module check. The local variable
		// is named topRequest but feeds bottomAdBanner.
		WYADBannerRequest topRequest = new WYADBannerRequest("159", getCityId());
		topRequest.setMovieId(film.id);
		ApiManager.getInstance().getAsync(topRequest, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerRequest wyadBannerRequest, WYADBannerResponse wyadBannerResponse) {
				if (isFinishing()) return false;
				if (status.isSucceed() && wyadBannerResponse != null && wyadBannerResponse.isSucceed()) {
					if (null != wyadBannerResponse.advertising && wyadBannerResponse.advertising.getAdvertisements() != null
							&& wyadBannerResponse.advertising.getAdvertisements().size() > 0) {
						bottomAdBanner.rebuild();
						bottomAdBanner.setBanners(wyadBannerResponse.advertising.getAdvertisements());
						bottomAdBanner.show();
					} else {
						bottomAdBanner.hide();
					}
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (WYADBannerRequest) request, (WYADBannerResponse) response);
			}
		});
	}

	private void requestInformation() {
		InformationRequest request = new InformationRequest(film.id);
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status, InformationRequest request, InformationResponse response) {
				// The information section shows only when the list is non-empty and hides
				// otherwise. This callback does not check isFinishing.
				if (status.isSucceed() && response != null && response.data != null && response.data.getList() != null && response.data.getList().size() > 0) {
					informationLayout.setVisibility(View.VISIBLE);
					informationController.bindData(response.data, film);
				} else {
					informationLayout.setVisibility(View.GONE);
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (InformationRequest) request, (InformationResponse) response);
			}
		});
	}

	private void requestPeople() {
		FilmPeopleRequest request = new FilmPeopleRequest(film.id);
		ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
			public boolean onResponse(Object tag, ApiManager.ErrorStatus status, FilmPeopleRequest request, FilmPeopleResponse response) {
				if (isFinishing()) return false;
				if (status.isSucceed() && response != null && response.isSucceed()
						&& response.data != null && response.data.size() > 0) {
					peopleGallery.setVisibility(View.VISIBLE);
					// Each cast card stores a view holder in its tag; the click reads the person
					// from it to open the actor page and log the film and actor names.
					PeopleAdapter peopleAdapter = new PeopleAdapter(response.data, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							NBSEventTrace.onClickEvent(view);
							PeopleAdapter.PeopleViewHolder holder = (PeopleAdapter.PeopleViewHolder) view.getTag();
							openActor(holder.person.getActorId(), holder.person.getName());
							TCAgent.onEvent(FilmDetailActivity.this, "3099", film.name + ", " + holder.person.getName());
						}
					});
					peopleGallery.setAdapter(peopleAdapter);
				} else {
					peopleGallery.setVisibility(View.GONE);
				}
				return false;
			}

			@Override
			public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
				return onResponse(tag, status, (FilmPeopleRequest) request, (FilmPeopleResponse) response);
			}
		});
	}

	private void openActor(String actorId, String name) {
		FilmActorDetailActivity.start(this, getCityId(), actorId, name);
	}

	private void openTrailer(Film film) {
		TrailerActivity.start(context, film);
	}

	private void requestFilmDetailData() {
		// Loads the user's score and state for this film. A non-null result replaces commentScore,
		// refreshes the want/seen buttons and rebuilds filter words with the current sort. A null
		// result only hides the spinner.
		new FilmDetailDataManager().requestFilmData(film.id, new FilmDetailDataManager.FilmDataListener() {
			@Override
			public void onLoaded(CommentScore commentScore) {
				if (!isFinishing()) {
					hideProgress();
					if (commentScore != null) {
						FilmDetailActivity.this.commentScore = commentScore;
						refreshWantSeenState();
						commentSortByCount = commentScore.getCommentSortByCount();
						filterWordController.bindWords(film, commentSort.toString(), commentSortByCount);
					}
				}
			}
		});
	}

	private void requestHotComments() {
		// commentData is cleared first so this load replaces any earlier one. It asks for page 1
		// with 10 comments sorted by AUTHORITY, and only the first two are displayed.
		commentData = null;
		CommentFilmParam param = new CommentFilmParam();
		param.movieId(film.id);
		param.sortBy(CommentSort.AUTHORITY.toString());
		param.page(1);
		param.num(10);
		CommentFilmRequest request = new CommentFilmRequest(param, new IRequestListener<CommentFilmResponse>() {
			@Override
			public void onResult(CommentFilmResponse response) {
				if (null != response && response.isSuccess()) {
					if (commentData != null && response.getCommentData() != null) {
						commentData.totalCount = response.getCommentData().totalCount;
						commentData.appendComments(response.getCommentData().comments);
					} else {
						commentData = response.getCommentData();
					}
					if (commentData != null) {
						comments = commentData.comments;
						commentTotalCount = commentData.totalCount;
						if (comments != null) {
							bindLongComments(comments, commentTotalCount);
						}
					}
				}
			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Does nothing until film is set. A null sort falls back to TIME, and reset precedes loadMore
	 * so the list restarts from the first page.
	 */
	private void loadCommentsList() {
		if (film != null) {
			if (commentSort == null) {
				commentSort = CommentSort.TIME;
			}
			commentsListWidget.setFilmAndSort(film, commentSort);
			commentsListWidget.setRecommendFlag(recommendFlag);
			commentsListWidget.reset();
			commentsListWidget.loadMore();
		}
	}

	private void initCommentsList() {
		hotCommentView.setVisibility(View.GONE);
		// List item, favor and user icon clicks need login except the user icon, which shows a
		// star popup or opens the user's home page. onCommentsChanged shows the hot-comment header
		// and feeds the grade view only under TIME sort.
		CommentsListWidget.CommentWidgetListener commentWidgetListener = new CommentsListWidget.CommentWidgetListener() {
			@Override
			public void onItemClick(View itemView) {
				if (isLoggedIn()) {
					openCommentDetail((Comment) itemView.getTag(), itemView, REQUEST_COMMENT_DETAIL);
					TCAgent.onEvent(FilmDetailActivity.this, "3018");
				} else {
					gotoLogin(REQUEST_LOGIN);
				}
			}

			@Override
			public void onFavClick(View favView) {
				if (isLoggedIn()) {
					// The new favor state is the opposite of the view's current selection;
					// favorComment applies it to the view before the event label reads it back.
					boolean select = !favView.isSelected();
					favorComment((Comment) favView.getTag(), select, (ImageView) favView);
					TCAgent.onEvent(FilmDetailActivity.this, "3019", favView.isSelected() ? "LIKE"
							: "UNLIKE");
				} else {
					gotoLogin(REQUEST_LOGIN);
				}
			}

			@Override
			public void onRetryClick(View retryView) {
				TCAgent.onEvent(getApplicationContext(), "3017", "3");
				onCommentEditClick(retryView);
			}

			@Override
			public void onCommentsChanged(CommentData commentData, CommentData commentData1, CommentSort commentSort) {
				if (commentData1 != null && commentData1.comments != null) {
					String title = getString(R.string.on_comments_changed_text);
					if (commentData1.comments != null && commentData1.comments.size() > 0) {
						title = getString(R.string.film_detail_activity_on_comments_changed_text);
					}
					hotCommentTitle.setText(title);
					hotCommentView.setVisibility(View.VISIBLE);
					if (CommentSort.TIME == commentSort) {
						gradeView.setHotsComment(commentData1);
					}
				}
			}

			@Override
			public void onUserIconClick(View ivICON) {
				Comment.CommentUserInfo user = (Comment.CommentUserInfo) ivICON.getTag();
				if (user != null) {
					if (user.is_star()) {//星光用户
						new UserCommentPopWindow(FilmDetailActivity.this).showUserInfo(ivICON, user);
					} else {//非星光用户
						TCAgent.onEvent(FilmDetailActivity.this, "70001");
						MyHomePageForFriend.start(FilmDetailActivity.this,
								user.ucid, user.uid, user.photo, user.is_star,
								user.summary, user.channelId);
					}
				}
			}
		};
		commentsListWidget.setCommentWidgetListener(commentWidgetListener);
		// The list loads 4 per page and runs in summary mode with this activity passed in.
		commentsListWidget.setPageNum(4);
		commentsListWidget.setSummaryMode(true, this);
	}

	private void openLongCommentDetail(Comment comment, View view, int requestCode) {
		// Converts the view's window position to a position relative to rootLayout by subtracting
		// the root's screen y when it is positive. For example, a view at y 800 under a root at y
		// 75 gives 725.
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int[] point = new int[2];
		rootLayout.getLocationOnScreen(point);
		if (point[1] > 0) {
			location[1] -= point[1];
		}
		CommentDetailLongActivity.start(this, film, comment, location, view.getHeight(), requestCode);
	}

	private void favorComment(final Comment comment, boolean favorFlag, ImageView tgtView) {
		// Applies the favor change locally first: the count goes up or down by one, the label and
		// selection update and the animation runs. The request sends 1 or 0 and its response is
		// ignored, so a failure is not rolled back.
		comment.setILike(favorFlag);
		if (favorFlag) {
			comment.favorCount++;
		} else {
			comment.favorCount--;
		}
		if (tgtView instanceof FavImageView) {
			FavImageView v = (FavImageView) tgtView;
			v.setContent(comment.favorCount + "");
		}

		tgtView.setSelected(favorFlag);
		// The animation controller is created on first use and reused for later favors.
		if (favorAnimController == null) {
			favorAnimController = new AnimController(this, rootLayout, tgtView, R.drawable.favor_anim_controller);
		}
		favorAnimController.startAnimationOn(favorFlag, tgtView);

		CommentFavorParam param = new CommentFavorParam();
		param.commentId(comment.id);
		int flag = favorFlag ? 1 : 0;
		param.favor(flag);
		CommentFavorRequest request = new CommentFavorRequest(param, new IRequestListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {

			}
		});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Clears want and seen without animation, so film.wantCount is not changed, and drops the
	 * user's comment from view.
	 */
	private void resetState() {
		setWantState(false, false);
		setSeenState(false, false);
		collapseDetail();
		myComment = null;
		refreshMyComment();
	}

	/**
	 * Copies the user's comment out of commentScore along with its score. Valid seen takes
	 * priority over want: it sets seen, hides the grade view and shrinks the score layout when a
	 * comment exists.
	 */
	private void refreshWantSeenState() {
		if (commentScore != null) {
			if (commentScore.getMyComment() != null) {
				myComment = commentScore.getMyComment();
				if (null != myComment && commentScore.getMyScore() != null) {
					myComment.setScore(commentScore.getMyScore().getScore());
				}
			}

			if (commentScore.hasValidSeen()) {
				setWantState(false, false);
				setSeenState(true, false);
				// Reads getMyScore() without a null check inside the seen branch, so a seen state
				// is expected to carry a score object.
				gradeView.setInitScore(commentScore.getMyScore().getScore());
				if (gradeView.getVisibility() == View.VISIBLE) {
					gradeView.setVisibility(View.GONE);
				}
				if (myComment != null) {
					collapseScoreLayout();
				}
			} else if (commentScore.hasValidWant()) {
				setWantState(true, false);
				setSeenState(false, false);
			}
		}
		updateGradeView();
		refreshMyComment();
	}

	private void setWantState(boolean activeFlag, boolean animFlag) {
		// The previous selection is compared with the new one so animation and the want-count
		// change happen only on a real change. For example, activating an already active button
		// neither animates nor adds 1.
		Boolean preActiveFlag = wantButton.isSelected();
		wantButton.setSelected(activeFlag);
		wantButton.setBackgroundResource(activeFlag ? R.drawable.film_detail_activity_want_button : R.drawable.want_button);
		if (animFlag && preActiveFlag.compareTo(activeFlag) != 0) {
			wantButton.startAnimation(activeFlag ? wantShowAnim : wantHideAnim);
			film.wantCount = activeFlag ? film.wantCount + 1 : film.wantCount - 1;
			bindFilmStatus(film);
		}
		// The score guide follows the want state on every call, animated or not.
		if (activeFlag) {
			showScoreGuide();
		} else {
			hideScoreGuide();
		}
	}

	/**
	 * Unlike setWantState, a seen change never alters any count; it only animates and toggles the
	 * face-score selector.
	 */
	private void setSeenState(boolean activeFlag, boolean animFlag) {
		Boolean preActiveFlag = seenButton.isSelected();
		seenButton.setSelected(activeFlag);
		seenButton.setBackgroundResource(activeFlag ? R.drawable.film_detail_activity_seen_button : R.drawable.seen_button);
		if (animFlag && preActiveFlag.compareTo(activeFlag) != 0) {
			seenButton.startAnimation(activeFlag ? seenShowAnim : seenHideAnim);
		}
		if (activeFlag) {
			showScoreSelect();
		} else {
			hideScoreSelect();
		}
	}

	/**
	 * Showing the guide clears myComment and refreshes it, so the my-comment area returns to the
	 * write prompt while want is active.
	 */
	private void showScoreGuide() {
		if (scoreGuideLayout != null) {
			myComment = null;
			refreshMyComment();
			scoreGuideLayout.setVisibility(View.VISIBLE);
			scoreGuideLayout.setOnClickListener(this);
			if (scoreGuideImage != null && film != null && !TextUtils.isEmpty(film.getPosterUrl())) {
				scoreGuideImage.setRoundAngle(6.0f);
				ImageLoader.getInstance().displayImage(film.getPosterUrl(), scoreGuideImage);
			}
		}
	}

	private void hideScoreGuide() {
		if (scoreGuideLayout != null) {
			scoreGuideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A new CommentScoreView replaces whatever the container held, so repeated calls keep one
	 * selector with this activity as its listener.
	 */
	private void showScoreSelect() {
		if (scoreSelectLayout != null) {
			scoreSelectLayout.setVisibility(View.VISIBLE);
			scoreSelectLayout.setOnClickListener(this);
			CommentScoreView scoreView = new CommentScoreView(this);
			if (scoreSelectContainer.getChildCount() > 0) {
				scoreSelectContainer.removeAllViews();
				scoreSelectContainer.addView(scoreView);
			} else {
				scoreSelectContainer.addView(scoreView);
			}

			scoreView.setOnFaceSelectChangeListener(this);
		}
	}

	private void hideScoreSelect() {
		if (scoreSelectLayout != null) {
			scoreSelectLayout.setVisibility(View.GONE);
			if (scoreSelectContainer.getChildCount() > 0) {
				scoreSelectContainer.removeAllViews();
			}
		}
	}

	/**
	 * With no comment, only the write button shows. Otherwise the score area is refreshed and the
	 * comment goes to the short row or, for long comments, the long row with its own detail
	 * launcher.
	 */
	private void refreshMyComment() {
		if (myComment == null) {
			writeCommentButton.setVisibility(View.VISIBLE);
			myScoreLayout.setVisibility(View.GONE);
		} else {
			refreshMyScore();
			if (!isLongComment()) {
				commentItemView.setVisibility(View.VISIBLE);
				longCommentView.setVisibility(View.GONE);
				commentItemView.bindComment(myComment);
			} else {
				commentItemView.setVisibility(View.GONE);
				myCommentText.setVisibility(View.GONE);
				longCommentView.setVisibility(View.VISIBLE);
				longCommentView.bindComment(myComment);
				longCommentView.setLongCommentClickListener(new LongCommentItemView.OnLongCommentClickListener() {
					@Override
					public void onClick(Comment comment) {
						openLongCommentDetail(comment, longCommentView, REQUEST_COMMENT_DETAIL_MY);
						TCAgent.onEvent(FilmDetailActivity.this, "3018");
					}
				});
			}
			writeCommentButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The hint is set only when a score exists, and the second text replaces the first once a
	 * written comment exists too.
	 */
	private void refreshCommentHint() {
		if (myCommentText != null && hasMyScore()) {
			myCommentText.setText(getString(R.string.film_detail_activity_my_comment_text));
			if (hasMyComment()) {
				myCommentText.setText(getString(R.string.my_comment_text));
			}
		}
	}

	/**
	 * Shows the my-score row only for a valid seen with a score or comment. Otherwise it hides the
	 * row, shows the face selector if seen is valid, and sets commentScore to null, which later
	 * reads of commentScore will see.
	 */
	private void refreshMyScore() {
		if (commentScore == null) {
			return;
		}
		if (commentScore.hasValidSeen() && hasMyScoreOrComment()) {
			myScoreLayout.setVisibility(View.VISIBLE);
			refreshCommentHint();
			hideScoreSelect();
		} else {
			myScoreLayout.setVisibility(View.GONE);
			if (commentScore.hasValidSeen()) {
				showScoreSelect();
			}
			commentScore = null;
		}
	}

	private boolean hasMyScoreOrComment() {
		return hasMyComment() || hasMyScore();
	}

	private boolean hasMyComment() {
		return commentScore != null && commentScore.getMyComment() != null && !TextUtils.isEmpty(commentScore.getMyComment().content);
	}

	private boolean hasMyScore() {
		// A score counts when its value is 0 or more, so 0 is treated as a real score.
		return commentScore != null && commentScore.getScore() != null && commentScore.getScore().getScore() >= 0;
	}

	/**
	 * Picks the source value for the editor from the tapped view's id: 1 for the listed ids, 0 for
	 * one id and -1 for any other view. The action label is also logged before the login check.
	 */
	private void onCommentEditClick(View item) {
		int source = 1;
		String action;
		switch (item.getId()) {
			case R.id.on_comment_edit_click:
				action = "";
				break;
			case R.id.write_comment_button:
				action = "";
				break;
			case R.id.comment_item_view:
				action = "";
				break;
			case R.id.my_comment_text:
				action = "";
				break;
			case R.id.film_detail_activity_on_comment_edit_click:
				action = "";
				source = 0;
				break;
			default:
				action = "";
				source = -1;
				break;
		}

		TCAgent.onEvent(this, "3017", action);
		if (isLoggedIn()) {
			EditCommentActivity.startEditCommentForWhere(
					FilmDetailActivity.this, film, myComment, commentScore, REQUEST_COMMENT_NEW, source);
		} else {
			gotoLogin(REQUEST_LOGIN);
		}
	}

	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLoggedIn();
	}

	private void gotoLogin(int requestCode) {
		LoginAndRegisterActivity.start(this);
	}

	private void openCinemas() {
		TCAgent.onEvent(this, "3086");
		FilmCinemasActivity.startWithFilm(this, film.name, film.id);
	}

	private void openWhatsLongComment() {
		WhatsLongCommentActivity.start(this);
	}

	private void shareFilm() {
		final ShareDialogEx shareDialog = new ShareDialogEx(this);
		shareDialog.showPlain(this, new BaseShareListener(FilmDetailActivity.this) {
			@Override
			public void onShareSuccess(ShareEntry shareEntry) {
				super.onShareSuccess(shareEntry);
				shareDialog.dismiss();
			}

			@Override
			protected void onBeforeShare(ShareEntry shareEntry, ShareDestination shareDestination) {
				String remark;
				// The description includes the score only under the same rule as the header
				// (released, positive score, more than 10 viewers); otherwise it is just the
				// remark text.
				if (film.isOnShow() && film.getFilmScoreInt() > 0 && film.seenCount > 10) {
					remark = FilmDetailActivity.this.getResources().getString(R.string.remark_text,
							film.getFilmScoreStr(), film.getRemark());
				} else {
					remark = film.getRemark();
				}
				shareEntry.setDescription(remark);
				String title = "";
				title = FilmDetailActivity.this.getResources().getString(R.string.on_before_share_text, film.name);
				shareEntry.setTitle(title);
				shareEntry.setImageUrl(film.getPosterUrl());
				shareEntry.setUrl(film.getShareUrl());

				String shareUrl = "";
				switch (shareDestination) {
					case SHARE_DEST_WEIXIN:
						//微信朋友
						TCAgent.onEvent(FilmDetailActivity.this, "3020", film.id);
						shareUrl = "";
						break;
					case SHARE_DEST_FRIEND_GROUP:
						// 微信朋友圈
						TCAgent.onEvent(FilmDetailActivity.this, "3021", film.id);
						shareUrl = "";
						break;
					case SHARE_DEST_SINA:
						TCAgent.onEvent(FilmDetailActivity.this, "3022", film.id);
						shareUrl = "";
						break;

					case SHARE_DEST_QQ:
						TCAgent.onEvent(FilmDetailActivity.this, "3023", film.id);
						shareUrl = "";
						break;
					case SHARE_DEST_QZONE:
						TCAgent.onEvent(FilmDetailActivity.this, "3024", film.id);
						shareUrl = "";
						break;
					default:
						break;
				}
				// The per-destination value is passed to film.getShareUrl, and its result replaces
				// the plain share URL set above.
				shareUrl = film.getShareUrl(shareUrl);

				shareEntry.setUrl(shareUrl);
			}
		});
	}

	/**
	 * Same position conversion as openLongCommentDetail, but it opens the short comment detail
	 * screen.
	 */
	private void openCommentDetail(Comment comment, View view, int requestCode) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int[] point = new int[2];
		rootLayout.getLocationOnScreen(point);
		if (point[1] > 0) {
			location[1] -= point[1];
		}
		CommentDetailActivity.start(this, film, comment, location, view.getHeight(), requestCode);
	}

	public void collapseDetail() {
		// Animates the grade view closed and sets it GONE only when the animation ends, so it is
		// not hidden abruptly mid-animation.
		ExpandCollapseHelper.collapse(gradeView, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				gradeView.setVisibility(View.GONE);
			}
		});
	}

	private void collapseScoreLayout() {
		// Shrinks the my-score row, then recomputes its state once the animation has finished.
		ExpandCollapseHelper.shrink(myScoreLayout, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				refreshMyScore();
			}
		});
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		trailerButton.setOnClickListener(this);
		posterLayout.setOnClickListener(this);
		wantButton.setOnClickListener(this);
		seenButton.setOnClickListener(this);
		buyTicketButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		writeCommentButton.setOnClickListener(this);
		myCommentText.setOnClickListener(this);
		svipMarkText.setOnClickListener(this);

		scoreIcon.setOnClickListener(this);
		gradeView.setWhere(0);
		// Picking a grade sends the score, with its response ignored, then stores it in
		// commentScore, creating the objects if needed. With an existing comment the score goes
		// onto it and the list entry is re-added; otherwise the grade panel is re-evaluated.
		gradeView.setOnGradeListener(new FilmGradeView.ScoreViewListener() {
			@Override
			public void onGradeTipClick(View v) {
				TCAgent.onEvent(FilmDetailActivity.this, "3013");
				onCommentEditClick(v);
			}

			@Override
			public boolean onGradeSelected(int score) {
				TCAgent.onEvent(FilmDetailActivity.this, "FILM_DETAIL_PUBLISH_COMMENT_GRADE", "" + score);
				FilmGradeRequest request = new FilmGradeRequest(film.id);
				request.setScore(score);
				ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener() {
					public boolean onResponse(Object tag, ApiManager.ErrorStatus status, FilmGradeRequest filmGradeRequest, FilmGradeResponse filmGradeResponse) {

						return true;
					}

					@Override
					public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
						return onResponse(tag, status, (FilmGradeRequest) request, (FilmGradeResponse) response);
					}
				});
				if (commentScore == null) {
					commentScore = new CommentScore();
				}
				if (commentScore.getScore() == null) {
					commentScore.setScore(new CommentScore.Score());
				}
				commentScore.getScore().setScore(score);
				if (myComment != null) {
					myComment.setScore(score);
					commentsListWidget.addComment(myComment);
				} else {
					updateGradeView();
				}
				refreshMyComment();
				return false;
			}
		});

		loadingView.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				reloadFilm(film.id);
			}
		});

		// Each banner click or show is reported to the external ad reporter and to the server with
		// the banner's ids and the city; the server responses are ignored.
		topAdBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
			@Override
			public void onBannerClick(IWYADBanner banner) {
				TCAgent.onEvent(FilmDetailActivity.this, "13007", film.id);
				if (null != banner) {
					ExternalAdReport.reportClicks(banner);
					ApiManager.getInstance().getAsync(new WYADBannerClickRequest(banner.getAdvertisingId(),
							banner.getUuid(), banner.getMaterialId(), banner.getUrl(), getCityId()),
							new ApiManager.ApiListener() {
								public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerClickRequest wyadBannerClickRequest, WYADBannerResponse wyadBannerResponse) {
									return true;
								}

								@Override
								public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
									return onResponse(tag, status, (WYADBannerClickRequest) request, (WYADBannerResponse) response);
								}
							});
				}
			}

			@Override
			public void onBannerShow(IWYADBanner banner) {
				if (null != banner) {
					ExternalAdReport.reportShows(banner);
					ApiManager.getInstance().getAsync(new WYADBannerShowRequest(banner.getAdvertisingId(),
							banner.getUuid(), banner.getMaterialId(), getCityId()),
							new ApiManager.ApiListener() {
								public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerShowRequest wyadBannerShowRequest, WYADBannerResponse wyadBannerResponse) {
									return true;
								}

								@Override
								public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
									return onResponse(tag, status, (WYADBannerShowRequest) request, (WYADBannerResponse) response);
								}
							});
				}
			}
		});

		navigationController.setItemClickListener(new NavigationSlidingController.onNavigationItemClickListener() {
			@Override
			public void onClick(View view) {
				// Goods items open their product URL only for logged-in users; the item comes from
				// the clicked view's tag.
				if (isLoggedIn()) {
					MallGoodsInfo item = (MallGoodsInfo) view.getTag();
					if (null != item) {
						UrlHandler.openUrl(FilmDetailActivity.this, item.productUrl);
						// 跳转详情埋点
						TCAgent.onEvent(FilmDetailActivity.this, "30158",
								"" + item.productId);
					}
				} else {
					gotoLogin(REQUEST_LOGIN);
				}
			}
		});

		filterWordController.setOnItemWordClickedListener(new FilterWordController.OnItemWordClickedListener() {
			@Override
			public void onItemWordClicked(View v, CommentSort sort) {
				// Selection moves from the previously stored word view to the clicked one. Any
				// sort other than TIME turns recommendations off before the full comment list
				// opens.
				v.setSelected(true);
				if (filterWordController.getContainerView() != null) {
					filterWordController.getContainerView().setSelected(false);
				}
				filterWordController.setContainerView(v);
				commentSort = sort;
				if (sort != CommentSort.TIME) {
					recommendFlag = false;
				}

				FilmCommentsActivity.startWithSort(FilmDetailActivity.this, film, myComment, commentScore, commentSort,
						recommendFlag, filterWordController.isFolded(), REQUEST_COMMENT_LIST);
			}
		});

		bottomAdBanner.setReportTracker(new HomeADBanner.BannerReportTracker() {
			@Override
			public void onBannerClick(IWYADBanner banner) {
				TCAgent.onEvent(FilmDetailActivity.this, "30161", film.id);
				if (null != banner) {
					ExternalAdReport.reportClicks(banner);
					ApiManager.getInstance().getAsync(new WYADBannerClickRequest(banner.getAdvertisingId(),
							banner.getUuid(), banner.getMaterialId(), banner.getUrl(), getCityId()),
							new ApiManager.ApiListener() {
								public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerClickRequest wyadBannerClickRequest, WYADBannerResponse wyadBannerResponse) {
									return true;
								}

								@Override
								public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
									return onResponse(tag, status, (WYADBannerClickRequest) request, (WYADBannerResponse) response);
								}
							});
				}
			}

			@Override
			public void onBannerShow(IWYADBanner banner) {
				if (null != banner) {
					ExternalAdReport.reportShows(banner);
					ApiManager.getInstance().getAsync(new WYADBannerShowRequest(banner.getAdvertisingId(),
							banner.getUuid(), banner.getMaterialId(), getCityId()),
							new ApiManager.ApiListener() {
								public boolean onResponse(Object tag, ApiManager.ErrorStatus status, WYADBannerShowRequest wyadBannerShowRequest, WYADBannerResponse wyadBannerResponse) {
									return true;
								}

								@Override
								public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
									return onResponse(tag, status, (WYADBannerShowRequest) request, (WYADBannerResponse) response);
								}
							});
				}
			}
		});
		// The comments list widget gets its listener last, after all other views are wired.
		initCommentsList();
	}

	/**
	 * Request codes share one space for startActivityForResult. Result codes are compared
	 * separately, so values like 200 can appear both as a request and as a result.
	 */
	private static final int REQUEST_COMMENT_NEW = 101;
	public static final int REQUEST_COMMENT_DETAIL = 102;
	public static final int REQUEST_COMMENT_LIST = 103;
	private static final int REQUEST_MOVIE_GUIDE = 107;
	public static final int REQUEST_COMMENT_DETAIL_MY_RE = 108;
	public static final int REQUEST_COMMENT_DETAIL_LONG = 109;
	public static final int REQUEST_COMMENT_UPDATE_LONG = 110;
	public static final int REQUEST_COMMENT_DETAIL_MY = 111;
	private final static int REQUEST_MEMOIR_LY = 200; //周边感言

	private final static int REQUEST_MEMOIR_LY_LIST = 201; //周边 更多感言
	private final static int RESULT_PEOPLE_SAY_OK = 200;

	private static final int REQUEST_LOGIN = 100;
	private static final int RESULT_COMMENT_CREATED = 200;
	private static final int RESULT_COMMENT_CHANGED = 201;
	private static final int RESULT_COMMENT_REMOVED = 202;
	private static final int RESULT_COMMENT_UPDATED = 300;

	private static final int RESULT_COMMENT_EXIT = 101;
	private static final int RESULT_COMMENT_EXIT_CHANGED = 102;
	private static final int RESULT_COMMENT_EXIT_WANT = 103;
	private static final int RESULT_COMMENT_EXIT_CHANGE_WANT = 104;
	private static final int RESULT_COMMENT_EXIT_SEEN = 105;
	private static final int RESULT_COMMENT_EXIT_CHANGE_SEEN = 106;

	/**
	 * Only the expand direction changes the text: maxLines is raised to 100 and the mask hidden.
	 * When the button is not selected, nothing is changed.
	 */
	Runnable expandRunnable = new Runnable() {
		@Override
		public void run() {
			if (expandButton.isSelected()) {
				detailText.setMaxLines(100);
				detailExpandMask.setVisibility(View.INVISIBLE);
			}
			handler.removeCallbacks(expandRunnable);
		}

	};

	/**
	 * The quick score panel shows only for a seen film with a valid score and no written comment.
	 */
	private void updateGradeView() {
		if (commentScore != null && commentScore.hasValidSeen() && commentScore.hasValidScore() && !commentScore.hasValidComment()) {
			gradeView.showScorePanel();
		} else {
			gradeView.hideScorePanel();
		}
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Launches with a Film that carries only the id, so the detail page fetches the rest by id.
	 */
	public static void start(Activity source, String movieId, int requestCode) {
		Intent intent = new Intent(source, FilmDetailActivity.class);
		Film f = new Film();
		f.id = movieId;
		intent.putExtra(Film.KEY, f);
		AnimaUtils.startActivityForResult(source, intent, requestCode);
	}

	public static void start(Context source, String movieId) {
		Intent intent = new Intent(source, FilmDetailActivity.class);
		Film f = new Film();
		f.id = movieId;
		intent.putExtra(Film.KEY, f);
		AnimaUtils.startActivity(source, intent);
	}

	/**
	 * Builds an intent that can be started from any Context, with NEW_TASK and CLEAR_TOP set. The
	 * film carries both the name and the id.
	 */
	public static Intent createIntent(Context context, String movieName, String movieId) {
		Intent intent = new Intent(context, FilmDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Film film = new Film();
		film.id = movieId;
		film.name = movieName;
		intent.putExtra(Film.KEY, film);
		return intent;
	}

	/**
	 * Switching film from the dialog reloads the page in place with the chosen id.
	 */
	@Override
	public void onFilmSelected(String movieId) {
		reloadFilm(movieId);
	}

	/**
	 * Reuses the existing Film object with only its id changed, resets state and always fetches
	 * movie info. Unlike onNewIntent, the announcement is not requested again.
	 */
	public void reloadFilm(String movieId) {
		film.id = movieId;
		resetState();
		hideMovieGuide();
		requestMovieInfo();
		loadMovieGuide();
		requestPeople();
		requestPoster(); //剧照
		requestBottomAds(); //底部广告
		requestTopAds(); //顶部广告
		requestFilmDetailData();
		loadCommentsList(); //影评
		loadBoxOffice(); //票房
		loadMovieSound();
		loadRecommendGoods();
		requestMovieFilmList();
	}

	public void setAnnounceText(String text) {
		// Both null text and a missing view fall to the hide branch.
		if (!TextUtils.isEmpty(text) && null != announceText) {
			announceText.setVisibility(View.VISIBLE);
			announceText.setText(text);
		} else {
			announceText.setVisibility(View.GONE);
		}
	}

	/**
	 * Lazily creates one share view and reuses it, refreshing its data source on each share. Title
	 * and movie name come from film.getPee() each time.
	 */
	private void showShareUrine(final PeeInfo peeInfo) {
		if (shareUrineView == null) {
			shareUrineView = new ShareUrineView(FilmDetailActivity.this);
		}
		shareUrineView.setShareData(new ShareUrineView.AShareViewUrine(getBaseContext()) {
			@Override
			public String getShareTitle() {
				return FilmDetailActivity.this.getResources().getString(R.string.get_share_title, film.getPee().movie_name);
			}

			@Override
			public void fillShareEntry(ShareEntry shareEntry) {
				String title = FilmDetailActivity.this.getResources().getString(R.string.get_share_title, film.getPee().movie_name);
				shareEntry.setDescription("")
						.setTitle(title)
						.setUrl("http://downloads.example/mobile/download.html")
						.setMovieName(film.getPee().movie_name);
			}

			@Override
			public PeeInfo getPeeInfo() {
				return peeInfo;
			}
		});

		final ShareDialogEx shareDialog = new ShareDialogEx(this);
		shareDialog.showCustomView(this, shareUrineView, film.getPosterUrl(), new BaseShareListener(getBaseContext()) {
			@Override
			public void onShareSuccess(ShareEntry shareEntry) {
				super.onShareSuccess(shareEntry);
				shareDialog.dismiss();
			}

			@Override
			protected void onBeforeShare(ShareEntry shareEntry, ShareDestination shareDestination) {
				String title = FilmDetailActivity.this.getResources().getString(R.string.get_share_title, film.getPee().movie_name);
				shareEntry.setDescription("")
						.setTitle(title)
						.setUrl("http://downloads.example/mobile/download.html")
						.setMovieName(film.getPee().movie_name);
			}
		});

	}

	/**
	 * Container for the people-say section; hidden at start and shown once requestCreaterComments
	 * returns at least one entry.
	 */
	private LinearLayout createrCommentsLayout;

	private void requestCreaterComments() {
		if (film != null && !TextUtils.isEmpty(film.id)) {
			CreaterCommentsListParam param = CreaterCommentsListParam.create(film.id);
			// Asks for all entries by passing "-1" as the count. The full list is kept in
			// createrComments while only two are bound inline.
			param.num("-1");
			CreaterCommentsListRequest request = new CreaterCommentsListRequest(param, new IRequestListener<CreaterCommentsListResponse>() {

				@Override
				public void onResult(CreaterCommentsListResponse result) {
					if (result != null && result.isSuccess()) {
						CreaterCommentsList list = result.getCommentsList();
						createrComments = list.getComments();
						if (null != createrComments) {
							// Zero entries hide the section. One or two show them without the
							// "more" row, and three or more add the row with the total count and
							// avatars.
							if (createrComments.size() < 1) {
								createrCommentsLayout.setVisibility(View.GONE);
							} else {
								bindPeopleSay(createrComments);
								createrCommentsLayout.setVisibility(View.VISIBLE);
								if (createrComments.size() > 2) {
									peopleSayMoreLayout.setVisibility(View.VISIBLE);
									peopleSayCountText.setText(getString(R.string.people_say_count_text, createrComments.size()));
									bindPeoplePhotos(createrComments);
								} else {
									peopleSayMoreLayout.setVisibility(View.GONE);
									peopleSayCountText.setText("");
								}
							}
						}
					}
				}
			});
			RequestManager.getInstance().submitRequest(request);
		}
	}

	/**
	 * Avatars come from entries 2, 3 and 4, the ones not shown inline. For example, 4 entries fill
	 * two image views and 5 or more fill three; entries without a user or photo leave their view
	 * unchanged.
	 */
	private void bindPeoplePhotos(List<CreaterCommentsList.CommentsBean> createrComments) {
		if (createrComments != null) {
			if (createrComments.size() == 3) { //只显示一个头像
				if (createrComments.get(2) != null && createrComments.get(2).getUser() != null) {
					String photoUrl = createrComments.get(2).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.photo_image);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}
			} else if (createrComments.size() == 4) { //显示2个头像
				if (createrComments.get(2) != null && createrComments.get(2).getUser() != null) {
					String photoUrl = createrComments.get(2).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.photo_image);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}

				if (createrComments.get(3) != null && createrComments.get(3).getUser() != null) {
					String photoUrl = createrComments.get(3).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.film_detail_activity_photo_image);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}
			}

			if (createrComments.size() >= 5) {//显示3个头像
				if (createrComments.get(2) != null && createrComments.get(2).getUser() != null) {
					String photoUrl = createrComments.get(2).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.photo_image);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}

				if (createrComments.get(3) != null && createrComments.get(3).getUser() != null) {
					String photoUrl = createrComments.get(3).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.film_detail_activity_photo_image);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}

				if (createrComments.get(4) != null && createrComments.get(4).getUser() != null) {
					String photoUrl = createrComments.get(4).getUser().getPhoto();
					if (!TextUtils.isEmpty(photoUrl)) {
						CircleImageView photoImage = (CircleImageView) findViewById(R.id.film_detail_activity_photo_image_2);
						photoImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(photoUrl, photoImage);
					}
				}
			}
		}
	}

	/**
	 * Releases every bound people-say view, used on pause and destroy.
	 */
	private void pausePeopleSay() {
		if (null != peopleSayItems && peopleSayItems.size() > 0) {
			for (PeopleSayItemView pv : peopleSayItems) {
				pv.release();
			}
		}
	}

	// 周边感言动态加载
	private void bindPeopleSay(List<CreaterCommentsList.CommentsBean> createrComments) {
		// Rebuilds the inline list from scratch with at most two entries, in the same order as
		// createrComments.
		if (null == peopleSayItems) {
			peopleSayItems = new ArrayList<PeopleSayItemView>();
		} else {
			peopleSayItems.clear();
		}
		if (peopleSayContainer.getChildCount() > 0) {
			peopleSayContainer.removeAllViews();
		}
		if (null != createrComments) {
			for (int i = 0; i < createrComments.size() && i < 2; i++) {
				final CreaterCommentsList.CommentsBean comments = createrComments.get(i);
				PeopleSayItemView itemView = new PeopleSayItemView(this, false);
				itemView.bind(comments, film.id, film.name, film.getPosterUrl());
				itemView.setOnPeopleSayClickListener(new PeopleSayItemView.OnPeopleSayClickListener() {
					@Override
					public void onCountsChanged(String id, int clicks, int replyCount, int favorCount, int favor) {
						if (!TextUtils.isEmpty(id)) {
							for (int j = 0; j < FilmDetailActivity.this.createrComments.size(); j++) {
								CreaterCommentsList.CommentsBean bean = FilmDetailActivity.this.createrComments.get(j);
								if (bean != null && id.equals(bean.getId())) {
									bean.setClicks(clicks);
									bean.setReplyCount(replyCount);
									bean.setFavorCount(favorCount);
									bean.setFavor(favor);
									return;
								}
							}
						}
					}

					@Override
					public void onClick(String id, String movieId, String movieName, String posterUrl) {
						// Falls back to the title bar text when the item has no movie name, as the
						// "more" handler does.
						if (TextUtils.isEmpty(movieName)) {
							String title = titleText.getText().toString();
							PeopleSayDetailActivity.start(FilmDetailActivity.this, REQUEST_MEMOIR_LY, comments, movieId, title, posterUrl);
						} else {
							PeopleSayDetailActivity.start(FilmDetailActivity.this, REQUEST_MEMOIR_LY, comments, movieId, movieName, posterUrl);
						}
						TCAgent.onEvent(FilmDetailActivity.this.context, "3300", movieId);
					}
				});
				if (itemView.getParent() == null) {
					peopleSayContainer.addView(itemView);
					peopleSayItems.add(itemView);
				}
			}
		}
	}

}
