/*
 * Shows a paged list of one film's long comments. From it the user can favor a comment, open a
 * comment's detail screen or share the list, and every changed comment is returned to the caller
 * on leaving. onCreate reads the Film, builds the views, wires the listeners and calls
 * loadComments, which requests ten comments per page sorted by CommentSort.AUTHORITY. After each
 * successful response a background thread pulls the first photo and first text line out of each
 * type "3" comment, then posts to the handler, which gives the list to the adapter and rebuilds
 * the share title. Favor toggles and detail-screen results both pass through recordChangedComment,
 * which fills changedComments and sets the resultCode that onBackPressed returns.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.filmdetail.CommentDetailLongActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.adapter.LongCommentListAdapter;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentData;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmParam;
import com.tencent.movieticket.film.network.comment.CommentFilmRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmResponse;
import com.tencent.movieticket.film.unit.LongCommentUtils;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.anim.AnimController;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the click listener for the back and share title buttons; onClick tells them apart
 * by view id.
 */
public class LongCommentListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton                shareButton;
    private PullRefreshMoreFrameLayout refreshLayout;
    private Film                       film;
    private String                     movieId;
    private String                     movieName;
    private NetLoadingView             loadingView;
    private TextView                   titleView;
    private ImageButton                backButton;
    private RelativeLayout             contentLayout;
    private ListView                   listView;
    /**
     * Stays RESULT_CANCELED until recordChangedComment records a change and sets it to 300;
     * onBackPressed passes it to setResult.
     */
    private int                        resultCode              = Activity.RESULT_CANCELED;
    private LongCommentListAdapter     adapter;
    /**
     * Points at commentData.comments after each successful load. The parse thread iterates it and
     * writes firstPhoto and firstContent into its elements before the adapter receives it.
     */
    private List<Comment>              comments;
    private CommentData                commentData;
    /**
     * Built by updateCommentTitle from the first comment's author nickname and the total count. It
     * stays null until a load has been parsed, and it is used as the share description.
     */
    private String                     commentTitle;
    private AnimController             animController;
    /**
     * Holds the ids of the comments in changedComments, so recordChangedComment can test
     * membership without scanning the list; the list is what gets returned to the caller.
     */
    private Set<String>                changedCommentIds;
    private List<Comment>              changedComments;
    /**
     * Filled with two platform entries the first time the share dialog opens.
     */
    private List<SharePlatForm>        sharePlatforms          = new ArrayList<SharePlatForm>();

    /**
     * 1-based page index. Pull-to-refresh resets it to 1, load-more increments it, and a failed
     * later page steps it back.
     */
    private int                        page                    = 1;

    private static final int           LOADCOMMENT_SUCCESS     = 0;

    /**
     * The parse thread never touches the adapter or the loading view itself; it sends
     * LOADCOMMENT_SUCCESS here so those calls run on the thread whose looper this Handler was
     * created with.
     */
    Handler                            handler                 = new Handler() {
                                                                   @Override
                                                                   public void handleMessage(
                                                                           Message msg) {
                                                                       switch (msg.what) {
                                                                           case LOADCOMMENT_SUCCESS:
                                                                               // The adapter receives the same list instance the
                                                                               // thread just annotated; the loading view is hidden
                                                                               // and the title rebuilt afterwards.
                                                                               adapter.setComments(comments);
                                                                               hideLoading();
                                                                               updateCommentTitle(comments);
                                                                               break;
                                                                       }
                                                                   }

                                                               };

    /**
     * 异步解析comment的内容
     * 
     */
    class LongCommentContentParseTaskThread extends Thread {

        public LongCommentContentParseTaskThread() {
        }

        @Override
        public void run() {
            // For each type "3" comment, keeps the first image line (as a URL via extractUrl) and
            // the first text line. Trace [text A, image U, text B]: A sets firstContent to A, U
            // sets firstPhoto to U, both are now set, so the loop breaks and B is never read.
            // Trace [image U, text A]: U sets the photo and firstContent stays "", then A becomes
            // firstContent.
            for (Comment comment : comments) {
                // Comments of any other type keep whatever firstPhoto and firstContent they
                // already had.
                if ("3".equals(comment.comment_type)) {
                    String firstPhoto = "";
                    String firstContent = "";

                    List<String> spitContent = LongCommentUtils
                            .splitLines(comment.content);
                    String firstLineContent = "";
                    for (String content : spitContent) {
                        if (LongCommentUtils.isImageUrl(content)) {
                            if (TextUtils.isEmpty(firstPhoto)) {
                                firstPhoto = LongCommentUtils
                                        .extractUrl(content);
                            } else {
                                continue;
                            }
                        } else {
                            if (!TextUtils.isEmpty(firstContent)) {
                                continue;
                            }
                            firstLineContent = content;
                        }
                        // The break check runs before the assignment, so a text line only reaches
                        // firstContent through the else branch while firstContent is still empty.
                        if (!TextUtils.isEmpty(firstContent)
                                && !TextUtils.isEmpty(firstPhoto)) {
                            break;
                        } else {
                            firstContent = firstLineContent;
                        }
                    }

                    comment.firstPhoto = firstPhoto;
                    comment.firstContent = firstContent;
                }
            }
            // Sent once after the whole list is processed, even when no comment is of type "3", so
            // the list is always shown.
            handler.sendEmptyMessage(LOADCOMMENT_SUCCESS);
        }
    }

    /**
     * Puts the film under Film.KEY, the key onCreate reads back, and starts the activity for a
     * result with an enter animation.
     */
    public static void start(Activity activity, int requestCode, Film film) {
        Intent intent = new Intent(activity, LongCommentListActivity.class);

        Bundle extras = new Bundle();
        intent.putExtra(Film.KEY, film);
        intent.putExtras(extras);

        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    /**
     * 接收CommentDetailLongActivity返回结果
     */
    private void updateComment(Comment comment) {
        // Null comments and comments without an id are ignored, so nothing is recorded for them.
        if (comment == null || TextUtils.isEmpty(comment.id))
            return;

        // Finds the row by id and copies only the reply count, favor flag and favor count,
        // stopping at the first match. The adapter is refreshed and the comment recorded even when
        // no row matches.
        List<Comment> listComment = adapter.getComments();
        for (int index = 0; index < listComment.size(); index++) {
            Comment record = listComment.get(index);
            if (record.id.equals(comment.id)) {
                record.replyCount = comment.replyCount;
                record.favor = comment.favor;
                record.favorCount = comment.favorCount;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        recordChangedComment(comment);

    }

    /**
     * 启动CommentDetailLongActivity
     */
    private void openCommentDetail(Comment comment, View src, int requestCode) {
        // Converts the tapped view's vertical position to one relative to contentLayout. For
        // example, the view at y=600 in the window with the content at y=150 on screen gives 450.
        // That value and the view height go to the detail screen.
        int[] src_location = new int[2];
        src.getLocationInWindow(src_location);
        int[] root_location = new int[2];
        contentLayout.getLocationOnScreen(root_location);
        if (root_location[1] > 0) {
            src_location[1] -= root_location[1];
        }
        int src_height = src.getHeight();

        CommentDetailLongActivity.start(this, film, comment, src_location,
                src_height, requestCode);
    }

    /**
     * Updates the model, the count text, the selection state and the animation before sending the
     * favor request. The request listener ignores the response.
     */
    private void updateFavor(final Comment comment, boolean check,
            ImageView view) {
        comment.setILike(check);
        if (check) {
            // For example, favorCount 5 becomes 6 on check and returns to 5 when unchecked again.
            ++comment.favorCount;
        } else {
            --comment.favorCount;
        }

        // Only a FavImageView shows the count as text; other image views just change their
        // selected state.
        if (view instanceof FavImageView) {
            ((FavImageView) view).setContent(comment.favorCount + "");
        }
        view.setSelected(check);

        // Created once, with the first favor view and contentLayout; later calls reuse it and pass
        // the current view to startAnimationOn.
        if (animController == null) {
            animController = new AnimController(context, contentLayout, view,
                    R.drawable.heart_01);
        }
        animController.startAnimationOn(check, view);

        CommentFavorParam param = new CommentFavorParam();
        param.commentId(comment.id);
        // The server receives 1 for favor and 0 for un-favor.
        param.favor(check ? 1 : 0);
        RequestManager.getInstance().submitRequest(
                new CommentFavorRequest(param,
                        new IRequestListener<BaseResponse>() {

                            @Override
                            public void onResult(BaseResponse response) {
                            }

                        }));
        recordChangedComment(comment);
    }

    private void showShareDialog(final String title, final String url) {
        // Adds the two platforms only while the list is empty, so repeated share taps do not add
        // duplicates.
        if (sharePlatforms != null && sharePlatforms.size() <= 0) {
            sharePlatforms.add(new SharePlatForm(6));
            sharePlatforms.add(new SharePlatForm(7));
        }

        final ShareDialogEx dialog = new ShareDialogEx(this, sharePlatforms);
        dialog.showPlain(this, new BaseShareListener(this) {

            @Override
            protected void onBeforeShare(ShareEntry entry,
                    ShareDestination destination) {

                // When the title is non-empty it is formatted into msg_share_long_comment_list;
                // otherwise summary keeps the empty or null title.
                String summary = title;
                if (!TextUtils.isEmpty(summary)) {
                    summary = getString(R.string.msg_share_long_comment_list,
                            summary);
                }

                String description = "";
                if (!TextUtils.isEmpty(getCommentTitle())) {
                    description = getCommentTitle();
                }

                String styleImageUrl = "";
                if (!TextUtils.isEmpty(url)) {
                    styleImageUrl = url;
                }

                String targetUrl = "";
                switch (destination) {
                    case SHARE_DEST_WEIXIN: {
                        entry.setSummary(summary);
                        entry.setDescription(description);
                        entry.setDefaultImageUrl(styleImageUrl);

                        targetUrl = getWeixinShareUrl();
                    }
                        break;
                    // Merges the summary and the comment title into one line, because description
                    // is cleared here. For example, summary "S" and comment title "T" give "S, T".
                    // If either is empty, summary and description are not set on the entry for
                    // this destination.
                    case SHARE_DEST_FRIEND_GROUP: {
                        if (!TextUtils.isEmpty(getCommentTitle())
                                && !TextUtils.isEmpty(summary)) {
                            summary = summary + ", " + description;
                            description = "";
                            entry.setDescription(description);
                            entry.setSummary(summary);
                        }

                        entry.setDefaultImageUrl(styleImageUrl);

                        targetUrl = getWeixinShareUrl();
                    }
                        break;
                    case SHARE_DEST_QZONE: {
                        entry.setSummary(summary);
                        entry.setDescription(description);
                        entry.setDefaultImageUrl(styleImageUrl);

                        targetUrl = getQzoneShareUrl();
                    }
                        break;
                    // Any other destination leaves the entry as it is and gets no target URL.
                    default:
                        break;
                }

                // The target URL is only overwritten for the three handled destinations.
                if (!TextUtils.isEmpty(targetUrl)) {
                    entry.setTargetUrl(targetUrl);
                }

            }

            @Override
            public void onShareSuccess(ShareEntry entry) {
                super.onShareSuccess(entry);
                // The dialog is closed only after a successful share.
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the list is empty or when commentData, the first comment or its user is
     * missing; the previous title is kept in those cases.
     */
    private void updateCommentTitle(List<Comment> comments) {
        if (comments.size() > 0) {
            Comment comment = comments.get(0);
            if (commentData != null && comment != null && comment.user != null) {
                commentTitle = getString(R.string.comment_title,
                        comment.user.nickName, commentData.totalCount);
            }
        }
    }

    /**
     * 跳转到登陆界面
     */
    private void gotoLogin(int requestCode) {
        // Request code 100 is not handled in onActivityResult, so that result goes to the
        // superclass.
        LoginAndRegisterActivity.startForResult(this, requestCode);
    }

    /**
     * 记录发生改变的Comment ,
     */
    private void recordChangedComment(Comment comment) {
        // The first change to an id stores that comment in changedComments and its id in the set.
        // Later changes copy the favor count, favor flag and reply count into the stored record.
        // Both paths set resultCode to 300.
        if (comment == null)
            return;

        if (changedCommentIds.contains(comment.id)) {
            for (int index = 0; index < changedComments.size(); index++) {
                Comment record = changedComments.get(index);
                if (TextUtils.equals(record.id, comment.id)) {
                    resultCode = 300;
                    record.favorCount = comment.favorCount;
                    record.favor = comment.favor;
                    record.replyCount = comment.replyCount;
                    break;
                }
            }
        } else {
            resultCode = 300;
            changedComments.add(comment);
            changedCommentIds.add(comment.id);
            return;
        }
    }

    /**
     * Finishes the activity if reading the Film extra throws; onCreate checks isFinishing right
     * after this call and returns.
     */
    private void parseIntentFilm() {
        try {
            getIntent().getSerializableExtra(Film.KEY);
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_long_comment_list);

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        loadingView = new NetLoadingView(this, R.id.progressbar);
        // Tapping the error view retries loadComments with the current page.
        loadingView.setEmptyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadComments();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(
                R.string.activity_long_comment_title));
        backButton = (ImageButton) findViewById(R.id.ib_left);
        backButton.setImageResource(R.drawable.btn_close);
        shareButton = (ImageButton) findViewById(R.id.ib_right);
        shareButton.setImageResource(R.drawable.dialog_share);

        refreshLayout = (PullRefreshMoreFrameLayout) findViewById(R.id.pull_refresh_more_view);
        listView = (ListView) findViewById(R.id.rv_long_comment_list);
        adapter = new LongCommentListAdapter(
                this, new LongCommentListAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, Comment comment) {
                        // Request code 101 is the one onActivityResult matches to apply the detail
                        // screen's result.
                        openCommentDetail(comment, view, 101);
                    }

                    @Override
                    public void onChildClick(View view) {
                        // 实现赞按钮点击监听
                        if (isLoggedIn()) {
                            // The favor view's tag must hold its Comment. The new state is the
                            // inverse of the view's current selection.
                            updateFavor(((Comment) view.getTag()),
                                    !view.isSelected(), (ImageView) view);
                        } else {
                            gotoLogin(100);
                        }
                    }
                });

        listView.setAdapter(adapter);
        // Rebuilding the views starts with no recorded changes; any existing set and list are
        // emptied rather than replaced.
        if (changedCommentIds == null) {
            changedCommentIds = new HashSet<String>();
        } else {
            changedCommentIds.clear();
        }

        if (changedComments == null) {
            changedComments = new ArrayList<Comment>();
        } else {
            changedComments.clear();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        refreshLayout
                .setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

                    @Override
                    public void onPullRefresh(PullRefreshMoreFrameLayout pullRefreshView) {
                        page = 1;
                        loadComments();
                    }

                    @Override
                    public void onLoadMore(PullRefreshMoreFrameLayout pullRefreshView) {

                        // Stops paging without a request once the loaded count equals totalCount.
                        // Otherwise it asks for the next page: with a total of 23 and 20 loaded,
                        // page 3 is requested.
                        if (commentData != null && comments != null
                                && commentData.totalCount == comments.size()) {
                            refreshLayout.loadMoreFinish(false, false);
                        } else {
                            page++;
                            loadComments();
                        }
                    }

                });
    }

    private void loadComments() {
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // refresh layout's own indicator.
        if (page == 1) {
            showLoading();
        }

        CommentFilmParam param = new CommentFilmParam();
        param.movieId(movieId);
        param.sortBy(CommentSort.AUTHORITY.toString());
        param.page(page);

        // Ten comments per page, which the load-more count check in bindListeners compares against
        // totalCount.
        param.num(10);

        RequestManager.getInstance().submitRequest(
                new CommentFilmRequest(param,
                        new IRequestListener<CommentFilmResponse>() {

                            @Override
                            public void onResult(CommentFilmResponse response) {
                                // The pull-to-refresh indicator is ended on every response,
                                // successful or not.
                                if (refreshLayout != null) {
                                    refreshLayout.refreshComplete();

                                }

                                if (response != null && response.isSuccess()) {
                                    // For pages after the first, comments are appended and
                                    // totalCount is refreshed. A first-page response replaces
                                    // commentData.
                                    if (page > 1 && commentData != null
                                            && response.getCommentData() != null) {
                                        commentData.totalCount = response
                                                .getCommentData().totalCount;
                                        commentData
                                                .appendComments(response
                                                        .getCommentData().comments);
                                    } else {
                                        commentData = response.getCommentData();
                                    }

                                    if (commentData != null) {
                                        comments = commentData.comments;
                                        // The list reaches the adapter only after the parse thread
                                        // finishes and posts to the handler.
                                        parseCommentContent();
                                    } else {
                                        showEmpty();
                                    }

                                    refreshLayout.loadMoreFinish(false, true);
                                } else {
                                    // A failed later page is undone so the next load-more asks for
                                    // the same page again. A failed first page shows the error
                                    // view, whose click reloads.
                                    if (page > 1) {
                                        page--;
                                    } else {
                                        showEmpty();
                                    }
                                    refreshLayout.loadMoreFinish(true, false);
                                }
                            }
                        }));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.ib_left:
                onBackPressed();
                break;
            case R.id.ib_right:
                // Shares the movie name and the film's poster URL.
                showShareDialog(movieName, film.getPosterUrl());
                break;
            default:
                break;
        }
    }

    private String getCommentTitle() {
        return commentTitle;
    }

    /**
     * Appends movieId to a fixed share address; getQzoneShareUrl builds the same string.
     */
    private String getWeixinShareUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://wx.ticket.example/vipcomments?movieid=")
                .append(movieId);
        return builder.toString();
    }

    private String getQzoneShareUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://wx.ticket.example/vipcomments?movieid=")
                .append(movieId);
        return builder.toString();
    }

    private void parseCommentContent() {
        // An empty or null list shows the error view instead of starting the parse thread.
        if (comments != null && comments.size() > 0) {
            new LongCommentContentParseTaskThread().start();
        } else {
            showEmpty();
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        // Hides the views only if one is currently shown.
        if (loadingView != null && loadingView.isAnyShown()) {
            loadingView.hideAll();
        }
    }

    private void showEmpty() {
        if (loadingView != null) {
            loadingView.showErrorWithoutMessage();
        }
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 101:
                // Only result code 200 from the detail screen applies the returned "Comment" extra
                // to the list.
                if (resultCode == 200) {
                    Comment comment = (Comment) data
                            .getSerializableExtra("Comment");
                    updateComment(comment);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns changedComments under the "Comment" key together with resultCode. The cast works
        // because initViews creates it as an ArrayList.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("Comment", (Serializable) changedComments);
        intent.putExtras(extras);

        setResult(resultCode, intent);
        // The reverse animation is requested before finish is called.
        AnimaUtils.finishActivityWithReverseAnim(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentFilm();
        if (isFinishing()) return;
        // Saved state is checked first; the launch intent is used only when saved state yields no
        // value under Film.KEY.
        Serializable serializable = null;
        if (savedInstanceState != null) {
            serializable = savedInstanceState.getSerializable(Film.KEY);
        }
        if (serializable == null && getIntent() != null) {
            serializable = getIntent().getSerializableExtra(Film.KEY);
        }

        // A missing value or one that is not a Film leaves film null, and the next check finishes
        // the activity.
        if (serializable != null && serializable instanceof Film) {
            this.film = (Film) serializable;
            this.movieId = film.id;
            this.movieName = film.name;
        }
        if (film == null) {
            finish();
            return;
        }

        // Views must exist before listeners are bound to the buttons and refresh layout, and
        // loadComments needs both the adapter and the refresh layout.
        initViews();
        bindListeners();
        loadComments();
    }

}
