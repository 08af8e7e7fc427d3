/*
 * Shows one show comment with its replies, lets the user like it, reply to it and share it, and
 * returns the updated comment to the caller. When the caller passes the on-screen position and
 * height of the comment, the page grows out of that spot before the content appears; otherwise it
 * shows at once. Replies load page by page through loadReplies. A response that lands during the
 * entry animation is held in pendingReplies until showReplies adds it to the adapter. The counter
 * animationStep links the title reveal and the reply response: the bottom bar appears only after
 * both.
 */
package com.tencent.movieticket.show.comment;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.filmdetail.UserCommentPopWindow;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.show.net.comment.ShowAddReplyParam;
import com.tencent.movieticket.show.net.comment.ShowAddReplyRequest;
import com.tencent.movieticket.show.net.comment.ShowAddReplyResponse;
import com.tencent.movieticket.show.net.comment.ShowFavorParam;
import com.tencent.movieticket.show.net.comment.ShowFavorRequest;
import com.tencent.movieticket.show.net.comment.ShowReplyListParam;
import com.tencent.movieticket.show.net.comment.ShowReplyListRequest;
import com.tencent.movieticket.show.net.comment.ShowReplyListResponse;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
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

import java.util.ArrayList;
import java.util.List;

public class ShowCommentDetailActivity extends BaseActivity implements ShowCommentReplyAdapter.OnItemViewClickListener{
	/**
	 * Intent extra keys shared by start, initData, startEntryAnimation and onBackPressed;
	 * KEY_COMMENT is also the key under which the edited comment goes back to the caller.
	 */
	private static final String KEY_COMMENT = "KEY_COMMENT";
	private static final String KEY_SHOW_NAME = "KEY_SHOW_NAME";
	private static final String KEY_SHOW_IMAGE_URL = "KEY_SHOW_IMAGE_URL";
	private static final String Location = "Location";
	private static final String Heigth = "Heigth";
	
	private View backButton;
	private ShowDetailCommentItemView headerView;
	/**
	 * Packs the comment, show name, image URL, source location and height into the intent. A
	 * non-null location selects the no-animation launch, because this page runs its own expand
	 * animation from that spot; without a location the alternate transition is used.
	 */
	public static void start(Activity activity, String showName, String showImageUrl, ShowCommentsInfo data
			, int[] loaction, int height, int requestCode) {
		Intent intent = new Intent(activity, ShowCommentDetailActivity.class);
		intent.putExtra(KEY_COMMENT, data);
		intent.putExtra(KEY_SHOW_NAME, showName);
		intent.putExtra(KEY_SHOW_IMAGE_URL, showImageUrl);
		intent.putExtra(Location, loaction);
		intent.putExtra(Heigth, height);
		if (loaction != null) {
			AnimaUtils.startActivityForResultNoAnim(activity, intent, requestCode);
		} else {
			AnimaUtils.startActivityForResultWithAltAnim(activity, intent, requestCode);
		}
	}
	
	private ShowCommentsInfo comment;
	private String showName;
	private String showImageUrl;
	
	private EditText replyEditText;
	private TextView sendButton;
	
	private ListView listView;
	private ShowCommentReplyAdapter replyAdapter;
	private View footerView;
	
	private View contentView;
	
	private int totalCount;
	
	private ShareDialogEx shareDialog;
	private ShareListener shareListener;
	private View shareButton;
	/**
	 * Stays RESULT_CANCELED unless a like, a posted reply or a reply response carrying a comment
	 * sets it to 200; onBackPressed returns it.
	 */
	private int resultCode = Activity.RESULT_CANCELED;
	
	/**
	 * Screen x and y of the comment on the calling page; index 0 and 1 are read, so a non-null
	 * array needs at least two entries.
	 */
	private int[] location;
	 private RelativeLayout container;
	private View backgroundView;
	private Animation expandAnimation, fadeInAnimation,contentAnimation; // 展开动画
	 private int height;
	 
	 private View titleBar;
	 private TextView titleText;
	 private View footerBar;
	 /**
	  * While true, loaded replies are held in pendingReplies instead of going to the adapter, so
	  * rows don't appear before the expand animation ends.
	  */
	 private boolean initialLoad = true;
	 /**
	  * Counts finished preconditions for the bottom bar. It starts at 0, or 1 when there is no
	  * entry animation. The title reveal adds one and a reply response with a comment id adds one,
	  * so 2 is reached in either order.
	  */
	 private int animationStep = 0;
	 private RelativeLayout bottomBar;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_comment_detail_page);
		// initViews must run first: initData writes to titleText and headerView and starts
		// animations that initViews loads.
		initViews();
		initData();
	}

	protected void initViews() {
		container = (RelativeLayout) findViewById(R.id.container);
		titleBar = this.findViewById(R.id.title_bar);
		contentAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_edit_show);
		contentView = findViewById(R.id.comment_detail_layout);
		backgroundView = findViewById(R.id.background);
		expandAnimation = AnimationUtils.loadAnimation(this, R.anim.comment_open_anim);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.title_comment_open_anim);
		 titleText = (TextView) findViewById(R.id.activity_title);
		 footerBar = findViewById(R.id.footer_layout);
		 
		backButton = findViewById(R.id.header_left_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				onBackPressed();
			}
		});
		shareButton = findViewById(R.id.header_right_share_btn);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				if (comment != null) {
					TCAgent.onEvent(ShowCommentDetailActivity.this, "FILM_DETAIL_COMMENT_SHARE");
					// The dialog and its listener are built on the first tap and reused on later
					// taps.
					if (shareDialog == null) {
						List<SharePlatForm> platFormList = new ArrayList<SharePlatForm>();
						// The share dialog offers exactly these two platform entries.
						platFormList.add(new SharePlatForm(6));
						platFormList.add(new SharePlatForm(7));
						shareDialog = new ShareDialogEx(ShowCommentDetailActivity.this, platFormList);
						shareListener = new BaseShareListener(ShowCommentDetailActivity.this) {
							@Override
							public void onShareSuccess(ShareEntry entry) {
								super.onShareSuccess(entry);
								shareDialog.dismiss();
							}

							@Override
							protected void onBeforeShare(ShareEntry entry,
									ShareDestination targetId) {
								entry.setType(ShareType.SHARE_IMAGE_CONTENT);
								// Destinations other than the two handled below get an empty
								// summary; description, image and target URL are set for every
								// destination.
								String summary = "";
								if (ShareDestination.SHARE_DEST_FRIEND_GROUP == targetId) {
									summary = String.format(getResources().getString(R.string.show_comment_friends_share_title),
											comment.getUserInfo().nickName, showName) + comment.content;
									TCAgent.onEvent(ShowCommentDetailActivity.this, "3135");
								} else if (ShareDestination.SHARE_DEST_WEIXIN == targetId) {
									summary = String.format(getResources().getString(R.string.show_comment_wx_share_title),
											showName, comment.getUserInfo().nickName);
									TCAgent.onEvent(ShowCommentDetailActivity.this, "3134");
								}
								entry.setDescription(comment.content);
								entry.setSummary(summary);
								entry.setDefaultImageUrl(showImageUrl);
								entry.setTargetUrl(comment.getShareUrl());
							}
						};
					}
					shareDialog.showPlain(ShowCommentDetailActivity.this, shareListener);
				}
			}
		});
		headerView = new ShowDetailCommentItemView(this);
		headerView.setHighlighted(false);
		
		replyEditText = (EditText) this.findViewById(R.id.reply_edit_text);
		sendButton = (TextView) this.findViewById(R.id.send_button);
		
		listView = (ListView) this.findViewById(R.id.list_view);
		listView.addHeaderView(headerView);
		
		// footerView is inflated inside the page layout, so it is detached from its RelativeLayout
		// parent before being added as a list footer, because a view can belong to only one
		// parent.
		footerView = findViewById(R.id.list_footer);
        footerView.setVisibility(View.VISIBLE);
		if (null != footerView.getParent()) {
			((RelativeLayout) footerView.getParent()).removeView(footerView);
		}
		// Likes or unlikes the comment. The request's result is ignored and the local state
		// changes at once. Example: an unliked heart (isSelected false) gives selected = true and
		// favorType = false, and favorCount goes up by one.
		headerView.setOnFavClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				boolean selected = !v.isSelected();
				boolean favorType = selected ? false : true;
				ShowFavorParam param = new ShowFavorParam();
				param.setPath(comment.id);
				param.setFavorType(favorType);
				RequestManager.getInstance().submitRequest(new ShowFavorRequest(param, new IRequestListener<BaseResponse>() {	
					@Override
					public void onResult(BaseResponse response) {
						
					}
				}));
				// Marks the comment as changed so the caller gets the new like state and count.
				resultCode = 200;

				comment.setFavor(selected);
				if (selected) {
					comment.favorCount++;
				} else {
					comment.favorCount--;
				}
				headerView.bindData(comment, false);
				
				AnimController animController = 
						new AnimController(ShowCommentDetailActivity.this, container, (ImageView) v, R.drawable.yueping_dianzan2_img);
				animController.startAnimation(selected);
			}
		});
		
		replyEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only sets the look of the send button; submitInput does its own empty check.
				if (TextUtils.isEmpty(s.toString())) {
					sendButton.setTextColor(getResources().getColor(R.color.text_gray));
					sendButton.setBackgroundResource(R.drawable.send_comment_btn_selector);
				} else {
					sendButton.setTextColor(getResources().getColor(R.color.white));
					sendButton.setBackgroundResource(R.drawable.button_red);
				}
				
			}
		});
		
		headerView.setUserIconOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
		
		replyAdapter = new ShowCommentReplyAdapter(this);
		replyAdapter.setOnItemViewClickListener(this);
		listView.setAdapter(replyAdapter);
		
		// AbsListView.LayoutParams replace the RelativeLayout params the footer had, since a list
		// child must carry list layout params.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(params);	
		
		listView.addFooterView(footerView);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				submitInput();
				TCAgent.onEvent(ShowCommentDetailActivity.this, "3039");
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page when the last row is visible. totalItemCount counts the
				// header and footer, so a value above 2 means at least one reply row. The footer
				// is hidden once every reply is loaded, which stops further loads.
				if (!loading && totalItemCount > 2 && (firstVisibleItem + visibleItemCount == totalItemCount)
						&& footerView.getVisibility() == View.VISIBLE) {
					loadReplies();
				}
			}
		});
		
		expandAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The background becomes visible as the first entry animation starts; at its end
				// expandContainer grows the container.
				backgroundView.setVisibility(View.VISIBLE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				expandContainer();
			}
		});
		bottomBar = (RelativeLayout) findViewById(R.id.rl_my_footer);
	}

	private void submitInput() {
		// The trimmed text must be 5 to 120 characters. For example "abcd" gets the too-short
		// toast, and whitespace alone gets the empty toast.
		String content = replyEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			if (content.length() < 5) {
				Toast.makeText(this, R.string.film_detail_comment_too_short, Toast.LENGTH_SHORT).show();
			} else if (content.length() >120){
				Toast.makeText(this, R.string.film_detail_comment_input_too_long, Toast.LENGTH_SHORT).show();
			}
			else {
				submitReply(content);
			}
		} else {
			Toast.makeText(this, R.string.comment_null, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void submitReply(final String content) {
		ShowAddReplyParam param = new ShowAddReplyParam();
		param.commentId(comment.id);
		param.setContent(content);
		// The loading view is hidden in the callback, except when the page is already finishing.
		this.showLoading();
		RequestManager.getInstance().submitRequest(new ShowAddReplyRequest(param, new IRequestListener<ShowAddReplyResponse>() {

			@Override
			public void onResult(ShowAddReplyResponse response) {
				if (isFinishing()) {
					return;
				}
				ShowCommentDetailActivity.this.hideLoading();
				if (response != null && response.isSuccess()) {
					resultCode = 200;

					// The new reply is built locally from the logged-in user rather than read back
					// from the server. With no user info it stays blank.
					ShowCommentsInfo reply = new ShowCommentsInfo();
					WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
					ShowCommentsInfo.User user = new ShowCommentsInfo.User();
					if (userInfo != null) {
						user.nickName = userInfo.getNickName();
						user.photo = userInfo.getPhoto();
						
						reply.content = content;
						reply.setUser(user);
						reply.updated = System.currentTimeMillis();
					}
					
					// The adapter is created in initViews, so this branch only matters if that
					// field is cleared.
					if (replyAdapter == null) {
						replyAdapter = new ShowCommentReplyAdapter(getApplicationContext());
						listView.setAdapter(replyAdapter);
					}
					// prependReply does nothing while the adapter has no list yet, that is, before
					// any page of replies arrived; replyCount is still increased.
					replyAdapter.prependReply(reply);
					replyAdapter.notifyDataSetChanged();
					
					comment.replyCount++;
					// Clearing the text also fires afterTextChanged, which sets the send button
					// back to gray.
					replyEditText.setText("");
				} else {
					Toast.makeText(getBaseContext(), R.string.comment_send_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}

	protected void initData() {
		comment = (ShowCommentsInfo) this.getIntent().getSerializableExtra(KEY_COMMENT);
		showName = this.getIntent().getStringExtra(KEY_SHOW_NAME);
		showImageUrl = this.getIntent().getStringExtra(KEY_SHOW_IMAGE_URL);
		
		// With no comment in the intent, nothing loads and no entry animation runs.
		if (comment != null) {
			titleText.setText(showName);
			headerView.bindData(comment, false);
			 location = (int[]) getIntent().getSerializableExtra(Location);
            // No source location means no expand animation. Replies go straight to the adapter,
            // and the title-reveal step counts as already done.
            if(location == null){
             initialLoad = false;
             animationStep = 1;
            }
			loadReplies();
			startEntryAnimation();
		}
	}
	/**
	 * Holds the latest page that arrived during the entry animation; a later page replaces it
	 * rather than adding to it.
	 */
	private List<ShowCommentsInfo> pendingReplies;
	
	/**
	 * 1-based page to request next; increased after each successful response.
	 */
	private int page = 1;
	/**
	 * Guards against overlapping requests: the scroll listener fires often, and a second call
	 * returns at once while one request is in flight.
	 */
	private boolean loading = false;
	
	public void loadReplies() {
		if (loading) {
			return;
		}
		loading = true;
		final ShowReplyListParam param = new ShowReplyListParam();
		param.setPath(comment.id);
		param.setPage(page); 
		param.setNum(param.NUM);
		RequestManager.getInstance().submitRequest(new ShowReplyListRequest(param, new IRequestListener<ShowReplyListResponse>() {

			@Override
			public void onResult(ShowReplyListResponse response) {
				// Cleared before the response is checked, so a failed load does not block later
				// calls.
				loading = false;
				if (response != null && response.isSuccess() 
						&& response.data != null && response.data.replies != null) {
					totalCount = response.data.totalCount;
					
					// Example with a page size of 10 and totalCount 25: after page 1, 25 > 10 and
					// the footer stays; after page 2, 25 > 20; after page 3, 25 <= 30 and the
					// footer is removed, ending the paging.
					if (totalCount <= page * param.NUM) {
						footerView.setVisibility(View.GONE);
						listView.removeFooterView(footerView);
					} else {
						footerView.setVisibility(View.VISIBLE);
					}
					
					page++;
					if (page == 1 && replyAdapter != null) {
						replyAdapter.clear();
					}
					
					// initialLoad is true only until showReplies runs, so the first page may be
					// held back while later pages always append directly.
					if (!initialLoad) {
						replyAdapter.appendReplies(response.data.replies);
						replyAdapter.setOnItemViewClickListener(ShowCommentDetailActivity.this);
						replyAdapter.notifyDataSetChanged();
					} else {
						pendingReplies = response.data.replies;
					}
					
					// A returned comment with a non-empty id counts one step toward the bottom bar
					// and marks the result as changed.
					if (response.data.comment != null && !TextUtils.isEmpty(response.data.comment.id)) {
						animationStep++;
						resultCode = 200;

						showBottomBarIfReady();
					}
				} else {
					// On failure the footer is removed and page is not advanced, so scrolling no
					// longer retries.
					footerView.setVisibility(View.GONE);
					listView.removeFooterView(footerView);
					Toast.makeText(getBaseContext(), R.string.loading_more_error, Toast.LENGTH_SHORT).show();
				}
			}
		})); 
	}
	@Override
	public void onBackPressed() {
		// The comment goes back with its edited like state, like count and reply count.
		Intent data = new Intent();
		data.putExtra(KEY_COMMENT, comment);
		this.setResult(resultCode, data);
		AnimaUtils.finishActivityWithReverseAnim(this);
	}
	
	@Override 
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
	        case R.id.header_profileview:
	            // The tag is set by the reply adapter on the avatar view; a null tag does nothing.
	            Comment.CommentUserInfo user = (Comment.CommentUserInfo) view.getTag();
	            if (null != user) {
	                // Star users get a pop-up card in place; other users open their home page,
	                // with the comment's channel id passed as text.
	                if (user.is_star()) {
	                    UserCommentPopWindow popWindow = new UserCommentPopWindow(this);
	                    popWindow.showUserInfo(view, user);

	                } else {
	                	 TCAgent.onEvent(this, "70001");
	                	 MyHomePageForFriend.start(this, user.ucid, user.uid, user.photo,  user.is_star, user.summary, comment.channelId + "");
	                }
	            }
	            break;
        }
		
	}
	/**
	 * Shown only when animationStep is at least 2. That requires the title reveal, or the
	 * no-animation start, plus a reply response carrying a comment with a non-empty id.
	 */
	private void showBottomBarIfReady() {
		// Called from both the title-reveal end and the reply response, so whichever of the two
		// finishes second shows the bar.
		if (animationStep >= 2){
		
			bottomBar.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.footer_alpha_show);
			bottomBar.setAnimation(animation);
			animation.start();
		}
	}
	private void updateShareButton() {
		// Both branches leave the share button GONE; the fade-in is started on it only when the
		// comment has no share URL.
		if (comment != null && !TextUtils.isEmpty(comment.getShareUrl())){
			shareButton.setVisibility(View.GONE);
			return;
		}else{
		shareButton.setVisibility(View.GONE);
		shareButton.startAnimation(fadeInAnimation);
		}
	}
	
	 private void startEntryAnimation() {

	        // The height extra defaults to 0 when the caller didn't pass one.
	        location = (int[]) getIntent().getSerializableExtra(Location);
	        height = getIntent().getIntExtra(Heigth, 0);
	        // Places the container over the comment's old spot at its old height, then starts the
	        // background animation. Its end listener calls expandContainer to grow the container
	        // from there.
	        if(location != null){
	        	container.setX(location[0]);
	        container.setY(location[1]);
	        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	        layoutParams.height=height;
	        container.setLayoutParams(layoutParams);
	        backgroundView.startAnimation(expandAnimation);
	        }else{
	         showWithoutAnimation();
	        }
	    }

	    private void expandContainer() {
	        // Posted so the expand animation starts after the position and height set in
	        // startEntryAnimation have been laid out.
	        container.post(new Runnable() {
	            @Override
	            public void run() {
	                // Only reached after startEntryAnimation found a non-null location, so
	                // location[1] is available. The container expand and the title reveal run at
	                // the same time.
	                ExpandCollapseHelper.animateExpand(container, height, 0, location[1],new AnimatorListenerAdapter(){
	                    
	                    @Override
	                    public void onAnimationEnd(Animator animation) {
	                        super.onAnimationEnd(animation);
	                        showReplies();
	                    }
	                });
	                ExpandCollapseHelper.animateReveal(titleBar, 350L, new AnimatorListenerAdapter() {
	                    @Override
	                    public void onAnimationEnd(Animator animation) {
	                        super.onAnimationEnd(animation);
	                        backButton.setVisibility(View.VISIBLE);
	                    titleText.setVisibility(View.VISIBLE);
	                    footerBar.setVisibility(View.VISIBLE);
	                    backButton.startAnimation(fadeInAnimation);
	                    titleText.startAnimation(fadeInAnimation);
	                    footerBar.startAnimation(fadeInAnimation);
	                    // The title reveal is one of the two bottom-bar steps; the reply response
	                    // with a comment id is the other.
	                    animationStep++;
	                    updateShareButton();
	                    showBottomBarIfReady();
						}
	                });
	            }
	        });
	    }
	 private void showReplies(){
	    titleBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        
        // Cleared before the pending replies are added, so a page that arrives later goes straight
        // to the adapter. If the first page hasn't arrived yet, pendingReplies is still null and
        // loadReplies appends it when it comes.
        initialLoad = false;
        
        if (pendingReplies != null) {
			replyAdapter.appendReplies(pendingReplies);
			replyAdapter.setOnItemViewClickListener(ShowCommentDetailActivity.this);
			replyAdapter.notifyDataSetChanged();
		}
        contentView.startAnimation(contentAnimation);
	 }
	 
	 private void showWithoutAnimation() {
	    // Same end state as the animated path, without animations. animationStep was already set
	    // to 1 in initData, so here only the reply response can show the bottom bar.
	    backgroundView.setVisibility(View.VISIBLE);
	    showReplies();
	    backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
        footerBar.setVisibility(View.VISIBLE);
	  }
}
