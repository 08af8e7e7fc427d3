/*
 * Shows one movie's guide as full-screen image pages in a ViewPager, with a toolbar, purchase and
 * action buttons, background music, collecting and sharing. It is opened with movie_id and city_id
 * extras. onCreate reads them, wires the views and requests the guide detail. On success,
 * bindMovieGuide inflates one view per guide page into pageViews, starts every page image, hands
 * the list to the pager adapter and sets up music, collect state and schedule text. Each page
 * change then runs updatePageState, which switches the overlays and re-binds the buttons to that
 * page's URLs. movieGuide, pageViews, currentPage and detailVisible are shared by all of these
 * callbacks.
 */
package com.tencent.movieticket.business.filmdetail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.MovieGuideDetailRequest;
import com.tencent.movieticket.net.bean.MovieGuideDetailResponse;
import com.tencent.movieticket.net.bean.RemoveMovieGuideRequest;
import com.tencent.movieticket.net.bean.RemoveMovieGuideResponse;
import com.tencent.movieticket.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.Sharer;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for pager page changes, for clicks on the toolbar buttons, arrow and
 * music button, and for the error overlay's retry tap.
 */
public class MovieGuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		NetLoadingView.OnNetLoadingViewClickListener {

	/**
	 * Tag passed to LogUtil when a remove request succeeds.
	 */
	private final String TAG = "MovieGuideActivity";

	// ViewPage展示
	private ViewPager pager;
	// 最后一页
	private View lastPageView;

	/**
	 * Holds one inflated view per guide page. Index i matches movieGuide.getPage().get(i), and the
	 * adapter reuses these same views rather than creating new ones.
	 */
	private List<View> pageViews = new ArrayList<View>();

	// 顶部标题栏
	View toolbarView;
	// 背景音乐播放/暂停按钮
	private ImageView musicButton;
	// 页面标题
	private TextView titleView;
	// 购票按钮和活动按钮
	private ImageView buyButton, actionButton;
	// 排期购票按钮
	private ImageButton pageActionButton;
	// 返回按钮
	private ImageView backButton;
	private ImageView collectButton; // 收藏按钮和分享按钮
	private ImageView shareButton;
	// 排期提示
	private TextView scheduleText;

	// 页面指示箭头
	private ImageView nextArrow;
	/**
	 * Loaded in bindMovieGuide and only used after that, when the first page starts it on
	 * nextArrow.
	 */
	private Animation arrowAnimation;

	// 页面数据获取失败时提示
	NetLoadingView loadingView;

	// 详情页面状态
	boolean detailVisible = true;

	// 收看向导详情
	MovieGuideDetailResponse.MovieGuide movieGuide;

	// 分享的信息
	private ArrayList<SharePlatForm> sharePlatforms = new ArrayList<SharePlatForm>();

	// 当前显示的页码
	private int currentPage;

	// 收看向导请求需要的参数
	private String movieId;
	private String cityId;

	// 加载动画
	ImageView loadingImage;

	// 背景音乐播放
	private MovieGuideMusicController musicController;

	/**
	 * The context is cast to Activity, so it must be one, or a ClassCastException follows. The
	 * caller gets RESULT_OK under requestCode from both the back button and the back key.
	 */
	public static void start2(Context context, String movieId, String cityId,
			int requestCode) {
		Intent intent = new Intent(context, MovieGuideActivity.class);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("city_id", cityId);
		AnimaUtils.startActivityForResultWithAnim((Activity) context, intent,
				requestCode);
	}

	/**
	 * Passes its arguments straight to start2.
	 */
	public static void startForResult(Context context, String movieId, String cityId, int requestCode) {
		start2(context, movieId, cityId, requestCode);
	}

	/**
	 * Starts the screen without asking for a result, so the setResult calls on exit reach no
	 * caller.
	 */
	public static void start(Context context, String movieId, String cityId) {
		Intent intent = new Intent(context, MovieGuideActivity.class);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("city_id", cityId);
		context.startActivity(intent);
	}

	/**
	 * Expects pageViews to already hold the view at index i and movieGuide to be bound. An empty
	 * pageViews returns before anything is shown.
	 */
	private void loadPageImage(final int i) {
		if (pageViews == null || pageViews.size() <= 0) {
			return;
		}
		// Each page restarts the loading animation. The first image to finish starts its fade, and
		// later completions find it already fading or gone.
		showLoadingAnimation();
		final ImageView imageView = (ImageView) pageViews.get(i).findViewById(
				R.id.ivPage);
		ImageLoader.getInstance().displayImage(movieGuide.getPage().get(i).getUrl(), imageView,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {
					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						hideLoadingAnimation();
						int screenWidth = CommonUtil
								.getScreenWidth(MovieGuideActivity.this);
						// Scales the bitmap to screen width and keeps its aspect ratio using int
						// arithmetic. For example, a 800x1200 bitmap on a 1080 px screen gives
						// 1200*1080/800 = 1620 px; any remainder is dropped before Math.round sees
						// the value.
						int height = Math.round(bitmap.getHeight() * screenWidth
								/ bitmap.getWidth());
						LayoutParams params = new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						params.width = screenWidth;
						params.height = height;
						imageView.setLayoutParams(params);
					}

					@Override
					public void onLoadingFailed(String s, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingCancelled(String s, View view) {
					}
				});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTrace.onClickEvent(view);
				// Only middle pages toggle the toolbar. On the first and last pages
				// updatePageState always hides it; with 5 pages, only indices 1 to 3 respond to
				// taps.
				if (i != movieGuide.getPage().size() - 1 && i != 0) {
					if (detailVisible) {
						toolbarView.setVisibility(View.GONE);
						detailVisible = false;
					} else {
						toolbarView.setVisibility(View.VISIBLE);
						detailVisible = true;
					}
				}
			}
		});
	}

	private void readIntentExtras() {
		// A missing extra leaves the field null, and it is passed to the requests as is.
		movieId = getIntent().getStringExtra("movie_id");
		cityId = getIntent().getStringExtra("city_id");
	}

	/**
	 * For a single-page guide, index 0 also equals size-1, so the last-page branch wins: the
	 * last-page layout shows and the arrow stays hidden.
	 */
	private void updatePageState(final int i) {
		// 最后一页
		if (i == movieGuide.getPage().size() - 1) {
			lastPageView.setVisibility(View.VISIBLE);
			toolbarView.setVisibility(View.GONE);
			nextArrow.setVisibility(View.INVISIBLE);
			nextArrow.clearAnimation();
		} else if (i == 0) {
			lastPageView.setVisibility(View.GONE);
			toolbarView.setVisibility(View.GONE);
			nextArrow.setVisibility(View.VISIBLE);
			// Relies on bindMovieGuide loading arrowAnimation before its first call here.
			nextArrow.startAnimation(arrowAnimation);
		} else {
			// A middle page keeps the toolbar state the user chose by tapping, so a hidden toolbar
			// stays hidden while swiping between middle pages.
			if (detailVisible) {
				lastPageView.setVisibility(View.GONE);
				toolbarView.setVisibility(View.VISIBLE);
				nextArrow.setVisibility(View.INVISIBLE);
				nextArrow.clearAnimation();
			} else {
				lastPageView.setVisibility(View.GONE);
				toolbarView.setVisibility(View.GONE);
				nextArrow.setVisibility(View.INVISIBLE);
				nextArrow.clearAnimation();
			}
		}
		MovieGuideDetailResponse.MovieGuidePage page = movieGuide.getPage()
				.get(i);
		// A btn_type other than "0" to "3" leaves actionButton as the previous page set it. A null
		// btn_type makes the string switch throw a NullPointerException.
		switch (page.getBtn_type()) {
		case "0":
			actionButton.setVisibility(View.GONE);
			break;
		case "1":
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.movie_guide_wallet);
			break;
		case "2":
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.movie_guide_vote);
			break;
		case "3":
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.movie_guide_scene);
			break;
		}

		// Any value other than "0", including an empty string, shows the buy button; a null
		// buy_flag throws here.
		if (page.getBuy_flag().equals("0")) {
			buyButton.setVisibility(View.GONE);
		} else {
			buyButton.setVisibility(View.VISIBLE);
		}
		/**
		 * 活动点击跳转页面
		 */
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTrace.onClickEvent(view);
				// These listeners are replaced on every page change and capture i, so a tap opens
				// the URL of the page shown at that moment.
				EventUrlHandler eventUrlHandler = new EventUrlHandler(context);
				eventUrlHandler.openUrl(movieGuide.getPage().get(i)
						.getBtn_url());
			}
		});
		/**
		 * 购票按钮以及跳转页面
		 */
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTrace.onClickEvent(view);
			    TCAgent.onEvent(context, "31551");
				EventUrlHandler eventUrlHandler = new EventUrlHandler(context);
				eventUrlHandler.openUrl(movieGuide.getPage().get(i)
						.getBuy_url());
			}
		});
		/**
		 * 排期按钮点击处理，跳转购票页面
		 */
		pageActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTrace.onClickEvent(view);
			    // Opens the same buy_url as buyButton; the two differ only in the analytics event
			    // id they record.
			    TCAgent.onEvent(context, "31552");
				EventUrlHandler eventUrlHandler = new EventUrlHandler(context);
				eventUrlHandler.openUrl(movieGuide.getPage().get(i)
						.getBuy_url());
			}
		});
	}

	/**
	 * The order matters: extras must be read before loadMovieGuide builds its request, and
	 * initViews must run before it because showLoadingAnimation uses loadingImage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_guide);
		readIntentExtras();
		initViews();
		// 加载电影笔记信息
		loadMovieGuide();
	}

	@Override
	protected void onDestroy() {
		// Stops music only while it is playing; a paused controller is not touched here.
		super.onDestroy();
		if (musicController != null && musicController.isPlaying()) {
			musicController.stop();
		}
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		// 获取数据失败覆盖页面,展示错误提示
		loadingView = new NetLoadingView(this,
				R.id.movie_guide_activity_loadingView);
		loadingView.hide();
		// 页面图片加载动画展示
		loadingImage = (ImageView) findViewById(R.id.ivLoading);
		// Cast to the listener interface this class implements, so the overlay reports its taps
		// back to this activity.
		loadingView.setOnNetLoadingViewClickListener((NetLoadingView.OnNetLoadingViewClickListener) this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		lastPageView = findViewById(R.id.layPageLast);
		toolbarView = findViewById(R.id.layToolbar);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		collectButton = (ImageView) findViewById(R.id.btnCollect);
		collectButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewPagerPage);
		pager.setOnPageChangeListener(this);
		buyButton = (ImageView) findViewById(R.id.btnBuyTicket);
		actionButton = (ImageView) findViewById(R.id.ivActionIcon);
		nextArrow = (ImageView) findViewById(R.id.nextArrow);
		nextArrow.setOnClickListener(this);
		musicButton = (ImageView) findViewById(R.id.play_or_stop_music_button);
		musicButton.setOnClickListener(this);
		pageActionButton = (ImageButton) findViewById(R.id.btnBack2);
		scheduleText = (TextView) findViewById(R.id.schedule_text);
	}

	/**
	 * 获取收看向导详情
	 */
	private void loadMovieGuide() {
		// The animation starts before the request. The failure branch fades it, and the success
		// branch leaves that to the page image loads.
		showLoadingAnimation();
		ApiManager.getInstance().getAsync(
				new MovieGuideDetailRequest(movieId, cityId),
				new ApiManager.ApiListener<MovieGuideDetailRequest, MovieGuideDetailResponse>() {

					@Override
					public boolean onComplete(Object tag,
							ApiManager.ErrorStatus errorStatus,
							MovieGuideDetailRequest request,
							MovieGuideDetailResponse response) {
						// The guide is bound only when the response carries data and a non-empty
						// page list. Anything else shows the error overlay, and tapping it calls
						// loadMovieGuide again.
						if (errorStatus.isSucceed() && response.data != null
								&& response.data.getPage() != null
								&& response.data.getPage().size() > 0) {
							// Hides the overlay in case this is a retry after an earlier failure,
							// then stores the data before bindMovieGuide reads it.
							loadingView.hide();
							movieGuide = response.data;
							bindMovieGuide();
						} else {
							// 加载收看向导数据失败
							hideLoadingAnimation();
							loadingView.showErrorWithoutMessage();
						}
						return false;
					}
				});
	}

	/**
	 * 绑定收看向导详情
	 */
	final void bindMovieGuide() {
		arrowAnimation = AnimationUtils.loadAnimation(context,
				R.anim.move_down_up_anim);
		// Every page image starts loading now, not when its page is first shown.
		for (int i = 0; i < movieGuide.getPage().size(); i++) {
			pageViews.add(createPageView());
			loadPageImage(i);
		}
		// 分享按钮是否显示
		if (movieGuide.shareVia != null && movieGuide.shareVia.size() > 0) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
		// 顶部标题
		titleView.setText(movieGuide.getTitle());
		// 适配movieGuide
		MovieGuideViePagerAdapter adapter = new MovieGuideViePagerAdapter();
		// The adapter is set only after pageViews is filled, because getCount reads its size.
		pager.setAdapter(adapter);
		// 展示页面
		updatePageState(0);
		// 页面状态
		currentPage = 0;
		// 播放音乐
		musicController = new MovieGuideMusicController(this, musicButton);
		if (!movieGuide.backgroundMusic.isEmpty()) {
			musicController.setSourceUrl(movieGuide.backgroundMusic);
			musicController.play();
		}
		// 设置收藏按钮状态
		if (movieGuide.getTaken() != null) {
			if (movieGuide.getTaken().equals("0")) {
				collectButton.setSelected(false);
			} else if (movieGuide.getTaken().equals("1")) {
				collectButton.setSelected(true);
			}
		}
		// 是否有排期
		if (movieGuide.isSche()) {
			scheduleText.setText(getString(R.string.movie_guide_has_schedule));
		} else {
			scheduleText.setText(getString(R.string.movie_guide_no_schedule));
		}
	}

	/**
	 * 创建页面
	 */
	private View createPageView() {
		// Inflated without a parent so the pager adapter can later add the view to its container.
		return LayoutInflater.from(this).inflate(R.layout.view_page, null);
	}


	/**
	 * 显示动画
	 */
	private void showLoadingAnimation() {
		loadingImage.setVisibility(View.VISIBLE);
		// Resets the alpha because a previous fade leaves loadingImage at 0.
		loadingImage.setAlpha(1f);
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}


	/**
	 * 隐藏动画
	 */
	final void hideLoadingAnimation() {
		// Does nothing once the image is hidden. A call during a running fade starts another fade
		// from the current alpha.
		if (loadingImage.getVisibility() == View.VISIBLE) {
			ValueAnimator animator = ObjectAnimator.ofFloat(loadingImage,
					"alpha", loadingImage.getAlpha(), 0f);
			// Fades over 1000 ms. Only at the end is the view set to GONE and the frame animation
			// stopped.
			animator.setDuration(1000);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					loadingImage.setVisibility(View.GONE);
					((AnimationDrawable) loadingImage.getDrawable()).stop();
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
			animator.start();
		}
	}

	/**
	 * 检测是否已经登陆
	 * 
	 * @return
	 */
	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLogin();
	}

	/**
	 * 前往登录
	 */
	private void goToLogin() {
		LoginAndRegisterActivity.start(this);
	}

	/**
	 * 收藏收看向导
	 */
	private void takeMovieGuide() {
		// The local flag changes before the request returns and is set back if the request fails.
		String taken = "1";
		movieGuide.setTaken(taken);
		ApiManager.getInstance().getAsync(
				new TakeMovieGuideRequest(movieId),
				new ApiManager.ApiListener<TakeMovieGuideRequest, TakeMovieGuideResponse>() {

					@Override
					public boolean onComplete(Object tag,
							ApiManager.ErrorStatus errorStatus,
							TakeMovieGuideRequest request,
							TakeMovieGuideResponse response) {
						// Success needs a succeeded status and a response whose data is true; any
						// other case takes the else branch.
						if (errorStatus.isSucceed() && response != null
								&& response.data) {
							ToastUtil.showLongToast(context, getString(R.string.movie_guide_has_been_collected));
						} else {
							// Undoes both the local flag and the selected state that onClick set
							// before calling this method.
							movieGuide.setTaken("0");
							collectButton.setSelected(false);
						}
						return false;
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void removeMovieGuide() {
		final String taken = "0";
		// The flag becomes "0" before the reply arrives, and the reply is only logged.
		movieGuide.setTaken(taken);
		ApiManager.getInstance().getAsync(
				new RemoveMovieGuideRequest(movieId),
				new ApiManager.ApiListener<RemoveMovieGuideRequest, RemoveMovieGuideResponse>() {

					@Override
					public boolean onComplete(Object tag,
							ApiManager.ErrorStatus errorStatus,
							RemoveMovieGuideRequest request,
							RemoveMovieGuideResponse response) {
						if (errorStatus.isSucceed() && response != null
								&& response.data) {
							LogUtil.logErrorMessage(TAG,
									"remove movie guide success!");
						}
						return false;
					}
				});
	}

	/**
	 * 展示分享对话框
	 */
	private void showShareDialog() {
		// Rebuilds the platform list on every open. When shareVia is null or empty, the previous
		// sharePlatforms, which starts empty, is passed unchanged.
		if (movieGuide.shareVia != null && movieGuide.shareVia.size() > 0) {
			ArrayList<SharePlatForm> tempList = new ArrayList<SharePlatForm>();
			for (String platform : movieGuide.shareVia) {
				// Integer.valueOf throws NumberFormatException for a non-numeric entry.
				int platVal = Integer.valueOf(platform);
				SharePlatForm sharePlatForm = new SharePlatForm(platVal);
				// Every platform gets the same shareLink.
				sharePlatForm.url = movieGuide.shareLink;
				tempList.add(sharePlatForm);
			}
			sharePlatforms = tempList;
		}

		final ShareDialogEx shareDialog = new ShareDialogEx(this,
				sharePlatforms);
		shareDialog.showPlain(this, new BaseShareListener(this) {
			@Override
			protected void onBeforeShare(ShareEntry shareEntry, ShareDestination destination) {
				// Fills the entry from movieGuide just before each share, so the shared content
				// always reflects the bound guide.
				shareEntry.setDesc(movieGuide.shareDesc);
				shareEntry.setTitle(movieGuide.shareTitle);
				shareEntry.setImageUrl(movieGuide.share_img);
				shareEntry.setShareType(ShareType.SHARE_IMAGE_CONTENT);
				shareEntry.setTargetUrl(movieGuide.shareLink);
			}

			@Override
			public void onSharerStarted(Sharer sharer, ShareEntry shareEntry) {
				super.onSharerStarted(sharer, shareEntry);
				// Closes the dialog as soon as a sharer begins.
				shareDialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Sets RESULT_OK on the back key, the same as the back button, so a caller waiting on
		// requestCode always receives OK.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		NBSEventTrace.onClickEvent(view);
		int viewId = view.getId();
		switch (viewId) {
			case R.id.btnBack:
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btnShare:
				showShareDialog();
				break;
			case R.id.layout_net_loading_view:
				loadMovieGuide();
				break;
			case R.id.nextArrow:
				// Moves one page past currentPage, which onPageSelected keeps up to date. The
				// arrow is only visible on the first page, so this normally moves from 0 to 1.
				pager.setCurrentItem(currentPage + 1);
				break;
			case R.id.btnCollect:
				if (isLoggedIn()) {
					// Before the guide loads, movieGuide is null and neither branch runs. The
					// button is toggled at once, before the request completes.
					if (movieGuide != null && "0".equals(movieGuide.getTaken())) {
						collectButton.setSelected(true);
						takeMovieGuide();
						// The event includes movieId.
						TCAgent.onEvent(context, "31553",movieId);
					} else if (movieGuide != null && "1".equals(movieGuide.getTaken())) {
						collectButton.setSelected(false);
						removeMovieGuide();
						// The cancel toast is shown at once, without waiting for the remove reply.
						ToastUtil.showLongToast(context, getString(R.string.movie_guide_has_cancelled_collected));
					}
				} else {
					goToLogin();
				}
				break;
			case R.id.play_or_stop_music_button:
				if (musicController == null) {
					break;
				}
				// Toggles between pause and play based on the controller's current state.
				if (musicController.isPlaying()) {
					musicController.pause();
				} else {
					musicController.play();
				}
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Updates the layout first, then records the position for the arrow's next-page tap.
		updatePageState(position);
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private class MovieGuideViePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Count follows pageViews, which is empty until bindMovieGuide fills it.
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the stored view from the container; it stays in pageViews and is added
			// again when the page comes back.
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the stored view itself as the page key, which isViewFromObject checks by
			// identity.
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only when the key is the same view object that instantiateItem returned.
			return view == object;
		}
	}
}
