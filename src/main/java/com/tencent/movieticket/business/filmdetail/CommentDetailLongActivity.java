/*
 * Shows one long film comment with its paged replies, and lets the user like it, reply to it or
 * share it. The static start method packs the comment, film, an optional on-screen location and a
 * height into the intent. onCreate checks those extras, binds the comment to a list header,
 * requests the first reply page and plays an enter animation. When a location is given, the card
 * expands from that spot, and replies that arrive meanwhile wait in pendingReplies until
 * showReplyList adds them. animationStep must reach two before the reply footer appears; likes,
 * replies and some responses set resultCode to 200, and onBackPressed returns it with the comment.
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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.filmdetail.biz.BizCommentObserverable;
import com.tencent.movieticket.business.filmdetail.biz.BizMyFilmDataObservable;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.Comment.CommentUserInfo;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentReplyListParam;
import com.tencent.movieticket.film.network.comment.CommentReplyListRequest;
import com.tencent.movieticket.film.network.comment.CommentReplyListResponse;
import com.tencent.movieticket.film.network.comment.CommentReplyParam;
import com.tencent.movieticket.film.network.comment.CommentReplyRequest;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.film.view.LongCommentItemDetailView;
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

/**
 * Implements the reply adapter's click listener, so taps inside reply rows, such as on an avatar,
 * come back to onClick below.
 */
public class CommentDetailLongActivity extends BaseActivity implements
        CommentReplyAdapter.OnItemViewClickListener {


    private ListView replyList;
    private EditText replyInput;
    private TextView sendButton;
    private LongCommentItemDetailView detailView;
    private View loadMoreView, rootContainer;
    private CommentReplyAdapter replyAdapter;
    private Comment comment;
    private Film film;
    private View backButton, shareButton;
    private TextView filmNameText;
    /**
     * Total reply count reported by the server; loadReplies compares it with pageIndex times the
     * page size to decide whether another page exists.
     */
    private int totalReplyCount;
    private RelativeLayout expandLayout, footerLayout;

    private View listContainer, topBar, bottomBar;

    /**
     * Screen x and y of the card the user tapped, read from the "Location" extra; null selects the
     * path without the expand animation.
     */
    private int[] location;
    /**
     * Starting height given to expandLayout before it expands, read from the "Heigth" extra and 0
     * when that extra is absent.
     */
    private int height;

    /**
     * Built on the first favor tap and reused for later taps.
     */
    private AnimController favorAnimController;

    private Animation listEnterAnimation, expandAnimation, fadeInAnimation;
    /**
     * Stays RESULT_CANCELED unless a favor, a successful reply or a reply page whose comment id is
     * empty sets it to 200.
     */
    private int resultCode = RESULT_CANCELED;

    /**
     * 待定的回复列表数据，需要在展开动画完成后才设置给adapter
     */
    private List<Comment> pendingReplies;
    /**
     * While true, reply pages are kept in pendingReplies instead of going to the adapter;
     * showReplyList clears it, and loadComment clears it at once when there is no location.
     */
    private boolean showPending = true;
    /**
     * Counts finished steps toward showing the reply footer: the top bar animation ending, and a
     * reply response whose embedded comment id is empty. Without a location it starts at 1,
     * because the top bar step never runs.
     */
    private int animationStep = 0;
    /**
     * One-based number of the next reply page to request; it goes up by one after each successful
     * response.
     */
    private int pageIndex = 1;
    /**
     * Set before a reply request is submitted and cleared when any result arrives, so scrolling
     * cannot start overlapping page requests.
     */
    private boolean loading = false;

    /**
     * 分享对话框
     */
    private ShareDialogEx shareDialog;
    /**
     * Created together with shareDialog on the first share tap and passed to it each time the
     * dialog is shown.
     */
    private ShareListener shareListener;

    /**
     * Both AnimaUtils start paths receive the same intent and requestCode; a non-null location
     * chooses the one that animates from a position.
     */
    public static void start(Activity activity, Film film, Comment comment, int[] location, int height, int requestCode) {
        Intent intent = new Intent(activity, CommentDetailLongActivity.class);
        intent.putExtra("Comment", comment);
        intent.putExtra(Film.KEY, film);
        intent.putExtra("Location", location);
        intent.putExtra("Heigth", height);
        if (location != null) {
            AnimaUtils.startWithLocation(activity, intent, requestCode);
        } else {
            AnimaUtils.startDefault(activity, intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail_long);
        // readIntentExtras may call finish(); the isFinishing check then keeps views and data from
        // being set up on a closing activity.
        readIntentExtras();
        if (isFinishing()) {
            return;
        }
        initViews();
        loadComment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only tests that the three extras can be deserialized, and ends the activity if any read
     * throws; the values are thrown away, and loadComment reads them again.
     */
    private void readIntentExtras() {
        // 检查 Intent 中的数据能否正常读取，失败则关闭页面
        try {
            getIntent().getSerializableExtra("Comment");
            getIntent().getSerializableExtra(Film.KEY);
            getIntent().getSerializableExtra("Location");
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Must run before loadComment, which writes into filmNameText, detailView and the reply
     * adapter created here.
     */
    protected void initViews() {
        expandLayout = (RelativeLayout) findViewById(R.id.expandable_layout);
        topBar = findViewById(R.id.top_bar);
        listEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.list_enter);
        listContainer = findViewById(R.id.list_container);
        rootContainer = findViewById(R.id.root_container);
        expandAnimation = AnimationUtils.loadAnimation(this, R.anim.expandable_layout_enter);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.dynamic_layer_enter);
        filmNameText = (TextView) findViewById(R.id.film_name);
        bottomBar = findViewById(R.id.bottom_bar);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                onBackPressed();
            }
        });
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // comment and film are filled by loadComment; if either is missing, the share tap
                // does nothing.
                if (comment == null || film == null) {
                    return;
                }

                TCAgent.onEvent(CommentDetailLongActivity.this, "FILM_DETAIL_COMMENT_SHARE");
                // The dialog and its listener are built on the first tap with two SharePlatForm
                // entries, then reused on later taps.
                if (shareDialog == null) {
                    List<SharePlatForm> cls = new ArrayList<SharePlatForm>();
                    cls.add(new SharePlatForm(6));
                    cls.add(new SharePlatForm(7));
                    shareDialog = new ShareDialogEx(CommentDetailLongActivity.this, cls);
                    shareListener = new BaseShareListener(CommentDetailLongActivity.this) {
                        @Override
                        public void onShareSuccess(ShareEntry entry) {
                            super.onShareSuccess(entry);
                            shareDialog.dismiss();
                        }

                        @Override
                        protected void onBeforeShare(ShareEntry share, ShareDestination des) {
                            share.setType(ShareType.SHARE_IMAGE_CONTENT);
                            String summary = "";
                            String des2 = "";
                            if (comment.content.length() > 140) {
                                List<String> subLines = LongCommentUtils.splitLines(comment.content);
                                for (String line : subLines) {
                                    if (!LongCommentUtils.isImageUrl(line)) {
                                        des2 = line;
                                        break;
                                    }
                                }
                                // For example, a first text line of 300 characters becomes its
                                // first 140 characters; an empty line is left as it is.
                                if (!TextUtils.isEmpty(des2) && des2.length() > 140) {
                                    des2 = des2.substring(0, 140);
                                }

                                // Only the friend-group and Weixin destinations set a summary and
                                // log an event; any other destination shares with an empty
                                // summary.
                                if (ShareDestination.SHARE_DEST_FRIEND_GROUP == des) {
                                    summary = String.format(getResources().getString(R.string.share_filmcomment_longmsg),
                                            film.name, comment.getUserInfo().nickName);
                                    TCAgent.onEvent(CommentDetailLongActivity.this, "3135");
                                } else if (ShareDestination.SHARE_DEST_WEIXIN == des) {
                                    summary = String.format(getResources().getString(R.string.share_filmcomment_longmsg1),
                                            film.name, comment.getUserInfo().nickName);
                                    TCAgent.onEvent(CommentDetailLongActivity.this, "3134");
                                }
                            } else {
                                des2 = comment.content;
                                // For a short comment, the friend-group summary is the formatted
                                // message with the full comment text appended, while Weixin gets
                                // the formatted message alone.
                                if (ShareDestination.SHARE_DEST_FRIEND_GROUP == des) {
                                    summary = String.format(getResources().getString(R.string.share_filmcomment_msg),
                                            film.name, comment.getUserInfo().nickName) + des2;
                                    TCAgent.onEvent(CommentDetailLongActivity.this, "3135");
                                } else if (ShareDestination.SHARE_DEST_WEIXIN == des) {
                                    summary = String.format(getResources().getString(R.string.share_filmcomment_msg1),
                                            film.name, comment.getUserInfo().nickName);
                                    TCAgent.onEvent(CommentDetailLongActivity.this, "3134");
                                }
                            }
                            share.setDescription(des2);
                            share.setSummary(summary);
                            share.setDefaultImageUrl(film.getPosterUrl());
                            // The link points to this comment, built from the film id and the
                            // comment id.
                            share.setTargetUrl(buildCommentUrl(film.id, comment.id));
                        }
                    };
                }
                shareDialog.showPlain(CommentDetailLongActivity.this, shareListener);
            }
        });
        detailView = new LongCommentItemDetailView(this);
        detailView.setHighlighted(false);
        replyInput = (EditText) findViewById(R.id.input);
        sendButton = (TextView) findViewById(R.id.btn_send);
        replyList = (ListView) findViewById(R.id.reply_list);
        // The comment itself is the list header, so it scrolls together with the replies.
        replyList.addHeaderView(detailView);
        loadMoreView = findViewById(R.id.load_more_layout);
        loadMoreView.setVisibility(View.VISIBLE);
        if (loadMoreView.getParent() != null) {
            ((RelativeLayout)loadMoreView.getParent()).removeView(loadMoreView);
        }
        detailView.setOnFavClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (isLoggedIn()) {
                    // The tapped view's tag holds its Comment and its selected state shows the
                    // current like, so the new state is the opposite; logged-out users go to login
                    // instead.
                    favorComment((Comment) view.getTag(), !view.isSelected(), (ImageView) view);
                } else {
                    goLogin(100);
                }
            }
        });
        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the empty check sets the gray style; text made only of spaces still turns
                // the button red, although submitReply rejects it after trimming.
                if (TextUtils.isEmpty(editable.toString())) {
                    sendButton.setTextColor(getResources().getColor(R.color.v2_text_tertiary));
                    sendButton.setBackgroundResource(R.drawable.gray_send_bg);
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.white));
                    sendButton.setBackgroundResource(R.drawable.red_send_bg);
                }
            }
        });

        detailView.setUserIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The avatar's tag holds the author's CommentUserInfo; star users get a popup,
                // while others open their friend home page with this comment's channel id.
                CommentUserInfo info = (CommentUserInfo)v.getTag();
                if (info != null) {
                    if (info.is_star()){
                        new UserCommentPopWindow(CommentDetailLongActivity.this).showUserInfo(v, info);
                    } else {
                        TCAgent.onEvent(CommentDetailLongActivity.this, "70001");
                        MyHomePageForFriend.start(CommentDetailLongActivity.this, info.ucid, info.uid, info.photo, info.is_star, info.summary, comment.channelId);
                    }
                }
            }
        });
        replyAdapter = new CommentReplyAdapter(getApplicationContext());
        replyAdapter.setOnItemViewClickListener(this);
        replyList.setAdapter(replyAdapter);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        replyList.addFooterView(loadMoreView);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                submitReply();
                TCAgent.onEvent(CommentDetailLongActivity.this, "3039");
            }
        });
        replyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer views, so two or fewer items means
                // there is nothing past the header to page through.
                if (loading || totalItemCount <= 2) {
                    return;
                }
                // When the last item is on screen and the load-more footer is still visible, the
                // next page is requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (loadMoreView.getVisibility() == View.VISIBLE) {
                        loadReplies();
                    }
                }
            }
        });
        // expandAnimation plays on rootContainer: it makes the container visible as it starts and
        // hands off to startExpandAnimation when it ends.
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startExpandAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);
    }

    private String buildCommentUrl(String movieId, String commentId) {
        return "http://comments.example/commentinfo?movieid=" + movieId + "&commentid=" + commentId;
    }

    /**
     * The reply request goes out before the enter animation starts, so its response may arrive
     * while the animation is running; showPending decides where that response goes.
     */
    protected void loadComment() {
        Object obj = getIntent().getSerializableExtra("Comment");
        if (obj instanceof Comment) {
            comment = (Comment) obj;
        }
        obj = getIntent().getSerializableExtra(Film.KEY);
        if (obj instanceof Film) {
            film = (Film) obj;
        }
        if (comment != null && obj != null) {
            filmNameText.setText(film.name);
            detailView.bindComment(comment, true);
            // With no location, replies go straight to the adapter, and animationStep starts at 1
            // because the top bar animation step will never happen.
            location = (int[]) getIntent().getSerializableExtra("Location");

            if (location == null) {
                showPending = false;
                animationStep = 1;
            }
            loadReplies();
            playEnterAnimation();
        }
    }
    /**
     * Public entry for paging; the loading flag makes repeated calls from onScroll do nothing
     * until the current request returns.
     */
    public void loadReplies() {
        if (loading) {
            return;
        }
        loading = true;
        final CommentReplyListParam param = new CommentReplyListParam();
        param.commentId(comment.id);
        param.page(pageIndex);
        param.num(param.NUM);
        RequestManager.getInstance().submitRequest(new CommentReplyListRequest(param,
                new IRequestListener<CommentReplyListResponse>() {

                    @Override
                    public void onResult(CommentReplyListResponse commentReplyListResponse) {
                        loading = false;
                        if (commentReplyListResponse != null && commentReplyListResponse.isSuccess() && commentReplyListResponse.getReplyList() != null) {
                            totalReplyCount = commentReplyListResponse.getReplyList().getTotalCount();
                            // Example with a page size of 10: a total of 25 keeps the footer after
                            // page 1 (25 is not below 10) and removes it after page 3 (25 is below
                            // 30). A total of exactly 20 keeps it after page 2 and removes it one
                            // request later.
                            if (totalReplyCount < pageIndex * param.NUM) {
                                loadMoreView.setVisibility(View.GONE);
                                replyList.removeFooterView(loadMoreView);
                            } else {
                                loadMoreView.setVisibility(View.VISIBLE);
                            }
                            pageIndex++;
                            if (pageIndex == 1 && replyAdapter != null) {
                                replyAdapter.clearItems();
                            }
                            // During the expansion, the page is stored in pendingReplies, and
                            // showReplyList adds it to the adapter later.
                            if (!showPending) {
                                replyAdapter.appendItems(commentReplyListResponse.getReplyList().getReplies());
                                replyAdapter.setOnItemViewClickListener(CommentDetailLongActivity.this);
                                replyAdapter.notifyDataSetChanged();
                            } else {
                                pendingReplies = commentReplyListResponse.getReplyList().getReplies();
                            }
                            // A reply list whose embedded comment id is empty moves animationStep
                            // on, sets the result to 200 and tries to show the footer.
                            if (TextUtils.isEmpty(commentReplyListResponse.getReplyList().getComment().id)) {
                                animationStep++;
                                resultCode = 200;
                                showBottomBar();
                            }
                        } else {
                            // loading was already cleared above, so a later scroll can request the
                            // same page again.
                            Toast.makeText(getBaseContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // The result intent carries the current comment, including any changed like or reply
        // counts, back to the caller.
        Intent intent = new Intent();
        intent.putExtra("Comment", comment);
        setResult(resultCode, intent);
        AnimaUtils.finishActivity(this);
    }

    /**
     * With a location, expandLayout is moved to the tapped card's x and y and given its height, so
     * the expansion starts where the card was; otherwise everything is shown at once.
     */
    private void playEnterAnimation() {
        location = (int[]) getIntent().getSerializableExtra("Location");
        height = getIntent().getIntExtra("Heigth", 0);
        if (location != null) {
            expandLayout.setX(location[0]);
            expandLayout.setY(location[1]);
            ViewGroup.LayoutParams lp = expandLayout.getLayoutParams();
            lp.height = height;
            expandLayout.setLayoutParams(lp);
            rootContainer.startAnimation(expandAnimation);
        } else {
            showWithoutLocation();
        }
    }

    /**
     * Shows the root, list, bars and share button at once; the footer still waits for
     * animationStep to reach 2.
     */
    private void showWithoutLocation() {
        rootContainer.setVisibility(View.VISIBLE);
        showReplyList();
        backButton.setVisibility(View.VISIBLE);
        filmNameText.setVisibility(View.VISIBLE);
        updateShareButton();
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * showPending is cleared before the pending page is added, so any later response goes straight
     * to the adapter rather than being held.
     */
    private void showReplyList() {
        topBar.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        showPending = false;
        if (pendingReplies != null) {
            replyAdapter.appendItems(pendingReplies);
            replyAdapter.setOnItemViewClickListener(this);
            replyAdapter.notifyDataSetChanged();
        }
        listContainer.startAnimation(listEnterAnimation);
    }

    /**
     * Two animations start together from a posted Runnable: expandLayout grows from the stored
     * height and location[1], then reveals the reply list; the top bar expands over 350 ms, then
     * fades in the bars, moves animationStep on and tries the footer.
     */
    private void startExpandAnimation() {
        expandLayout.post(new Runnable() {
            @Override
            public void run() {
                ExpandCollapseHelper.expandFrom(expandLayout, height, 0, location[1], new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showReplyList();
                    }
                });
                ExpandCollapseHelper.expand(topBar, 350l, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        backButton.setVisibility(View.VISIBLE);
                        filmNameText.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                        backButton.startAnimation(fadeInAnimation);
                        filmNameText.startAnimation(fadeInAnimation);
                        bottomBar.startAnimation(fadeInAnimation);
                        animationStep++;
                        updateShareButton();
                        showBottomBar();
                    }
                });
            }
        });
    }

    /**
     * Called both when the top bar animation ends and when a qualifying reply response arrives, so
     * whichever comes second shows the footer; each call at two or more replays the slide-in.
     */
    private void showBottomBar() {
        if (animationStep >= 2) {
            footerLayout.setVisibility(View.VISIBLE);
            Animation inputAni = AnimationUtils.loadAnimation(this, R.anim.input_layer_anim);
            footerLayout.setAnimation(inputAni);
            inputAni.start();
        }
    }

    /**
     * 只有影片不是来自新库时才显示分享按钮
     */
    private void updateShareButton() {
        if (film == null || film.isFromNewDb()) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Updates the like flag, count, icon and bubble animation on screen before sending the
     * request. Example: a count of 5 liked becomes 6 on a FavImageView. The request callback does
     * nothing with the response.
     */
    private void favorComment(Comment comment, boolean like, ImageView avatarView) {
        comment.setILike(like);
        if (like) {
            comment.favorCount++;
        } else {
            comment.favorCount--;
        }
        if (avatarView instanceof FavImageView) {
            ((FavImageView) avatarView).setContent(comment.favorCount + "");
        }
        avatarView.setSelected(like);
        if (favorAnimController == null) {
            // Built once with expandLayout and the first tapped view; later taps pass their own
            // view to startAnimationOn.
            favorAnimController = new AnimController(context, expandLayout, avatarView, R.drawable.tip_bubble_red);
        }
        favorAnimController.startAnimationOn(like, avatarView);
        CommentFavorParam param = new CommentFavorParam();
        param.commentId(comment.id);
        param.favor(like ? 1 : 0);
        RequestManager.getInstance().submitRequest(new CommentFavorRequest(param, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse baseResponse) {
            }
        }));
        // Marks the result so the caller receives the changed comment when this screen closes.
        resultCode = 200;
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private void goLogin(int requestCode) {
        LoginAndRegisterActivity.start(this);
    }

    /**
     * Checks the trimmed input in order: empty, fewer than 5 characters, more than 120, then
     * login. For example, "  good  " trims to 4 characters and gets the too-short toast; 5 to 120
     * characters are sent when the user is logged in.
     */
    private void submitReply() {
        String content = replyInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (content.length() < 5) {
                Toast.makeText(this, R.string.reply_too_short, Toast.LENGTH_SHORT).show();
            } else if (content.length() > 120) {
                Toast.makeText(this, R.string.reply_too_long, Toast.LENGTH_SHORT).show();
            } else if (isLoggedIn()) {
                sendReply(content);
            } else {
                goLogin(100);
            }
        } else {
            Toast.makeText(this, R.string.reply_empty, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a progress dialog until the result arrives. On success it builds a local reply from
     * the logged-in user's info and appends it without reloading the page, bumps replyCount,
     * clears the input and broadcasts the change.
     */
    private void sendReply(final String content) {
        CommentReplyParam param = new CommentReplyParam();
        param.commentId(comment.id);
        param.content(content);
        showProgressDialog();
        RequestManager.getInstance().submitRequest(new CommentReplyRequest(param, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                // If the activity is already closing, the response is ignored so no views are
                // touched.
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (baseResponse != null && baseResponse.isSuccess()) {
                    resultCode = 200;
                    Comment reply = new Comment();
                    WYUserInfo info = LoginManager.getInstance().getUserInfo();
                    CommentUserInfo userInfo = new CommentUserInfo();
                    if (info != null) {
                        reply.uid = userInfo.uid = info.getUID();
                        userInfo.nickName = info.getNickName();
                        userInfo.photo = info.getPhoto();
                        reply.content = content;

                        reply.setUserInfo(userInfo);
                        reply.updated = System.currentTimeMillis();
                        reply.getUserInfo().is_star = info.getAuthType().getIs_star();
                    }
                    if (replyAdapter == null) {
                        replyAdapter = new CommentReplyAdapter(getApplicationContext());
                        replyList.setAdapter(replyAdapter);
                    }
                    replyAdapter.addItem(reply);
                    comment.replyCount++;
                    // Clearing the input fires afterTextChanged, which turns the send button back
                    // to gray.
                    replyInput.setText("");
                    notifyCommentChanged();
                } else {
                    Toast.makeText(getBaseContext(), R.string.reply_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Rebinds the header so the new reply count shows. If the comment's uid matches the user's own
     * comment in the shared score data, that copy is replaced and its observers are notified;
     * comment observers are notified in every case.
     */
    private void notifyCommentChanged() {
        detailView.bindComment(comment, false);
        if (comment.uid.equals(BizMyFilmDataObservable.getInstance().getCommentScore().getMyComment().uid)) {
            BizMyFilmDataObservable.getInstance().getCommentScore().setComment(comment);
            BizMyFilmDataObservable.getInstance().notifyObservers();
        }
        BizCommentObserverable.getInstance().notifyObservers(comment);
    }

    /**
     * Receives clicks forwarded by reply rows; only the avatar is handled, in the same way as the
     * header avatar listener.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.user_avatar:
                CommentUserInfo info = (CommentUserInfo) view.getTag();
                if (info != null) {
                    if (info.is_star()){
                        new UserCommentPopWindow(CommentDetailLongActivity.this).showUserInfo(view, info);
                    } else {
                        TCAgent.onEvent(this, "70001");
                        MyHomePageForFriend.start(this, info.ucid, info.uid, info.photo, info.is_star, info.summary, comment.channelId);
                    }
                }
                break;
        }
    }
}
