/*
 * Runs a trailer screen: a video player sits in a container above a ListView whose header shows
 * the playing trailer and the film, whose rows are the film's trailers, and whose footer lists hot
 * trailers. The constructor creates the player and builds the list views. The host activity then
 * calls setFilmData, which fills the film panel and the first rows and plays the first trailer
 * once its cover image has loaded. It also requests the want state and the hot list. Row clicks,
 * the favour button and hot items all go through playTrailer, onClick and the activity, and they
 * share the selectedTrailer, favorTrailer and playingTrailer state. Full screen is switched by
 * player controller callbacks, which resize playerContainer and restore it from saved sizes, and
 * by the public show/hide panel methods, which change layout weights.
 */
package com.tencent.movieticket.business.trailer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailDataManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.trailer.model.MovieTrailers;
import com.tencent.movieticket.business.trailer.model.TrailerFavCount;
import com.tencent.movieticket.business.trailer.model.TrailerHot;
import com.tencent.movieticket.business.trailer.network.TrailerFavCountParam;
import com.tencent.movieticket.business.trailer.network.TrailerFavCountRequest;
import com.tencent.movieticket.business.trailer.network.TrailerFavCountResponse;
import com.tencent.movieticket.business.trailer.network.TrailerHotParam;
import com.tencent.movieticket.business.trailer.network.TrailerHotRequest;
import com.tencent.movieticket.business.trailer.network.TrailerHotResponse;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.network.film.FilmWantParam;
import com.tencent.movieticket.film.network.film.FilmWantRequest;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_IProxyFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.view.recyclerview.LinearDividerItemDecoration;

import edu.velnero.tinyplayer.uicontroller.api.IUIController;
import edu.velnero.tinyplayer.uicontroller.api.UIFactoryCreate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用腾讯播放器播放预告片 + 热门预告片列表
 */
public class TrailerController implements OnClickListener, TrailerHotAdapter.IOnItemClickListener {

	// UI组件
	private ListView listView; // 电影详情列表，包括：视频列表、基本信息、热门电影
	/**
	 * Hidden by the constructor; in this class it only switches to its error state when
	 * setFilmData gets no trailers.
	 */
	private NetLoadingView loadingView;
	/**
	 * Resized through LinearLayout weights: showTrailerPanel gives it 35 and hideTrailerPanel
	 * gives it 100.
	 */
	private View videoContainer; // 播放器容器
	/**
	 * updateFullScreenIcons shows at most one of the enter and exit icons, and only while
	 * playerPrepared is true; fullScreen decides which one.
	 */
	private ImageView fullScreenEnterIcon; // 进入全屏按钮
	private ImageView fullScreenExitIcon; // 退出全屏按钮
	/**
	 * Holds the video view and is where the UI controller attaches the player; on full screen its
	 * layout size becomes MATCH_PARENT and is later restored from savedWidth and savedHeight.
	 */
	private ViewGroup playerContainer;

	// UI组件 - 预告片视图
	private TextView titleView; // 预告片信息 - 标题
	private TextView favorCountView; // 预告片信息 - 点赞数
	private LinearLayout tagsLayout;
	private TextView updateTimeView; // 预告片信息 - 更新时间
	private TextView extraView; // 预告片信息 - 额外信息
	private View infoPanel;
	private TextView filmNameView; // 影片基本信息 - 影片名称
	private ImageView posterView; // 海报
	/**
	 * Title view of the row currently coloured as selected; the adapter records it while binding
	 * and swaps colours through it on click.
	 */
	public TextView selectedTitleView; // 当前选中预告片说明文字

	private TextView showDateView; // 影片基本信息 - 上映时间
	private ImageView wantIcon; // 想去看图标
	/**
	 * Shown only when the film's buy_flag is 1, and styled according to will_flag.
	 */
	private TextView buyButton;
	private TextView scoreLabelView; // 影片基本信息 - 评分头
	private TextView scoreView; // 影片基本信息 - 影片评分值
	/**
	 * Its click opens the film's cinema list through onClick.
	 */
	private LinearLayout cinemaLayout;

	public TextView hotTitleView; // 热门预告片 - 标题
	private RecyclerView hotList; // 热门预告片 - 列表
	/**
	 * Visible only while the list shows a cut-down prefix of a list longer than three trailers.
	 */
	private TextView moreTrailersView; // 热门预告片 - 更多入口

	// 从Activity获取的对象
	private Activity activity;
	/**
	 * Set by setFilmData; requestWant, loadFilmDetail and requestHotTrailers read film.id, so they
	 * need it set first.
	 */
	private Film film;
	/**
	 * The first trailer of the list, played automatically after its cover loads.
	 */
	private MovieTrailers.MovieTrailer headTrailer; // 头部预告片
	/**
	 * Rows are matched against this trailer by video_name to decide the selected colour.
	 */
	private MovieTrailers.MovieTrailer selectedTrailer; // 被点击选中的预告片
	/**
	 * The trailer whose favor_count the favour button shows and edits; showTrailerInfo replaces it
	 * on every play.
	 */
	private MovieTrailers.MovieTrailer favorTrailer; // 当前显示点赞数的预告片

	private TrailerAdapter trailerAdapter; // 显示预告片的适配器
	/**
	 * Holds the same list object as the MovieTrailers data passed to setFilmData, not a copy.
	 */
	private List<MovieTrailers.MovieTrailer> allTrailers;

	// 腾讯播放器
	private IUIController uiController; // 腾讯播放器控制器
	/**
	 * The factory, video view and player are created once in initPlayer and reused for every
	 * trailer.
	 */
	private TVK_IProxyFactory proxyFactory = null;
	private TVK_IMediaPlayer mediaPlayer = null;
	private IVideoViewBase videoView = null;
	/**
	 * Layout width and height of playerContainer captured when entering full screen; they start at
	 * 0 and are filled only by an enter callback, so an exit before any enter would restore 0
	 * sizes.
	 */
	private int savedWidth = 0;
	private int savedHeight = 0;

	/**
	 * Both are built on the first playTrailer call and reused; per trailer only videoInfo's vid
	 * and cid change.
	 */
	private TVK_UserInfo userInfo = null;
	private TVK_PlayerVideoInfo videoInfo = null;

	// 全屏标志
	private boolean fullScreen;
	// 播放器准备标志
	private boolean playerPrepared;
	// 当前显示的预告片
	private List<MovieTrailers.MovieTrailer> displayedTrailers;
	// 正在播放预告视频
	private MovieTrailers.MovieTrailer playingTrailer;
	// 预告片点赞标志
	private Map<String, Boolean> favorStates = new HashMap<>();

	/**
	 * Handles touch events
	 * 
	 * @param event
	 */
	public void dispatchTouch(final MotionEvent event) {
		// uiController exists only after the first playTrailer call, so touches arriving before
		// that are dropped.
		if (null != uiController) {
			uiController.handleTouchEvent(event);
		}
	}

	/**
	 * 构造函数
	 */
	public TrailerController(Activity activity, View decor, int listViewId, int loadingViewId) {
		// listView must be found before initTrailerViews, which adds its header, adapter and
		// footer to it; the player is set up first.
		this.activity = activity;

		listView = (ListView) decor.findViewById(listViewId);
		loadingView = new NetLoadingView(decor, loadingViewId);
		// The loading view starts with all of its states hidden.
		loadingView.hideAll();

		videoContainer = decor.findViewById(R.id.video_container);
		fullScreenEnterIcon = (ImageView) decor.findViewById(R.id.video_fullscreen_enter);
		fullScreenExitIcon = (ImageView) decor.findViewById(R.id.video_fullscreen_exit);

		// 初始化播放器
		initPlayer(decor);
		// 初始化预告列表视图
		initTrailerViews();
	}

	private void gotoLogin(int requestCode) {
		// Opens the login and register screen from the current activity.
		LoginAndRegisterActivity.start(activity);
	}

	/*
	 * 添加预告片标签控件
	 */
	private void addTagView(String content, int index) {
		TextView textView = new TextView(activity);
		textView.setId(index + 100);
		// Padding is in raw pixels, while setTextSize(float) below takes sp.
		textView.setPadding(6, 3, 6, 3);
		textView.setBackgroundResource(R.drawable.tag_bg_black);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The right margin comes from a dimension resource and spaces the tags apart.
		params.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.ticket_small_margin);

		textView.setLayoutParams(params);

		textView.setTextSize(9.0f);
		textView.setTextColor(activity.getResources().getColor(R.color.tag_text_blue));
		textView.setText(content);

		tagsLayout.addView(textView);
	}

	/*
	 * 请求预告片点赞数
	 */
	private void requestTrailerFavCount(String vid, String movieId) {
		TrailerFavCountParam param = TrailerFavCountParam.create(vid, movieId);
		TrailerFavCountRequest request = new TrailerFavCountRequest(param, new IRequestListener<TrailerFavCountResponse>() {
			@Override
			public void onResult(TrailerFavCountResponse response) {
				if (null != response) {
					if (response.isSuccess()) {
						if (null != response.getFavCount() && null != response.getFavCount().data) {
							TrailerFavCount.TrailerFav trailerFav = response.getFavCount().data;
							// 返回成功，不做UI上的改变
						}
					} else {
						// 请求出错处理，如果errorTipStr 不为空，就是出错提示
						String errorTipStr = null;
						if (null != response.getFavCount() && !TextUtils.isEmpty(response.getFavCount().msg)) {
							errorTipStr = response.getFavCount().msg;
							ToastAlone.show(activity, errorTipStr, Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});

		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * 显示预告片标签
	 * 
	 * @param tags
	 */
	private void showTags(ArrayList<String> tags) {
		// 清除预告片标签
		if (null != tagsLayout && tagsLayout.getChildCount() > 0) {
			// Old tags must be removed first because addTagView only appends to tagsLayout.
			tagsLayout.removeAllViews();
		}

		// 添加新的标签
		for (int index = 0; index < tags.size(); index++) {
			// tags must be non-null; showTrailerInfo calls this only with a non-empty list.
			String tag = tags.get(index);
			addTagView(tag, index + 100);
		}
	}

	/**
	 * 显示热门视频
	 * 
	 * @param trailerOnlines
	 */
	private void showHotTrailers(List<TrailerHot.Trailer> trailerOnlines) {
		// The horizontal layout manager and the divider decoration are installed only while no
		// manager is set, so later results do not stack decorations.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		if (hotList.getLayoutManager() == null) {
			hotList.setLayoutManager(layoutManager);
			hotList.addItemDecoration(new LinearDividerItemDecoration(0, 0, (int) activity.getResources().getDimension(R.dimen.ticket_edge_size)));
		}

		// A fresh adapter is built for each result and replaces the old one, so the row list is
		// exactly the latest response's data.
		TrailerHotAdapter hotAdapter = new TrailerHotAdapter(activity, this);
		hotAdapter.clearTrailers();
		hotAdapter.setTrailers(trailerOnlines);
		hotList.setAdapter(hotAdapter);

		// 设置标题
		hotTitleView.setText(activity.getString(R.string.hot_tratiler_title));
	}

	/**
	 * 显示预告片列表
	 * 
	 * @param trailerList
	 * @param shownTrailerCount
	 */
	private void showTrailerList(List<MovieTrailers.MovieTrailer> trailerList, int shownTrailerCount) {
		// For example, with 5 trailers and a count of 3, rows 0 to 2 are shown and the more entry
		// shows the total of 5; with 2 trailers both are shown and the entry is hidden.
		if (null != trailerList && trailerList.size() > 0) {
			// Three or fewer trailers: the whole list goes to the adapter and the more entry is
			// hidden.
			if (trailerList.size() > 0 && trailerList.size() <= 3) {
				moreTrailersView.setVisibility(View.GONE);
				trailerAdapter.clearTrailers();
				trailerAdapter.setTrailers(trailerList);
			} else if (trailerList.size() > 3) {
				// The entry text carries the full count; shownTrailerCount must not exceed the
				// list size or trailerList.get throws.
				moreTrailersView.setText(activity.getString(R.string.trailer_more_title, trailerList.size()));
				moreTrailersView.setVisibility(View.VISIBLE);

				// displayedTrailers is reused across calls, and the adapter holds this same list
				// object, not a copy.
				if (null == displayedTrailers) {
					displayedTrailers = new ArrayList<MovieTrailers.MovieTrailer>();
				} else {
					displayedTrailers.clear();
				}

				for (int i = 0; i < shownTrailerCount; i++) {
					displayedTrailers.add(trailerList.get(i));
				}

				trailerAdapter.setTrailers(displayedTrailers);
			}
		} else {
			// A null or empty list only hides the entry; the adapter keeps whatever rows it had.
			moreTrailersView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新影片想去看图标
	 * 
	 * @param want
	 *            true-想去看，false-不想看
	 */
	private void updateWantIcon(boolean want) {
		// Nothing happens unless the icon is visible, which showFilmInfo arranges only when
		// buy_flag is not 1. setSelected keeps the state in step with the drawable, and the want
		// click handler reads that state.
		if (null != wantIcon && wantIcon.getVisibility() == View.VISIBLE) {
			Drawable icon = want ? activity.getResources().getDrawable(R.drawable.want_yellow_icon) : activity.getResources().getDrawable(R.drawable.want_nor_icon);
			wantIcon.setImageDrawable(icon);
			wantIcon.setSelected(want);
		}
	}

	/**
	 * 初始化腾讯播放器
	 */
	private void initPlayer(View decor) {
		// The video view is created first because the media player is bound to it; the view is
		// then added to fill playerContainer on a black background.
		proxyFactory = TVK_SDKMgr.getProxyFactory();
		videoView = proxyFactory.createVideoView(activity);
		mediaPlayer = proxyFactory.createMediaPlayer(activity, videoView);
		playerContainer = (ViewGroup) decor.findViewById(R.id.player_container);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		View vv = (View) videoView;
		vv.setLayoutParams(layoutParams);
		vv.setVisibility(View.VISIBLE);
		playerContainer.addView(vv);
		playerContainer.setBackgroundColor(0xff000000);

		// Listeners are attached before any openMediaPlayer call, so prepare and completion events
		// are not missed.
		setPlayerListeners();

		if (null != headTrailer) {
			playTrailer(headTrailer);
		}
	}

	/**
	 * 显示影片信息
	 * 
	 * @param film
	 */
	private void showFilmInfo(Film film, MovieTrailers data) {
		// A null film leaves the film panel as it was.
		if (null == film) {
			return;
		}

		String movieName = film.name;
		String movieFormat = getFilmFormat(film.version);
		String movieScore = film.getFilmScoreStr();
		// The want-to-see count as text, shown in place of the score when will_flag is 1.
		String rateCountNumStr = "" + film.wantCount;
		int wantFlag = film.will_flag;
		int fandanFlag = film.buy_flag;

		// 1.标题
		filmNameView.setText(movieName);

		// 2.影片热度，评分，上映时间等
		// 2.1影片热度，评分
		favorCountView.setVisibility(View.VISIBLE);
		// Three cases: buy_flag 1 with will_flag 0 gives the purple buy button, buy_flag 1 with
		// any other will_flag gives the yellow one, and any other buy_flag hides the button and
		// shows the want icon.
		if (fandanFlag == 1 && wantFlag == 0) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setText(R.string.buy_btn_normal_text);
			buyButton.setBackgroundResource(R.drawable.pay_button_bg);
			buyButton.setTextColor(activity.getResources().getColor(R.color.normal_purple));
		} else if (fandanFlag == 1 && wantFlag != 0) {
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setText(R.string.buy_btn_yellow_text);
			buyButton.setBackgroundResource(R.drawable.pay_button_yellow_bg);
			buyButton.setTextColor(activity.getResources().getColor(R.color.base_yellow));
		} else {
			buyButton.setVisibility(View.GONE);

			wantIcon.setVisibility(View.VISIBLE);
			wantIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the click for event tracing before it is handled.
					NBSEventTrace.onClickEvent(v);
					// 需要登录
					if (!isLoggedIn()) {
						// Without a login the toggle stays unchanged and the user is sent to the
						// login screen instead.
						gotoLogin(100);
					} else {
						// The icon's selected state is the only record of the want choice here.
						// The request's reply is ignored, so the icon shows the local toggle
						// whatever the server returns.
						if (wantIcon.isSelected()) {
							// 当前为选中状态，切换到非选中
							wantIcon.setSelected(false);
							// 请求“想去看” 1-想去看，0-不想去
							requestWant(false);
							updateWantIcon(false);
						} else {
							// 当前是非选中状态，切换到选中
							wantIcon.setSelected(true);
							// 请求想去看
							requestWant(true);
							updateWantIcon(true);
						}
					}
				}
			});
		}

		// will_flag 1 shows the want count with a smaller 10sp label; any other value shows the
		// score with a 13sp label.
		if (wantFlag == 1) {
			// 显示想去看数
			scoreView.setText(rateCountNumStr);
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			scoreView.setTextColor(activity.getResources().getColor(R.color.base_purple));

			scoreLabelView.setText(R.string.wanto_see);
			scoreLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
			scoreLabelView.setTextColor(activity.getResources().getColor(R.color.filmscore_yellow_text));
		} else {
			scoreView.setText(movieScore);
			scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			scoreView.setTextColor(activity.getResources().getColor(R.color.normal_purple));

			scoreLabelView.setText(R.string.film_score_text);
			scoreLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
			scoreLabelView.setTextColor(activity.getResources().getColor(R.color.filmscore_yellow_text));
		}

		// 2.2影片热度，上映时间
		showDateView.setVisibility(View.VISIBLE);
		// Same buy_flag 1 and non-zero will_flag test as the yellow button. date_status 0 puts the
		// date string into the film_show_date template, and any other status shows the string
		// alone.
		if (fandanFlag == 1 && wantFlag != 0) {
			// 显示上映时间
			if (film.date_status == 0) {
				String showTimeUntil = film.getShowDateStr(this.activity);
				showDateView.setText(String.format(activity.getString(R.string.film_show_date), showTimeUntil));
			} else {
				String showDateStr = film.getShowDateStr(activity);
				showDateView.setText(showDateStr);
			}
		} else if (null != data && null != data.sche_statistics && data.sche_statistics.cinema_count > 0) {
			// Otherwise, when the schedule data reports at least one cinema, the line names the
			// last chosen or default city and the cinema count.
			String cityName = UIConfigManager.getInstance().getLastCityOrDefault().getName();
			String cinemaCount = String.valueOf(data.sche_statistics.cinema_count);
			showDateView.setText(String.format(activity.getString(R.string.trailer_film_cinema_info), cityName, cinemaCount));
		} else {
			// INVISIBLE keeps the line's space in the layout, unlike GONE.
			showDateView.setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * 显示预告片相关信息
	 */
	private void showTrailerInfo(MovieTrailers.MovieTrailer trailer) {
		// favorTrailer is switched before the name check, so the favour button follows the latest
		// trailer even when the panel text stays unchanged.
		favorTrailer = trailer;

		// A trailer with an empty video_name leaves the title, tags, time and count views as they
		// were.
		if (!TextUtils.isEmpty(trailer.video_name)) {
			// 1.标题
			titleView.setText(trailer.video_name);

			// 2.显示标签
			if (null != trailer.tags && trailer.tags.size() > 0) {
				showTags(trailer.tags);
				tagsLayout.setVisibility(View.VISIBLE);
			} else {
				tagsLayout.setVisibility(View.GONE);
			}

			// 3.显示更新时间
			String updateTimeStr = DateUtil.formatDashDate(DateUtil.parseDateMillis(trailer.update_time));
			updateTimeView.setText(activity.getString(R.string.trailer_public_time, updateTimeStr));

			// 4.额外的信息
			extraView.setVisibility(View.GONE);

			// 5.点赞数
			favorCountView.setText(String.valueOf(favorTrailer.favor_count));
		}
	}

	/**
	 * 请求“想去看”
	 * 
	 * @param want
	 *            1-想去看，0-不想去看
	 */
	private void requestWant(boolean want) {
		// The film id is sent as a string with 1 for want and 0 for not want; film must already be
		// set.
		FilmWantParam param = new FilmWantParam();
		param.movieId(String.valueOf(film.id));
		param.want(want ? 1 : 0);

		// The reply is ignored, so failures do not roll back the icon.
		FilmWantRequest request = new FilmWantRequest(param, new IRequestListener<BaseResponse>() {

			@Override
			public void onResult(BaseResponse response) {
				// do nothing
			}
		});

		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * 设置头部视频
	 * 
	 * @param trailer
	 */
	private void setHeadTrailer(MovieTrailers.MovieTrailer trailer) {
		// The head trailer also becomes the selected trailer, which the adapter compares rows
		// against when it binds them.
		this.headTrailer = trailer;
		selectedTrailer = trailer;

		// 封面加载完成后播放头部预告片
		if (null != headTrailer) {
			// Playback waits for the image loader to report on the cover. It starts on failure or
			// cancel too, but on completion only when a bitmap came back.
			ImageLoader.getInstance().loadImage(headTrailer.cover_img, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					playTrailer(headTrailer);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (null != loadedImage) {
						playTrailer(headTrailer);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					playTrailer(headTrailer);
				}
			});
		}
	}

	/**
	 * 初始化预告片视图
	 */
	private void initTrailerViews() {
		// 1.初始化头部视图
		View trailerOverView = LayoutInflater.from(activity).inflate(R.layout.trailer_overview, listView, false);
		// The header holds both the trailer info and the film info panels; it is inflated with
		// listView as parent for layout params but not attached by the inflater.
		listView.addHeaderView(trailerOverView);

		// 1.1.预告片基本信息
		titleView = (TextView) trailerOverView.findViewById(R.id.title);
		favorCountView = (TextView) trailerOverView.findViewById(R.id.favor_tv);
		// The favour count, cinema layout and more entry all route to this class's onClick, which
		// switches on the view id.
		favorCountView.setOnClickListener(this);
		tagsLayout = (LinearLayout) trailerOverView.findViewById(R.id.tags);
		updateTimeView = (TextView) trailerOverView.findViewById(R.id.update_tv);
		extraView = (TextView) trailerOverView.findViewById(R.id.extra);
		extraView.setVisibility(View.GONE);

		// 1.2.影片基本信息
		infoPanel = trailerOverView.findViewById(R.id.panel);
		filmNameView = (TextView) trailerOverView.findViewById(R.id.film_name);
		posterView = (ImageView) trailerOverView.findViewById(R.id.film_image);
		cinemaLayout = (LinearLayout) trailerOverView.findViewById(R.id.film_score_layout);
		cinemaLayout.setOnClickListener(this);
		buyButton = (TextView) trailerOverView.findViewById(R.id.buy_ticket_btn);
		wantIcon = (ImageView) trailerOverView.findViewById(R.id.want_icon);
		scoreView = (TextView) trailerOverView.findViewById(R.id.film_rate);
		scoreLabelView = (TextView) trailerOverView.findViewById(R.id.score_text);
		showDateView = (TextView) trailerOverView.findViewById(R.id.play_date);

		// 2.预告片列表
		trailerAdapter = new TrailerAdapter(activity);
		// The adapter starts with an empty list until setFilmData supplies trailers.
		listView.setAdapter(trailerAdapter);

		// 3.初始化尾部视图
		View trailerEndView = LayoutInflater.from(activity).inflate(R.layout.trailer_end, listView, false);
		hotTitleView = (TextView) trailerEndView.findViewById(R.id.hot_title);
		// The footer holds the hot title, the more entry and the horizontal hot list.
		listView.addFooterView(trailerEndView);

		moreTrailersView = (TextView) trailerEndView.findViewById(R.id.more_trailers);
		moreTrailersView.setOnClickListener(this);
		hotList = (RecyclerView) trailerEndView.findViewById(R.id.hot_trailers);
	}

	/**
	 * 请求电影详情 data manager
	 */
	private void loadFilmDetail() {
		// The activity is told a request has started before it is sent; onFilmDetailLoaded follows
		// only when a non-null score arrives.
		refreshActivity();

		FilmDetailDataManager filmManager = new FilmDetailDataManager();
		filmManager.requestFilmData(film.id, new FilmDetailDataManager.FilmDataListener() {

			@Override
			public void onLoaded(CommentScore score) {
				if (null != score) {
					// hasValidWant decides the icon; this is a no-op while the icon is hidden.
					updateWantIcon(score.hasValidWant());
					notifyActivityRefresh();
				}
			}
		});

	}

	/**
	 * 显示全部预告片，点击“更多”时调用
	 */
	private void showAllTrailers() {
		// Passing the full size copies every trailer into displayedTrailers. For lists longer than
		// three, showTrailerList makes the more entry visible again, so it is hidden right after.
		showTrailerList(allTrailers, allTrailers.size());
		moreTrailersView.setVisibility(View.GONE);
	}

	/**
	 * 更新全屏幕图标
	 */
	private void updateFullScreenIcons() {
		// Skipped once the activity is finishing; otherwise the change is posted with
		// runOnUiThread, so it runs on the UI thread whichever thread calls it, such as a player
		// callback.
		if (null != activity && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both icons stay hidden until a video is prepared, and again after it
					// completes.
					if (playerPrepared) {
						if (fullScreen) {
							fullScreenEnterIcon.setVisibility(View.GONE);
							fullScreenExitIcon.setVisibility(View.VISIBLE);
						} else {
							fullScreenEnterIcon.setVisibility(View.VISIBLE);
							fullScreenExitIcon.setVisibility(View.GONE);
						}
					} else {
						fullScreenEnterIcon.setVisibility(View.GONE);
						fullScreenExitIcon.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * 设置播放器监听器，控制器的点击事件在setControllerListener中设置
	 */
	private void setPlayerListeners() {
		// The ad's full-screen buttons resize the container like the controller callbacks do, but
		// they leave the fullScreen flag and the icons untouched.
		mediaPlayer.setOnAdClickedListener(new TVK_IMediaPlayer.OnAdClickedListener() {
			@Override
			public void onAdFullScreenClick(TVK_IMediaPlayer mp) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
				// The current size is saved before it is replaced, so the exit callbacks can
				// restore it.
				savedHeight = layoutParams.height;
				savedWidth = layoutParams.width;
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				playerContainer.setLayoutParams(layoutParams);
			}

			@Override
			public void onAdExitFullScreenClick(TVK_IMediaPlayer mp) {
				WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// Clearing FLAG_FULLSCREEN in the window attributes and dropping
				// FLAG_LAYOUT_NO_LIMITS returns the window to normal layout.
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attr);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attr);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
				// Restores the size saved by the matching enter callback.
				layoutParams.height = savedHeight;
				layoutParams.width = savedWidth;
				playerContainer.setLayoutParams(layoutParams);

			}

			@Override
			public void onAdReturnClick(TVK_IMediaPlayer mp) {
			}

			@Override
			public void onLandingViewClosed(TVK_IMediaPlayer mp) {
			}

			@Override
			public void onAdSkipClick(TVK_IMediaPlayer mp, boolean isSmallWindow) {
			}

			@Override
			public void onAdWarnerTipClick(TVK_IMediaPlayer mp) {
			}
		});

		mediaPlayer.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {

			@Override
			public void onVideoPrepared(TVK_IMediaPlayer mp) {
				// Playback starts as soon as the video is prepared; playerPrepared then lets the
				// full-screen icons appear.
				mediaPlayer.start();
				playerPrepared = true;
				updateFullScreenIcons();
			}
		});

		mediaPlayer.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(TVK_IMediaPlayer mp) {
				// After completion both full-screen icons are hidden until the next prepare.
				playerPrepared = false;
				updateFullScreenIcons();
			}
		});

		mediaPlayer.setOnPreAdListener(new TVK_IMediaPlayer.OnPreAdListener() {
			@Override
			public void onPreAdPreparing(TVK_IMediaPlayer player) {
			}

			@Override
			public void onPreAdPrepared(TVK_IMediaPlayer player, long adDuration) {
			}
		});

		mediaPlayer.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(TVK_IMediaPlayer mp, final int what, final int errorType, final int detailCode, final String errormsg, final Object reserv) {
				// Takes no action for any error code and returns false.
				return false;
			}
		});

		mediaPlayer.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(TVK_IMediaPlayer mp, final int what, final Object reserv) {
				// Takes no action for any info code and returns false.
				return false;
			}
		});
	}

	/**
	 * 设置播放器控制器监听器
	 */
	private void setControllerListener() {
		// Called once, right after uiController is created in playTrailer; only the full-screen
		// enter and back callbacks do anything.
		uiController.setControllerClickListener(new TVK_IMediaPlayer.OnControllerClickListener() {
			@Override
			public void onBackClick(TVK_PlayerVideoInfo videoInfo) {
			}

			@Override
			public void onAttationClick(TVK_PlayerVideoInfo videoInfo) {
			}

			@Override
			public void onScreenShotClick(TVK_PlayerVideoInfo shareInfo) {
			}

			@Override
			public void onFeedbackClick(TVK_PlayerVideoInfo videoInfo) {
			}

			@Override
			public void onFullScreenClick(TVK_PlayerVideoInfo videoInfo) {
				// Enter: landscape orientation, window full-screen flag, and a container that
				// fills its parent.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

				ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
				savedHeight = layoutParams.height;
				savedWidth = layoutParams.width;
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				playerContainer.setLayoutParams(layoutParams);

				// fullScreen is set before updateFullScreenIcons so that the exit icon is the one
				// shown.
				fullScreen = true;
				updateFullScreenIcons();
			}

			@Override
			public void onBackOnFullScreenClick(TVK_PlayerVideoInfo videoInfo) {
				WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
				// Back: portrait orientation, the full-screen flags cleared, and the saved
				// container size restored.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				activity.getWindow().setAttributes(attr);
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

				ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
				layoutParams.height = savedHeight;
				layoutParams.width = savedWidth;
				playerContainer.setLayoutParams(layoutParams);

				fullScreen = false;
				updateFullScreenIcons();
			}

			@Override
			public void onReopenClick(TVK_NetVideoInfo.RecommadInfo reserv1) {
			}

			@Override
			public void onCacheClick(TVK_PlayerVideoInfo videoInfo) {
			}
		});
	}

	private boolean isLoggedIn() {
		// Reads the login state from the shared LoginManager.
		return LoginManager.getInstance().isLoggedIn();
	}

	private void refreshActivity() {
		// Only a TrailerActivity host is notified; any other host gets nothing.
		if (activity instanceof TrailerActivity) {
			((TrailerActivity) activity).onFilmDetailRequested();
		}
	}

	private void notifyActivityRefresh() {
		// Paired with refreshActivity; called only after a non-null score arrives.
		if (activity instanceof TrailerActivity) {
			((TrailerActivity) activity).onFilmDetailLoaded();
		}
	}

	public String getFilmFormat(String version) {
		// Order matters because "IMAX3D" also contains "3D". For example, "2D/IMAX3D" gives
		// "IMAX3D", "3D" gives "3D", and null or "2D" gives an empty string.
		String name = "";
		if (null != version) {
			if (version.contains("IMAX3D")) {
				name = "IMAX3D";
			} else if (version.contains("IMAX2D")) {
				name = "IMAX2D";
			} else if (version.contains("4D")) {
				name = "4D";
			} else if (version.contains("3D")) {
				name = "3D";
			}
		}

		return name;

	}

	/**
	 * 获取热门预告片
	 */
	public void requestHotTrailers() {
		// The city is the last chosen one or the default; film must already be set for film.id.
		String cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
		String movieId = film.id;

		TrailerHotParam param = TrailerHotParam.create(cityId, movieId);
		TrailerHotRequest request = new TrailerHotRequest(param, new IRequestListener<TrailerHotResponse>() {

			@Override
			public void onResult(TrailerHotResponse response) {
				// Only a successful response with non-null data replaces the hot list; anything
				// else leaves it as it was.
				if (null != response && response.isSuccess()) {
					TrailerHot trailerHot = response.getHot();
					if (null != trailerHot && null != trailerHot.data) {
						showHotTrailers(trailerHot.data);
					}
				}
			}
		});

		RequestManager.getInstance().submitRequest(request);
	}

	@Override
	public void onItemClick(View view) {
		// Hot rows carry their TrailerHot.Trailer as the view tag; clicks on views with other tags
		// are ignored.
		if (view.getTag() instanceof TrailerHot.Trailer) {
			TrailerHot.Trailer trailer = (TrailerHot.Trailer) view.getTag();
			if (activity instanceof TrailerActivity) {
				((TrailerActivity) activity).loadTrailers(trailer.id);
				if (null != listView) {
					// After the activity loads the chosen trailer's data, the list jumps back to
					// the top, where the header panel is.
					listView.smoothScrollToPosition(0);
					listView.setSelection(0);
				}
			}
		}
	}

	/**
	 * 设置影片基本信息
	 * 
	 * @param film
	 * @param data
	 */
	public void setFilmData(Film film, MovieTrailers data) {
		// Both are hidden first so that showFilmInfo alone decides which one appears.
		buyButton.setVisibility(View.GONE);
		wantIcon.setVisibility(View.GONE);
		this.film = film;

		// data must be non-null; its list is kept by reference as allTrailers.
		allTrailers = data.list;
		if (null == allTrailers || allTrailers.size() <= 0) {
			// With no trailers only the error view appears, but the film detail and hot trailer
			// requests below still go out.
			loadingView.showErrorWithoutMessage();
		} else {
			// 显示电影信息
			showFilmInfo(film, data);

			// The order is film info, then the first three rows, then the head trailer, whose
			// playback starts once its cover has loaded.
			showTrailerList(allTrailers, 3);
			setHeadTrailer(allTrailers.get(0));
		}

		// Both requests run for every setFilmData call, even when the trailer list is empty.
		loadFilmDetail();
		requestHotTrailers();
	}

	/**
	 * 播放预告片
	 * 
	 * @param trailer
	 */
	public void playTrailer(MovieTrailers.MovieTrailer trailer) {
		// A null trailer does nothing: no info update and no playback change.
		if (null != trailer) {
			showTrailerInfo(trailer);
			
			// Recorded before the player opens, so getPlayingTrailer reports it even while it is
			// still loading.
			playingTrailer = trailer;
			
			if (userInfo == null) {
				// The user info has an empty login cookie and uin and is built only once.
				userInfo = new TVK_UserInfo();
				userInfo.setLoginCookie("");
				userInfo.setUin("");
			}

			if (null == videoInfo) {
				videoInfo = new TVK_PlayerVideoInfo();
				// Built once with charging enabled and play type 2; later calls only replace its
				// vid.
				videoInfo.setNeedCharge(true);
				videoInfo.setPlayType(2);
			}

			videoInfo.setVid(trailer.vid);
			// The trailer's vid is used for both the vid and the cid.
			videoInfo.setCid(trailer.vid);

			if (uiController == null) {
				// The UI controller is created, given the player and container, and wired to
				// listeners only on the first play; dispatchTouch needs it to exist.
				uiController = UIFactoryCreate.create(activity);
				uiController.init(activity, userInfo, videoInfo, "", 0, 0);
				uiController.attachPlayer(playerContainer, mediaPlayer);
				setControllerListener();
			}

			// Any current playback is stopped before the new video is opened; the prepared
			// listener then starts it.
			mediaPlayer.stop();
			mediaPlayer.openMediaPlayer(activity, userInfo, videoInfo, "", 0, 0);
		}
	}

	/**
	 * 显示预告片面板
	 */
	public void showTrailerPanel() {
		// 显示预告片标题和列表
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Weight 35 shares the vertical space with the visible info panel and list.
		layoutParams.weight = 35;
		videoContainer.setLayoutParams(layoutParams);
		videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

		// 恢复
		infoPanel.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Clearing fullScreen lets the enter icon return if a video is prepared.
		fullScreen = false;
		updateFullScreenIcons();
	}

	/**
	 * 隐藏预告片面板
	 */
	public void hideTrailerPanel() {
		// The info panel and list are removed from the layout so the video container can take the
		// space.
		infoPanel.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		// 全屏播放预告片
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Weight 100 together with the hidden siblings lets the video fill the screen, and the
		// system UI is asked to go full screen.
		layoutParams.weight = 100;
		videoContainer.setLayoutParams(layoutParams);
		videoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		fullScreen = true;
		updateFullScreenIcons();
	}

	/**
	 * 获取正在播放的预告片
	 * 
	 * @return
	 */
	public MovieTrailers.MovieTrailer getPlayingTrailer() {
		// The last trailer passed to playTrailer, or null before the first call.
		return playingTrailer;
	}

	/**
	 * 停止播放器
	 */
	public void stopPlayer() {
		// Safe to call before or between plays; it only stops the existing player.
		if(null != mediaPlayer){
			mediaPlayer.stop();
		}
	}
	
	/**
	 * Caches a row's title and poster views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView titleView;
		EnhancedImageView posterImage;
	}

	/**
	 * Adapter for the trailer rows; it reads and writes the outer selectedTrailer and
	 * selectedTitleView to keep one title coloured as selected.
	 */
	private class TrailerAdapter extends BaseAdapter {

		/**
		 * Holds whatever list was last passed to setTrailers, by reference.
		 */
		public List<MovieTrailers.MovieTrailer> trailers;
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions;

		public TrailerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			final int resId = R.drawable.film_poster_default;
			// Image options that use the default poster drawable as placeholder.
			imageOptions = ImageLoaderConfiger.getInstance().getOptions(resId);
			trailers = new ArrayList<>();
		}

		private void setSelectedColor(TextView text) {
			if (text != null) {
				text.setTextColor(activity.getResources().getColor(R.color.tag_text_blue));
			}
		}

		private void setNormalColor(TextView text) {
			if (text != null) {
				text.setTextColor(activity.getResources().getColor(R.color.base_gray));
			}
		}

		public void clearTrailers() {
			// Empties whichever list was last given to setTrailers, since that list is held by
			// reference.
			if (null != trailers) {
				trailers.clear();
			}
		}

		public void setTrailers(List<MovieTrailers.MovieTrailer> trailers) {
			this.trailers = trailers;
			// Triggers a rebind of all visible rows, which reapplies the selected colours.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return null != trailers ? trailers.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			return (null != trailers && trailers.size() > 0) ? trailers.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; otherwise its holder is
			// read back from the tag.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.trailer_item, parent, false);

				viewHolder.posterImage = (EnhancedImageView) convertView.findViewById(R.id.poster_img_iv);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.desc_tv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (null != trailers && trailers.size() > 0) {
				final MovieTrailers.MovieTrailer trailer = trailers.get(position);

				// 显示海报
				ImageLoader.getInstance().displayImage(trailer.cover_img, viewHolder.posterImage, imageOptions);
				// 显示标题
				viewHolder.titleView.setText(trailer.video_name);
				final TextView title = viewHolder.titleView;
				// Remembers the title view of the row that matches the selected trailer, so a
				// later click can reset its colour.
				if (null != trailer.video_name && trailer.video_name.equals(selectedTrailer.video_name)) {
					selectedTitleView = title;
				}

				// A fresh listener is set on every bind, so a recycled row always plays the
				// trailer it currently shows.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						//统计某视频播放次数
						TCAgent.onEvent(activity, "1030", trailer.video_name);
						playTrailer(trailer);

						selectedTrailer = trailer;

						// The previous selected title goes back to gray before the new one turns
						// blue, so only one visible title keeps the selected colour.
						setNormalColor(selectedTitleView);
						setSelectedColor(title);
						selectedTitleView = title;
					}
				});

				// The colour is set on every bind because rows are recycled; matching is by
				// video_name, so trailers sharing a name all show as selected.
				if (null != selectedTrailer && null != trailer.video_name && trailer.video_name.equals(selectedTrailer.video_name)) {
					setSelectedColor(title);
				} else {
					setNormalColor(title);
				}
			}

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Records the click for event tracing before the null check and the id switch.
		NBSEventTrace.onClickEvent(v);
		if (null == v) {
			return;
		}

		switch (v.getId()) {
		case R.id.more_trailers:
			showAllTrailers();
			break;
		case R.id.film_score_layout:
			if (null != film) {
				// Opens the cinema list for this film by name and id, but only once setFilmData
				// has set the film.
				FilmCinemasActivity.startWithFilm(activity, film.name, film.id);
			}
			break;
		case R.id.favor_tv:
			if (null != favorTrailer) {
				// 已点赞且点赞数大于0时取消点赞，否则点赞
				if (favorStates.get(favorTrailer.vid) != null && favorStates.get(favorTrailer.vid) && favorTrailer.favor_count > 0) {
					favorTrailer.favor_count -= 1;
					favorStates.put(favorTrailer.vid, false);
				} else {
					favorTrailer.favor_count += 1;
					favorStates.put(favorTrailer.vid, true);
				}
				
				// The shown count is updated locally before the request, and failures do not undo
				// it.
				if (null != favorCountView) {
					favorCountView.setText(String.valueOf(favorTrailer.favor_count));
				}

				// 提交点赞请求
				if (null != selectedTrailer && null != film) {
					// The request is built from selectedTrailer's vid and film.id, not from
					// favorTrailer.
					requestTrailerFavCount(selectedTrailer.vid, film.id);
				}
			}
			
			break;

		default:
			break;
		}
	}

}
