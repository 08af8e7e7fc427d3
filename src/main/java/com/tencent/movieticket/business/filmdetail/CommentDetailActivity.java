/*
 * Shows one film comment in a detail screen with its paged replies, and lets the user reply to it,
 * like it and share it. start packs the comment, film, source item position and height into the
 * intent; onCreate checks the extras, builds the views in initViews and fills them in bindData,
 * which asks for the first reply page and runs the entry animation. When a position is given, the
 * screen grows out of the list item; replies that arrive meanwhile wait in pendingReplies until
 * the expansion ends, and the bottom bar waits until stepCount reaches two. Replying, liking and
 * some reply loads set resultCode to 200, which onBackPressed returns with the updated comment.
 */
package com.tencent.movieticket.business.filmdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.filmdetail.biz.BizCommentObserverable;
import com.tencent.movieticket.business.filmdetail.biz.BizMyFilmDataObservable;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentReplyListParam;
import com.tencent.movieticket.film.network.comment.CommentReplyListRequest;
import com.tencent.movieticket.film.network.comment.CommentReplyListResponse;
import com.tencent.movieticket.film.network.comment.CommentReplyParam;
import com.tencent.movieticket.film.network.comment.CommentReplyRequest;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ExpandCollapseHelper;
import com.tencent.movieticket.view.anim.AnimController;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the reply adapter's item callback so the adapter can be given this activity as its
 * listener.
 */
public class CommentDetailActivity extends BaseActivity implements
		CommentReplyAdapter.OnItemViewClickListener {
	/**
	 * Height in pixels of the list item the screen expands from, read from the "Heigth" extra; 0
	 * when absent.
	 */
	private int itemHeight;
	/**
	 * On-screen x and y of the source item; null means the screen opens without the grow-from-item
	 * animation.
	 */
	private int[] location;
	private RelativeLayout contentLayout;
	private View titleBar;
	private View listContainer;
	private TextView sendButton;
	/**
	 * Reply page that came back while the entry animation was still running, appended by
	 * showReplyList.
	 */
	private List<Comment> pendingReplies;
	private View animatedView;
	private Animation expandAnimation;
	private Animation fadeInAnimation;
	private Animation listShowAnimation;
	private View backButton;
	private TextView filmNameView;
	private View shareButton;
	private Film film;
	private Comment comment;
	private FilmDetailCommentItemView commentItemView;
	private EditText replyInput;
	private ListView replyListView;
	private CommentReplyAdapter replyAdapter;
	private RelativeLayout bottomLayout;
	/**
	 * Sent back by onBackPressed: stays 0 unless a reply, a like or a reply load changed the
	 * comment, then 200.
	 */
	private int resultCode = 0;

	/**
	 * True while replies must be held back because the list is not visible yet; cleared by
	 * showReplyList or by bindData when there is no entry animation.
	 */
	private boolean repliesPending = true;
	/**
	 * Counts finished steps before the bottom bar may show: the title bar animation (or the
	 * no-location start, which sets it to 1) and a reply load whose comment id is empty;
	 * showBottomBar needs at least 2.
	 */
	private int stepCount = 0;
	private ShareDialogEx shareDialog;
	private ShareListener shareListener;
	private View footerBar;

	/**
	 * Next page to request; starts at 1 and grows by one after each successful load.
	 */
	private int replyPage = 1;
	private int replyTotalCount;
	/**
	 * Guards loadReplies so scrolling cannot start a second request while one is running.
	 */
	private boolean loadingReplies = false;
	private View loadMoreView;

	/**
	 * location and height describe the tapped item on screen; a non-null location picks the
	 * transition that starts from that item, and setupEnterAnimation later reads the same extras.
	 */
	public static void start(Activity activity, Film film, Comment comment,
			int[] location, int height, int requestCode) {
		Intent intent = new Intent(activity, CommentDetailActivity.class);
		intent.putExtra("Comment", comment);
		intent.putExtra(Film.KEY, film);
		intent.putExtra("Location", location);
		intent.putExtra("Heigth", height);
		if (location != null) {
			AnimaUtils.startForResultFromItem(activity, intent, requestCode);
		} else {
			AnimaUtils.startForResultDefault(activity, intent, requestCode);
		}
	}

	/**
	 * Sends the reply and, on success, adds a locally built copy to the list instead of reloading
	 * the page.
	 */
	private void postReply(final String msg) {
		CommentReplyParam param = new CommentReplyParam();
		param.commentId(comment.id);
		param.content(msg);
		showProgressDialog();
		RequestManager.getInstance().submitRequest(
				new CommentReplyRequest(param, new IRequestListener<BaseResponse>() {

					@Override
					public void onResult(BaseResponse result) {
						// The callback can arrive after the activity has started finishing, so
						// nothing is touched then.
						if (!isFinishing()) {
							dismissProgressDialog();
							if (result != null && result.isSuccess()) {
								resultCode = 200;
								Comment replyComment = new Comment();
								Comment.CommentUserInfo userInfo = new Comment.CommentUserInfo();
								WYUserInfo wyUserInfo = LoginManager.getInstance()
										.getUserInfo();
								// If no user is logged in, the added reply carries no author, text
								// or time.
								if (wyUserInfo != null) {
									replyComment.uid = userInfo.uid = wyUserInfo
											.getUID();
									userInfo.nickName = wyUserInfo
											.getNickName();
									userInfo.photo = wyUserInfo.getPhoto();
									replyComment.content = msg;
									replyComment.setUserInfo(userInfo);
									replyComment.updated = System.currentTimeMillis();
								}
								// Rebuilds the adapter if it is missing so the new reply always
								// has a list to go into.
								if (replyAdapter == null) {
									replyAdapter = new CommentReplyAdapter(
											getApplicationContext());
									replyListView.setAdapter(replyAdapter);
								}
								replyAdapter.addItem(replyComment);
								// Keeps the header's reply count in step with the added row before
								// the comment is rebound and broadcast.
								CommentDetailActivity.this.comment.replyCount++;
								replyInput.setText("");
								notifyCommentChanged();
							} else {
								Toast.makeText(getBaseContext(),
										R.string.comment_reply_post_error,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}));
	}

	private void readIntentExtras() {
		// Reading every extra once makes the activity close if one of them cannot be deserialized.
		try {
			getIntent().getSerializableExtra("Comment");
			getIntent().getSerializableExtra(Film.KEY);
			getIntent().getSerializableExtra("Location");
		} catch (Exception e) {
			this.finish();
		}

	}

	/**
	 * Rebinds the header view, then updates the shared "my comment" state when the comment belongs
	 * to the same uid as the stored own comment, and finally tells comment observers about the
	 * change.
	 */
	private void notifyCommentChanged() {
		commentItemView.bindComment(comment);
		if (comment.uid.equals(BizMyFilmDataObservable.getInstance().getCommentScore().getMyComment().uid)) {
			BizMyFilmDataObservable.getInstance().getCommentScore().setComment(comment);
			BizMyFilmDataObservable.getInstance().notifyObservers();
		}
		BizCommentObserverable.getInstance().notifyObservers(comment);
	}

	/**
	 * Places contentLayout at the source item's position and height so the detail starts exactly
	 * over the tapped row; the expand animation's end listener, set in initViews, then calls
	 * startExpandAnimation.
	 */
	private void setupEnterAnimation() {
		location = (int[]) getIntent().getSerializableExtra("Location");
		itemHeight = getIntent().getIntExtra("Heigth", 0);
		if (location != null) {
			contentLayout.setX(location[0]);
			contentLayout.setY(location[1]);
			ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
			params.height = itemHeight;
			contentLayout.setLayoutParams(params);
			animatedView.startAnimation(expandAnimation);
		} else {
			showWithoutAnimation();
		}
	}

	/**
	 * Posting the work defers it to a later turn of the UI thread's queue, after the current
	 * animation callback returns.
	 */
	private void startExpandAnimation() {
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				// Grows the content from the item height; when it ends the reply list is shown and
				// any held replies are added.
				ExpandCollapseHelper.expand(contentLayout, itemHeight,
						0, location[1], new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								showReplyList();
							}
						});
				// The title bar animates in over 350 ms; its end shows the header controls and
				// counts one step toward the bottom bar.
				ExpandCollapseHelper.animateIn(titleBar, 350L,
						new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								backButton.setVisibility(View.VISIBLE);
								filmNameView.setVisibility(View.VISIBLE);
								footerBar.setVisibility(View.VISIBLE);
								backButton.startAnimation(fadeInAnimation);
								filmNameView.startAnimation(fadeInAnimation);
								footerBar.startAnimation(fadeInAnimation);
								stepCount++;
								updateShareButton();
								showBottomBar();
							}
						});
			}
		});
	}

	/**
	 * With stepCount at 1 or less nothing happens, so the bar appears only after both steps are
	 * done.
	 */
	private void showBottomBar() {
		if (stepCount >= 2) {
			bottomLayout.setVisibility(View.VISIBLE);
			Animation showAnima = AnimationUtils.loadAnimation(this,
					R.anim.item_show_animation);
			bottomLayout.setAnimation(showAnima);
			showAnima.start();
		}
	}

	/**
	 * Sharing is offered only for a film that is present and not from the new database.
	 */
	private void updateShareButton() {
		if (film != null && !film.isFromNewDb()) {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.startAnimation(fadeInAnimation);
		} else {
			shareButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the list visible and clears repliesPending, so later pages go straight into the
	 * adapter rather than into pendingReplies.
	 */
	private void showReplyList() {
		titleBar.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.VISIBLE);
		repliesPending = false;
		if (pendingReplies != null) {
			replyAdapter.appendItems(pendingReplies);
			replyAdapter.setOnItemViewClickListener(this);
			replyAdapter.notifyDataSetChanged();
		}
		listContainer.startAnimation(listShowAnimation);

	}

	/**
	 * Used when no item position was passed: everything appears at once, but the bottom bar still
	 * waits for the step count.
	 */
	private void showWithoutAnimation() {
		animatedView.setVisibility(View.VISIBLE);
		showReplyList();
		backButton.setVisibility(View.VISIBLE);
		filmNameView.setVisibility(View.VISIBLE);
		updateShareButton();
		footerBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The trimmed text is checked in order: empty, shorter than 5, longer than 120; for example "
	 * nice film " trims to 9 characters and is posted.
	 */
	private void submitReply() {
		String reply = replyInput.getText().toString().trim();
		if (!TextUtils.isEmpty(reply)) {
			if (reply.length() < 5) {
				Toast.makeText(this, R.string.reply_less_than_five_word,
						Toast.LENGTH_SHORT).show();
			} else if (reply.length() > 120) {
				Toast.makeText(this, R.string.reply_more_than_hundred_word,
						Toast.LENGTH_SHORT).show();
			} else {
				postReply(reply);
			}
		} else {
			Toast.makeText(this, R.string.empty_reply,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_detail_comment);
		readIntentExtras();
		// readIntentExtras may have finished the activity, and the views must not be set up then.
		if (isFinishing()) return;
		initViews();
		bindData();
	}

	/**
	 * Must run before bindData, which uses these views and relies on the expand listener set here.
	 */
	protected void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
		titleBar = findViewById(R.id.title_bar);
		listShowAnimation = AnimationUtils.loadAnimation(this,
				R.anim.comment_show_animation);
		listContainer = findViewById(R.id.listContainer);
		animatedView = findViewById(R.id.animatedView);
		expandAnimation = AnimationUtils.loadAnimation(this,
				R.anim.comment_detail_expand_animation);
		fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.comment_detail_fade_in_animation);
		filmNameView = (TextView) findViewById(R.id.film_name);
		footerBar = findViewById(R.id.footer_bar);
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		shareButton = findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog and its listener are built once on first tap and reused on later
				// taps.
				if (comment != null && film != null) {
					TCAgent.onEvent(CommentDetailActivity.this, "FILM_DETAIL_COMMENT_SHARE");
					if (shareDialog == null) {
						List<SharePlatForm> shareList = new ArrayList<>();
						shareList.add(new SharePlatForm(6));
						shareList.add(new SharePlatForm(7));
						shareDialog = new ShareDialogEx(CommentDetailActivity.this, shareList);
						shareListener = new BaseShareListener(CommentDetailActivity.this) {
							@Override
							public void onShareSuccess(ShareEntry entry) {
								super.onShareSuccess(entry);
								shareDialog.dismiss();
							}

							@Override
							protected void onBeforeShare(ShareEntry entry, ShareDestination shareDest) {
								// The summary depends on where the share goes: the friend group
								// gets the share_text line plus the comment text, Weixin gets
								// share_summary, and any other destination gets an empty summary.
								entry.setType(ShareType.SHARE_IMAGE_CONTENT);
								String shareSum = "";
								if (ShareDestination.SHARE_DEST_FRIEND_GROUP == shareDest) {
									shareSum = String.format(CommentDetailActivity.this.getResources().getString(R.string.share_text), comment.getUserInfo().nickName, film.name);
									shareSum += comment.content;
									TCAgent.onEvent(CommentDetailActivity.this, "3135");
								} else if (ShareDestination.SHARE_DEST_WEIXIN == shareDest) {
									shareSum = String.format(CommentDetailActivity.this.getResources().getString(R.string.share_summary), film.name, comment.getUserInfo().nickName);
									TCAgent.onEvent(CommentDetailActivity.this, "3134");
								}
								entry.setDescription(comment.content);
								entry.setSummary(shareSum);
								entry.setDefaultImageUrl(film.getPosterUrl());
								entry.setTargetUrl(comment.getShareUrl());
							}
						};
					}
					shareDialog.showPlain(CommentDetailActivity.this, shareListener);
				}
            }
		});
		commentItemView = new FilmDetailCommentItemView(this);
		commentItemView.setHighlight(false);
		replyInput = (EditText) findViewById(R.id.reply_editor);
		sendButton = (TextView) findViewById(R.id.post_reply);
		replyListView = (ListView) findViewById(R.id.reply_list);
		replyListView.addHeaderView(commentItemView);
		// The footer is taken out of its layout parent before it is added to the list, because a
		// view can have only one parent; the list adds it as a footer with AbsListView layout
		// params.
		loadMoreView = findViewById(R.id.load_more);
		loadMoreView.setVisibility(View.VISIBLE);
		if (loadMoreView.getParent() != null) {
			((RelativeLayout)loadMoreView.getParent()).removeView(loadMoreView);
		}

		commentItemView.setOnFavClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new like state is the opposite of the button's selected state; for example,
				// unselected with 10 likes sends favor 1 and shows 11.
				boolean fav = !v.isSelected();
				CommentFavorParam param = new CommentFavorParam();
				param.commentId(comment.id);
				param.favor(fav ? 1 : 0);
				// The request result is ignored; the count, flag and resultCode change at once
				// without waiting for the server.
				RequestManager.getInstance().submitRequest(
						new CommentFavorRequest(param,
								new IRequestListener<BaseResponse>() {
									@Override
									public void onResult(
											BaseResponse result) {
									}
								}));
				resultCode = 200;
				comment.setILike(fav);
				if (fav) {
					comment.favorCount++;
				} else {
					comment.favorCount--;
				}
				notifyCommentChanged();
				AnimController animController = new AnimController(CommentDetailActivity.this, contentLayout, ((ImageView)v), R.drawable.comment_love_icon);
				animController.startAnimation(fav);
			}
		});

		replyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the colours change here; text that is only spaces still looks sendable, but
				// submitReply rejects it.
				if (TextUtils.isEmpty(s.toString())) {
					sendButton.setTextColor(getResources().getColor(
									R.color.text_gray));
					sendButton.setBackgroundResource(R.drawable.post_reply_shape);
				} else {
					sendButton.setTextColor(getResources().getColor(
									R.color.white));
					sendButton.setBackgroundResource(R.drawable.post_reply_shape_rec);
				}

			}
		});
		commentItemView
				.setUserIconOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The icon's tag holds the comment author; star users get a popup, and
						// other users open their home page with the comment's channel id.
						Comment.CommentUserInfo user = (Comment.CommentUserInfo) v
								.getTag();
						if (user != null) {
							if (user.is_star()) {
								UserCommentPopWindow userPopWindow = new UserCommentPopWindow(
										CommentDetailActivity.this);
								userPopWindow
										.showUserInfo(v,
												user);
							} else {

								TCAgent.onEvent(CommentDetailActivity.this, "70001");
									MyHomePageForFriend
											.start(CommentDetailActivity.this,
											user.ucid,
											 user
													.uid,
											 user
													.photo,
											 user
													.is_star,
											 user
													.summary,comment.channelId );
								}
							}
					}
				});
		replyAdapter = new CommentReplyAdapter(getApplicationContext());
		replyAdapter.setOnItemViewClickListener(this);
		replyListView.setAdapter(replyAdapter);
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		loadMoreView.setLayoutParams(footerParams);
		replyListView.addFooterView(loadMoreView);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReply();
				TCAgent.onEvent(CommentDetailActivity.this, "3039");
			}
		});
		replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page when the last row is visible; more than 2 items means there
				// are rows besides the header comment and the load-more footer.
				if (!loadingReplies && totalItemCount > 2
						&& (firstVisibleItem + visibleItemCount) == totalItemCount) {
					// The footer is hidden and removed once every reply is loaded, which stops
					// further requests.
					if(loadMoreView.getVisibility() == View.VISIBLE){
						loadReplies();
					}
				}
			}
		});
		expandAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animatedView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startExpandAnimation();
			}
		});
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The comment and film come from the extras; the screen is filled only when both are present,
	 * and without a location the entry animation is skipped, so replies are not held back and one
	 * step is already counted.
	 */
	protected void bindData() {
		Serializable c = getIntent().getSerializableExtra("Comment");
		if (c instanceof Comment) {
			comment = (Comment) c;
		}
		Serializable f = getIntent().getSerializableExtra(Film.KEY);
		if (f instanceof Film) {
			film = (Film) f;
		}
		if (comment != null && f != null) {
			filmNameView.setText(film.name);
			commentItemView.bindComment(comment);
			location = (int[]) getIntent().getSerializableExtra(
					"Location");
			if (location == null) {
				repliesPending = false;
				stepCount = 1;
			}
			loadReplies();
			setupEnterAnimation();
		}
	}

	/**
	 * Requests page replyPage of the comment's replies; needs comment to be set.
	 */
	public void loadReplies() {
		if (!loadingReplies) {
			loadingReplies = true;
			final CommentReplyListParam params = new CommentReplyListParam();
			params.commentId(comment.id);
			params.page(replyPage);
			params.num(params.NUM);
			RequestManager.getInstance().submitRequest(new CommentReplyListRequest(params,
							new IRequestListener<CommentReplyListResponse>() {

								@Override
								public void onResult(CommentReplyListResponse result) {
									// Cleared before the result is checked, so a failed load can
									// be tried again on the next scroll.
									loadingReplies = false;
									if (result != null && result.isSuccess()
											&& result.getReplyList() != null ) {
										replyTotalCount = result.getReplyList().getTotalCount();
										// The footer goes away once the pages loaded so far cover
										// the total. For example, with NUM at 10 and a total of
										// 25, page 3 gives 25 <= 30, so nothing more is requested.
										if(replyTotalCount <= replyPage * params.NUM) {
											loadMoreView.setVisibility(View.GONE);
											replyListView.removeFooterView(loadMoreView);
										} else {
											loadMoreView.setVisibility(View.VISIBLE);
										}
										replyPage++;
										if(replyPage == 1 && replyAdapter != null){
											replyAdapter.clearItems();
										}
										// While the entry animation runs, the page is kept in
										// pendingReplies and replaces any page kept before it.
										if (!repliesPending) {
											replyAdapter.appendItems(result.getReplyList()
													.getReplies());
											replyAdapter.setOnItemViewClickListener(CommentDetailActivity.this);
											replyAdapter.notifyDataSetChanged();
										} else {
											pendingReplies = result.getReplyList()
													.getReplies();
										}
										// A reply list whose comment has an empty id counts one
										// step, marks the result as changed and may show the
										// bottom bar.
										if(TextUtils.isEmpty(result.getReplyList().getComment().id)) {
											stepCount++;
											resultCode = 200;
											showBottomBar();
										}
									} else {
										Toast.makeText(getBaseContext(),
												R.string.project_network_error, Toast.LENGTH_SHORT).show();
									}
								}
							}));
		}
	}

	/**
	 * Returns the comment with its changed counts and like state, so the caller can use resultCode
	 * to decide whether to refresh.
	 */
	@Override
	public void onBackPressed() {
		Intent backIntent = new Intent();
		backIntent.putExtra("Comment", comment);
		setResult(resultCode, backIntent);
		AnimaUtils.finishWithAnimation(this);
	}

	/**
	 * Reply item clicks are received here and do nothing.
	 */
	@Override
	public void onClick(View v) {

	}
}
