/*
 * Shows an actor's profile page. onCreate reads the city id, actor id and name from the intent
 * that start builds, then sets up the views and requests the actor details; the response callback
 * fills the header, the biography, the recent-film pager and the major-film gallery. Scrolling
 * fades the top bar in through applyHeaderAlpha, and a load error makes it fully opaque. A like
 * tap first checks login, then flips the icon and the liked flag at once and sends a like request,
 * whose success adjusts the shared likeCount.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.CustomScrrollView;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.business.view.TitleBarGallery;
import com.tencent.movieticket.film.adapter.ActorMajorFilmsAdapter;
import com.tencent.movieticket.film.adapter.ActorRecentlyFilmAdapter;
import com.tencent.movieticket.film.model.ActorsDetails;
import com.tencent.movieticket.film.network.actors.ActorsDetailsParam;
import com.tencent.movieticket.film.network.actors.ActorsDetailsRequest;
import com.tencent.movieticket.film.network.actors.ActorsDetailsResponse;
import com.tencent.movieticket.film.network.actors.ActorsLikeParam;
import com.tencent.movieticket.film.network.actors.ActorsLikeRequest;
import com.tencent.movieticket.film.network.actors.ActorsLikeResponse;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.ColorUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks for all of its own buttons and, as the ILoginVerify callback, completes a like
 * once a login is verified.
 */
public class FilmActorDetailActivity extends BaseActivity implements View.OnClickListener, ILoginVerify {

	private String actorName;
	private String actorId;
	private String cityId;
	private ActorsDetails actorDetails;
	private NetLoadingView loadingView;

	private View topBarView;
	private TextView titleView;
	private ImageButton backButton;
	private ImageButton shareButton;

	private CustomScrrollView scrollView;
	private LinearLayout scrollContent;
	private RelativeLayout headerLayout;
	private ImageView backgroundImage;
	private EnhancedImageView headImage;
	private TextView nameChsView;
	private TextView nameEngView;
	private LinearLayout likeLayout;
	private ImageView likeIcon;
	private TextView likeTextView;
	private TextView likeCountView;
	/**
	 * Local like state: bindActorDetails sets it from the server, toggleLike flips it, and
	 * requestLike adjusts likeCount after a successful reply.
	 */
	private boolean liked = false;
	private int likeCount;

	private RelativeLayout biographyLayout;
	private TextView infoView;
	private TextView biographyView;
	private ImageView expandIcon;

	/**
	 * Built once from the poster_large drawable and passed to every head image load.
	 */
	private DisplayImageOptions imageOptions = ImageLoaderConfiger.getInstance()
			.getOptions(R.drawable.poster_large);

	private LinearLayout recentFilmsContainer;
	/**
	 * Holds one dot per recent film and is rebuilt by createDots; selectDot requires it to be
	 * non-null and non-empty.
	 */
	private ImageView[] dotViews;
	private LinearLayout dotContainer;
	private ViewPager recentFilmPager;
	private ActorRecentlyFilmAdapter recentFilmAdapter;

	private LinearLayout majorFilmsContainer;
	private TitleBarGallery majorFilmGallery;
	private ActorMajorFilmsAdapter majorFilmsAdapter;
	private TextView majorFilmsCount;

	private LinearLayout recentFilmsSection;
	private TitleBarGallery recentFilmsGallery;
	private TextView recentFilmsCountView;

	/**
	 * Fades the top bar and title to the given alpha, 0 to 1, and tints both buttons with a mix,
	 * weighted by alpha, of the int -1 (opaque white as an ARGB colour) and a translucent black.
	 * Above 0.5 the buttons swap from the b_ icon set to the a_ set.
	 */
	private void applyHeaderAlpha(float alpha) {
		topBarView.setAlpha(alpha);
		titleView.setAlpha(alpha);
		backButton.setColorFilter(ColorUtils.blendColors(-1,
				getResources().getColor(R.color.color_99000000), alpha));
		shareButton.setColorFilter(ColorUtils.blendColors(-1,
				getResources().getColor(R.color.color_99000000), alpha));
		if (alpha > 0.5f) {
			backButton.setImageResource(R.drawable.a_arrow_left_normal);
			shareButton.setImageResource(R.drawable.a_share_nornal);
		} else {
			backButton.setImageResource(R.drawable.b_arrow_left_normal);
			shareButton.setImageResource(R.drawable.b_share_nornal);
		}
	}

	/**
	 * The three extra keys must match the keys that onCreate reads back.
	 */
	public static void start(Activity activity, String cityId, String actorId, String actorName) {
		Intent intent = new Intent(activity, FilmActorDetailActivity.class);
		intent.putExtra("key_city_id", cityId);
		intent.putExtra("key_actor_id", actorId);
		intent.putExtra("key_actor_name", actorName);
		AnimaUtils.startActivityWithAnim(activity, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		// If readIntentExtras called finish, the layout and the requests are skipped.
		if (isFinishing()) return;
		setContentView(R.layout.activity_actor_detail);
		// The extras are read before initViews because initViews puts actorName into the title
		// view.
		actorName = getIntent().getStringExtra("key_actor_name");
		actorId = getIntent().getStringExtra("key_actor_id");
		cityId = getIntent().getStringExtra("key_city_id");
		initViews();
		bindListeners();
		loadData();
	}

	/**
	 * Does nothing for a null gallery; otherwise it hides the right-hand text and makes the title
	 * 14 and bold.
	 */
	private void initGallery(TitleBarGallery gallery) {
		if (gallery == null) {
			return;
		}
		gallery.hideRightText();
		gallery.getTitleView().setTextSize(14f);
		gallery.getTitleView().getPaint().setFakeBoldText(true);
	}

	private void readIntentExtras() {
		try {
			getIntent().getStringExtra("key_actor_name");
			getIntent().getStringExtra("key_actor_id");
			getIntent().getStringExtra("key_city_id");
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		loadingView = new NetLoadingView(this, R.id.loading);
		// Tapping the empty or error state reruns the whole load.
		loadingView.setEmptyClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				loadData();
			}
		});

		topBarView = findViewById(R.id.top_bar);
		// The bar starts fully transparent; scrolling raises it through applyHeaderAlpha.
		topBarView.setAlpha(0f);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(actorName);
		titleView.setAlpha(0f);

		backButton = (ImageButton) findViewById(R.id.back_button);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		// These b_ icons match the alpha 0 branch of applyHeaderAlpha, so the first scroll brings
		// no visible jump.
		backButton.setImageResource(R.drawable.b_arrow_left_normal);
		shareButton.setImageResource(R.drawable.b_share_nornal);

		scrollView = (CustomScrrollView) findViewById(R.id.scrollView);
		scrollContent = (LinearLayout) findViewById(R.id.scrollContent);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
		headImage = (EnhancedImageView) findViewById(R.id.headImage);
		headImage.setRoundAngle(4);
		nameChsView = (TextView) findViewById(R.id.nameChs);
		nameEngView = (TextView) findViewById(R.id.nameEng);
		likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
		likeIcon = (ImageView) findViewById(R.id.likeIcon);
		likeTextView = (TextView) findViewById(R.id.likeTextView);
		likeCountView = (TextView) findViewById(R.id.likeCountView);

		biographyLayout = (RelativeLayout) findViewById(R.id.biographyLayout);
		infoView = (TextView) findViewById(R.id.info);
		biographyView = (TextView) findViewById(R.id.biography);
		expandIcon = (ImageView) findViewById(R.id.expandIcon);

		recentFilmsContainer = (LinearLayout) findViewById(R.id.recentFilmsLayout);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
		recentFilmPager = (ViewPager) findViewById(R.id.pager);
		recentFilmAdapter = new ActorRecentlyFilmAdapter(getApplicationContext());
		recentFilmPager.setAdapter(recentFilmAdapter);
		addPagerListener();

		majorFilmsContainer = (LinearLayout) findViewById(R.id.majorFilmsLayout);
		majorFilmGallery = (TitleBarGallery) findViewById(R.id.majorFilmsGallery);
		initGallery(majorFilmGallery);
		majorFilmGallery.setTitles(getString(R.string.txt_actor_major_films), "");
		majorFilmsCount = (TextView) findViewById(R.id.majorFilmsCount);

		recentFilmsSection = (LinearLayout) findViewById(R.id.recentFilmsSection);
		recentFilmsGallery = (TitleBarGallery) findViewById(R.id.recentFilmsGallery);
		initGallery(recentFilmsGallery);
		recentFilmsGallery.setTitles(getString(R.string.txt_actor_recent_films), "");
		recentFilmsCountView = (TextView) findViewById(R.id.recentFilmsCount);
	}

	private void bindListeners() {
		likeLayout.setOnClickListener(this);
		likeIcon.setOnClickListener(this);
		likeTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		likeTextView.setOnClickListener(this);

		scrollView.setScrollViewListener(new CustomScrrollView.ScrollViewListener() {
			// The value -1 marks that the range is not yet computed. It is worked out on the first
			// scroll event, when the views have been laid out and their heights are known.
			int offsetRange = -1;

			@Override
			public void onScrollStateChanged(int state) {

			}

			@Override
			public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
				if (offsetRange == -1) {
					// The fade completes after a third of the scrollable distance; for example,
					// content 3000 px in a 1200 px view gives a range of 600, so scrollY 300
					// yields alpha 0.5.
					offsetRange = (scrollContent.getHeight() - scrollView.getHeight()) / 3;
				}
				float offsetRefer = ((float) scrollY) / offsetRange;
				// Clamps the ratio to 0 to 1, so overscroll and scrolling past the range keep the
				// header fully hidden or fully shown.
				if (offsetRefer < 0) {
					offsetRefer = 0;
				} else if (offsetRefer > 1) {
					offsetRefer = 1;
				}
				applyHeaderAlpha(offsetRefer);
			}
		});

		biographyLayout.setOnClickListener(this);

		recentFilmPager.addOnPageChangeListener(pageChangeListener);

		majorFilmsCount.setOnClickListener(this);
	}

	/**
	 * Runs both on first load and on each retry from the loading view.
	 */
	private void loadData() {
		showLoading();
		requestActorDetails();
	}

	public void showLoading() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	public void hideLoading() {
		// Hides only when some state is shown.
		if (loadingView != null && loadingView.isAnyShown()) {
			loadingView.hideAll();
		}
	}

	private void showLoadError() {
		if (loadingView != null) {
			loadingView.showErrorWithoutMessage();
			// Makes the top bar and its back and share buttons fully visible over the error view.
			applyHeaderAlpha(1f);
		}
	}

	/**
	 * Updates the icon and the flag before the server replies; the request carries -1 to unlike
	 * and +1 to like.
	 */
	private void toggleLike() {
		if (liked) {
			likeIcon.setImageResource(R.drawable.b_like_normal);
			liked = false;
			requestLike(-1);
		} else {
			likeIcon.setImageResource(R.drawable.b_like_highlight);
			liked = true;
			requestLike(1);
		}
	}

	/**
	 * Does nothing until the details have loaded, because every share field comes from
	 * actorDetails.
	 */
	private void shareActor() {
		if (actorDetails != null) {
			final ShareDialogEx shareDialog = new ShareDialogEx(FilmActorDetailActivity.this);
			shareDialog.showPlain(FilmActorDetailActivity.this, new BaseShareListener(FilmActorDetailActivity.this) {
				@Override
				protected void onBeforeShare(ShareEntry shareEntry, ShareDestination destination) {
					// Falls back to the English name when the Chinese name is empty.
					String actorName = actorDetails.getActorNameChs();
					if (TextUtils.isEmpty(actorName)) {
						actorName = actorDetails.getActorNameEng();
					}
					String bio = actorDetails.getBiography();
					String targetUrl;
					// Each destination gets its own summary, description and title layout; all
					// four use the actor id as the target URL.
					switch(destination) {
						case SHARE_DEST_WEIXIN:// 微信
							targetUrl = "" + actorDetails.getId();
							shareEntry.setSummary(actorName).setImageTitle(bio).setDescription(bio).setTargetUrl(targetUrl);
							break;
						case SHARE_DEST_FRIEND_GROUP:
							String title = actorName + " | " + bio;
							// The combined name and biography text is cut to its first 80
							// characters.
							if (title.length() > 80) {
								title = title.substring(0, 80);
							}
							targetUrl = "" + actorDetails.getId();
							shareEntry.setSummary(actorName).setImageTitle("")
									.setDescription(title).setTargetUrl(targetUrl);
							break;
						case SHARE_DEST_QZONE:
							targetUrl = "" + actorDetails.getId();
							shareEntry.setSummary(actorName).setImageTitle("")
									.setDescription(bio).setTargetUrl(targetUrl);
							break;
						case SHARE_DEST_SINA:
							targetUrl = "" + actorDetails.getId();
							// A null biography becomes empty. If the trimmed biography is longer
							// than 50 characters, its first 50 are kept; otherwise the untrimmed
							// biography is used as is. A 120-character biography therefore gives
							// "name#" plus 50 characters plus "...".
							String biotext = bio == null ? "" : bio.trim().length() > 50 ? bio.trim().substring(0, 50) : bio;
							biotext = actorName + "#" + biotext + "...";
							shareEntry.setSummary("").setDescription(biotext).setTargetUrl(targetUrl);
							break;
					}
					// The head image becomes the share image only when its URL is present.
					String url = actorDetails.getHeadImage();
					if (!TextUtils.isEmpty(url)) {
						shareEntry.setDefaultImageUrl(url);
					}
				}

				@Override
				public void onShareSuccess(ShareEntry shareEntry) {
					super.onShareSuccess(shareEntry);
					// Closes the dialog only after a successful share.
					shareDialog.dismiss();
				}
		});
		}
	}

	// =============================================
	//
	// HTTP Request
	//
	// =============================================

	private void requestActorDetails() {
		// Without both ids no request is sent, and the loading view stays in its loading state.
		if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(actorId)) {
			return;
		}
		ActorsDetailsParam param = ActorsDetailsParam.create(actorId, cityId, 1);
		RequestManager.getInstance().submitRequest(new ActorsDetailsRequest(param,
				new IRequestListener<ActorsDetailsResponse>() {
					@Override
					public void onResult(ActorsDetailsResponse response) {
						// The loading view is hidden before the response is checked; the error
						// branches then show the error state again.
						hideLoading();
						if (response != null && response.isSuccess()) {
							if (response.getDetails() != null) {
								// The recent pager and the major gallery are both fed from the
								// same movie list; the recent pager filters it by date, and the
								// gallery shows all of it.
								bindActorDetails(response.getDetails());
								bindRecentFilms(response.getDetails().getMovieInfo());
								bindMajorFilms(response.getDetails().getMovieInfo());
							} else {
								showLoadError();
							}
						} else {
							showLoadError();
						}
					}
				}));
	}

	/**
	 * Stores the details for sharing and fills the header, the info line, the biography and the
	 * like state.
	 */
	private void bindActorDetails(ActorsDetails details) {
		actorDetails = details;
		String nameChs = details.getActorNameChs();
		String nameEng = details.getActorNameEng();
		String headImg = details.getHeadImage();
		int likeStatus = details.getIs_like();
		likeCount = details.getLikeCount();
		String work = details.getWork();

		String gender = details.getGender();
		String birthday = details.getBirthday();
		String address = details.getAddress();
		String bio = details.getBiography();

		// Empty names leave the current text, so the title keeps the name passed in the intent.
		if (!TextUtils.isEmpty(nameChs)) {
			nameChsView.setText(nameChs);
			titleView.setText(nameChs);
		}
		if (!TextUtils.isEmpty(nameEng)) {
			nameEngView.setText(nameEng);
		}

		if (!TextUtils.isEmpty(headImg)) {
			loadHeadImage(headImg);
		}

		StringBuilder baseInfoBuilder = new StringBuilder();
		// The info line is built only when gender, birthday, address and work are all present;
		// otherwise it stays empty and infoView is left unchanged.
		if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(address)
				&& !TextUtils.isEmpty(work)) {
			baseInfoBuilder.append(gender).append("/").append(birthday).append("/").append(address).append(work);
		}
		String info = baseInfoBuilder.toString();
		if (!TextUtils.isEmpty(info)) {
			infoView.setText(info);
		}
		if (!TextUtils.isEmpty(bio)) {
			biographyView.setText(bio);
			biographyView.setVisibility(View.VISIBLE);
		} else {
			biographyView.setVisibility(View.GONE);
		}

		// Show the expand icon only when the biography fills at least three lines
		biographyView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (biographyView.getLineCount() < 3) {
					expandIcon.setVisibility(View.INVISIBLE);
				} else {
					expandIcon.setVisibility(View.VISIBLE);
				}
			}
		}, 50);

		// The whole section is removed only when both the biography and the info line are empty.
		if (TextUtils.isEmpty(bio) && TextUtils.isEmpty(info)) {
			biographyLayout.setVisibility(View.GONE);
		}

		updateLikeCount(likeCount);
		// A status of 0 means not liked; any other value counts as liked.
		if (likeStatus == 0) {
			liked = false;
			likeIcon.setImageResource(R.drawable.b_like_normal);
		} else {
			liked = true;
			likeIcon.setImageResource(R.drawable.b_like_highlight);
		}
	}

	/**
	 * Shows the count only when it is positive; zero or a negative count hides the view.
	 */
	private void updateLikeCount(int likeCount) {
		if (likeCount > 0) {
			likeCountView.setVisibility(View.VISIBLE);
			likeCountView.setText(getString(R.string.riv_f_likes, likeCount));
		} else {
			likeCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the list, keeps only films that pass isRecentFilm, and shows the pager section only
	 * if at least one film remains. Dots and the page listener are set up only for two or more
	 * films.
	 */
	private void bindRecentFilms(List<ActorsDetails.MovieInfoBean> movies) {
		List<ActorsDetails.MovieInfoBean> tempArray = new ArrayList<ActorsDetails.MovieInfoBean>();
		ActorsDetails.MovieInfoBean movie;
		if (movies != null && movies.size() > 0) {
			// Clears the pager's old page views before the adapter gets new data.
			recentFilmPager.removeAllViews();
			for (int i = 0; i < movies.size(); i++) {
				tempArray.add(movies.get(i));
			}

			List<ActorsDetails.MovieInfoBean> decoratedMovies = new ArrayList<ActorsDetails.MovieInfoBean>();
			for (int i = 0; i < tempArray.size(); i++) {
				movie = tempArray.get(i);
				if (isRecentFilm(movie)) {
					decoratedMovies.add(movie);
				}
			}

			if (decoratedMovies.size() > 0) {
				recentFilmsContainer.setVisibility(View.VISIBLE);
				recentFilmAdapter.setMovies(decoratedMovies);
				recentFilmAdapter.notifyDataSetChanged();

				// With a single film no dots are created, and the page listener is detached so
				// that selectDot never runs.
				if (decoratedMovies.size() > 1) {
					addPagerListener();
					createDots(decoratedMovies.size());
					selectDot(0);
				} else {
					removePagerListener();
				}
			} else {
				recentFilmsContainer.setVisibility(View.GONE);
			}
		} else {
			recentFilmsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * A film is recent when its first-show date, parsed as yyyy-MM-dd at midnight in the default
	 * time zone, is not in the future and lies less than 90 days (7,776,000 seconds) in the past.
	 * Text after the date is ignored by parse, but strings shorter than 10 characters are rejected
	 * first.
	 */
	private boolean isRecentFilm(ActorsDetails.MovieInfoBean movie) {
		if (movie == null) {
			return false;
		}
		String firstShow = movie.getFirstShow();
		if (TextUtils.isEmpty(firstShow) || firstShow.length() < 10) {
			return false;
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(firstShow);
			long firstShowTime = date.getTime();
			long now = System.currentTimeMillis();
			if (firstShowTime <= now) {
				long deltaSec = (now - firstShowTime) / 1000;
				if (deltaSec < 90 * 3600 * 24) {
					return true;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows every film in the gallery. A click maps the holder's adapter position back into the
	 * same list to open that film's detail page, skipping films that have no id.
	 */
	private void bindMajorFilms(final List<ActorsDetails.MovieInfoBean> movies) {
		if (movies != null && movies.size() > 0) {
			majorFilmsContainer.setVisibility(View.VISIBLE);
			majorFilmsAdapter = new ActorMajorFilmsAdapter(this, movies, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The adapter is expected to store its view holder as the clicked view's tag;
					// a null tag ignores the click.
					ActorMajorFilmsAdapter.ActorMajorFilmsViewHolder holder = (ActorMajorFilmsAdapter.ActorMajorFilmsViewHolder) v.getTag();
					if (holder != null) {
						int position = holder.getAdapterPosition();
						String id = movies.get(position).getMovieId();
						if (!TextUtils.isEmpty(id)) {
							FilmDetailActivity.start(activity, id);
						}
					}
				}
			});
			majorFilmGallery.setAdapter(majorFilmsAdapter);
			// The count label shows the total number of films and opens the full list when tapped.
			majorFilmsCount.setText(getString(R.string.txt_whole_moive_list, movies.size()));
		} else {
			majorFilmsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a like (+1) or unlike (-1). The local count moves by delta only when the reply is
	 * successful and reports getLiked true; otherwise the count stays as it was, and the icon
	 * keeps its new state.
	 */
	private void requestLike(final int delta) {
		ActorsLikeParam param = ActorsLikeParam.create(delta, actorId);
		RequestManager.getInstance().submitRequest(new ActorsLikeRequest(param,
				new IRequestListener<ActorsLikeResponse>() {
					@Override
					public void onResult(ActorsLikeResponse response) {
						if (response != null && response.isSuccess() && response.getLiked()) {
							likeCount += delta;
							updateLikeCount(likeCount);
						}
					}
				}));
	}

	/**
	 * After the head image loads, a scaled and blurred copy, made from the head view's width and
	 * the factor 0.5, becomes the header background. Failures leave the background unchanged.
	 */
	private void loadHeadImage(String url) {
		ImageLoader.getInstance().displayImage(url, headImage, imageOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				Bitmap handledBitmap = BitmapTools.scaleAndBlurBitmap(FilmActorDetailActivity.this,
						bitmap, view.getWidth(), 0.5f);
				if (handledBitmap != null && backgroundImage != null) {
					backgroundImage.setImageBitmap(handledBitmap);
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}

	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLogin();
	}

	private void goToLogin() {
		LoginAndRegisterActivity.start(this);
	}

	/**
	 * A verified login completes the like that triggered it; a failed verification does nothing.
	 */
	@Override
	public void onVerified(boolean verified, WYUserInfo info) {
		if (verified) {
			toggleLike();
		}
	}

	@Override
	public void onCancel() {
	}

	// =============================================
	//
	// Dot
	//
	// =============================================

	private void createDots(int count) {
		// Clears any old dots, so calling this again for a new list leaves no stale indicators.
		dotContainer.removeAllViews();
		dotViews = new ImageView[count];

		for (int position = 0; position < count; position++) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_recently_film_dot, null);
			dotViews[position] = (ImageView) itemView.findViewById(R.id.dot);
			dotViews[position].setBackgroundResource(R.drawable.a_sliding_point_normal);
			dotContainer.addView(itemView);
		}
	}

	/**
	 * Resets every dot to normal, then highlights one. A position past the end wraps by modulo;
	 * for example, 5 dots and position 7 select dot 2.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < dotViews.length; ++i) {
			dotViews[i].setBackgroundResource(R.drawable.a_sliding_point_normal);
		}

		if (position >= dotViews.length) {
			position %= dotViews.length;
		}

		dotViews[position].setBackgroundResource(R.drawable.a_sliding_point_select);
	}

	/**
	 * Moves the dot highlight only when the adapter holds at least two films, the same condition
	 * under which createDots runs.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (recentFilmAdapter != null && recentFilmAdapter.getCount() >= 2) {
				selectDot(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public void addPagerListener() {
		if (recentFilmPager != null) {
			recentFilmPager.addOnPageChangeListener(pageChangeListener);
		}
	}

	public void removePagerListener() {
		if (recentFilmPager != null) {
			recentFilmPager.removeOnPageChangeListener(pageChangeListener);
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the page listener so the pager no longer calls back into this activity.
		removePagerListener();
		super.onDestroy();
	}

	/**
	 * The selected state of biographyLayout decides the mode: selected expands the text to 100
	 * lines with the pack-down icon, and unselected collapses it to 3 lines with the pack-up icon.
	 */
	Runnable expandRunnable = new Runnable() {
		@Override
		public void run() {
			boolean expand = biographyLayout.isSelected();
			if (expand) {
				biographyView.setMaxLines(100);
				expandIcon.setImageResource(R.drawable.b_pack_down_nornal);
			} else {
				biographyView.setMaxLines(3);
				expandIcon.setImageResource(R.drawable.b_pack_up_nornal);
			}
			// Drops any further pending copy of itself so that a single toggle applies only once.
			biographyLayout.removeCallbacks(expandRunnable);
		}
	};

	@Override
	public void onBackPressed() {
		// Finishes directly, without calling the superclass handler.
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.biographyLayout:
				if (biographyLayout != null && expandRunnable != null) {
					// Flips the expanded state, cancels any pending toggle, and applies the new
					// state after 10 ms, so quick double taps settle on the final state.
					biographyLayout.setSelected(!biographyLayout.isSelected());
					biographyLayout.removeCallbacks(expandRunnable);
					biographyLayout.postDelayed(expandRunnable, 10);
				}
				break;
			case R.id.share_button:
				shareActor();
				break;
			case R.id.back_button:
				finish();
				break;
			case R.id.likeIcon:
			case R.id.likeLayout:
			case R.id.likeTextView:
				// A logged-out user goes to the login screen; the like is then completed by
				// onVerified.
				if (isLoggedIn()) {
					toggleLike();
				} else {
					goToLogin();
				}
				break;
			case R.id.majorFilmsCount:
				// Opens the full film list only when the actor name, the city id and the actor id
				// are all present.
				if (!TextUtils.isEmpty(actorName) &&
						!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(actorId)) {
					ActorMoviesListActivity.start(this, cityId, actorId, actorName);
				}
				break;
		}
	}
}
