/*
 * Shows the paged comment list for one film, with filter words that switch the sort order and a
 * title button for writing or editing the user's own comment. The launch parameters arrive as
 * intent extras and are read at the start of onCreate. When no score data was passed, it is
 * fetched, and the filter words and button label are filled in when it returns. Each sort change
 * or returning result reloads the list through refreshComments, and listReady blocks filter clicks
 * until the list widget reports new data. Likes, item taps and writing need login, and pressing
 * back returns the current comment, score and sort with result code 201.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.friend.MyHomePageForFriend;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentData;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.network.comment.CommentFavorParam;
import com.tencent.movieticket.film.network.comment.CommentFavorRequest;
import com.tencent.movieticket.film.network.comment.CommentScoreParam;
import com.tencent.movieticket.film.network.comment.CommentScoreRequest;
import com.tencent.movieticket.film.network.comment.CommentScoreResponse;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.anim.AnimController;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

/**
 * 影片评论列表页
 */
public class FilmCommentsActivity extends WYBaseTitleActivity {

    // 传入参数

    private Film film; // 影片
    /**
     * Whether this is null decides the title button's label, and through isLongComment whether the
     * button is shown at all; score responses and edit results replace it.
     */
    private Comment comment; // 我的影评
    /**
     * When the caller passes this in, the filter words are bound from it at once and no score
     * request is made in onCreate.
     */
    private CommentScore commentScore; // 影片评分信息（含个人）

    // 内部状态

    private RelativeLayout animContainer;

    /**
     * Created on the first like or unlike, anchored to that first view, and reused for every later
     * one.
     */
    private AnimController animController;

    private CommentSort sort; // 影评排序规则

    /**
     * Handed to the list widget on every refresh; any non-TIME filter click sets it to false, and
     * nothing in this class sets it back to true.
     */
    private boolean showRecommendFlag; // 是否显示精选，非按时间排序时为false

    /**
     * Read from the intent and passed to the filter controller's setFolded in onCreate.
     */
    private boolean isOpenUp = false; // 是否展开筛选

    /**
     * Cleared at the start of each refresh and set again in onCommentsChanged; filter clicks are
     * ignored while it is false, so a new reload is not started over a pending one.
     */
    private boolean listReady = false;

    // 内部控件

    private TextView commentCountText;

    private FilterWordController filterWordController;

    private CommentsListWidget commentsListWidget;

    // API

    public static void start(Activity context, Film film, Comment comment,
                             CommentScore myFilmData, int requestCode) {
        // Defaults to time order, with recommendations shown and the filter row not opened.
        startWithSort(context, film, comment, myFilmData, CommentSort.TIME, true, false,
                requestCode);
    }

    public static void startWithSort(Activity context, Film film, Comment comment,
                                     CommentScore myFilmData, CommentSort sort, final boolean showRecommendFlag, boolean isOpenUp, int requestCode) {
        // These extra keys must match the ones read back in ensureLeftVisible, where every object
        // is read with getSerializableExtra.
        Intent intent = new Intent(context, FilmCommentsActivity.class);
        intent.putExtra(Film.KEY, film);
        intent.putExtra("Comment", comment);
        intent.putExtra("SORT", sort);
        intent.putExtra("SHOW_RECOMMEND_FLAG", showRecommendFlag);
        intent.putExtra("IS_OPEN_UP", isOpenUp);
        intent.putExtra("my_film_data", myFilmData);
        // Started for a result so that the caller receives the 201 result sent from onBackPressed.
        AnimaUtils.startActivityForResultWithAnim(context, intent, requestCode);
    }

    // 生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_comments);
        // The extras must be read before any setup below, because that code uses film, sort and
        // comment; an exception while reading finishes the activity, and the isFinishing check
        // then stops onCreate.
        ensureLeftVisible();
        if (isFinishing()) return;
        setTitle("    " + film.name);
        // One label is used when the user has no comment and the other when one exists;
        // requestCommentScore sets it again after each response.
        setRightTextResId(comment == null ? R.string.film_comments_activity_comment_text : R.string.comment_text);

        // A long comment hides the button with INVISIBLE, which keeps its space in the title bar,
        // and onTitleBarRightButtonClick also ignores taps in that case.
        if (isLongComment()) {
            getRightButton().setVisibility(View.INVISIBLE);
        } else {
            getRightButton().setVisibility(View.VISIBLE);
        }

        setRightTextColor(getResources().getColor(R.color.back_button_color));
        setRightTextSize(14.0F);
        commentsListWidget = (CommentsListWidget) findViewById(R.id.comments_list);
        View headerView = commentsListWidget.getHeaderView();
        commentCountText = (TextView) headerView.findViewById(R.id.text_comment_count);
        filterWordController = new FilterWordController(this, (AlignLeftAutoLayout) headerView.findViewById(R.id.keywords_auto_layout), null);
        // 是否展开筛选
        filterWordController.setFolded(isOpenUp);

        // 有筛选计数时显示评论数
        if (filterWordController.getSelectedIndex() > 0) {
            commentCountText.setText(getString(R.string.comment_count_text,
                    filterWordController.getSelectedIndex()));
        }

        animContainer = (RelativeLayout) findViewById(R.id.anim_layout);
        // With score data from the caller the filter words bind immediately; otherwise they are
        // bound once requestCommentScore succeeds.
        if (commentScore != null) {
            filterWordController.bindWords(film, sort.toString(),
                    commentScore.getCommentSortByCount());
        } else {
            requestCommentScore();
        }

        // 刷新评论列表
        refreshComments();

        // Registers the filter and list listeners, which need the controller and list widget
        // created above.
        ensureRightVisible();
    }

    /**
     * 跳转到用户登录页面
     *
     * @param requestCode requestCode
     */
    private void goLogin(int requestCode) {
        LoginAndRegisterActivity.startForResult(this, requestCode);
    }

    /**
     * 是否已登录
     */
    private boolean isLogin() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * 获取评分信息
     */
    private void requestCommentScore() {
        // Requests the film's score data; a successful response replaces both commentScore and
        // comment.
        CommentScoreParam param = new CommentScoreParam();
        param.movieId(film.id);
        RequestManager.getInstance().submitRequest(
                new CommentScoreRequest(param, new IRequestListener<CommentScoreResponse>() {

                    @Override
                    public void onResult(CommentScoreResponse result) {
                        // The response can arrive after the page has started closing; nothing is
                        // touched in that case.
                        if (isFinishing()) return;

                        if (result != null && result.isSuccess() && result.getScore() != null) {

                            commentScore = result.getScore();
                            // The server's own comment replaces the local one and may be null,
                            // which selects the no-comment label below.
                            comment = commentScore.getComment();

                            // 补全信息
                            fillCommentFromScore();

                            // 刷新文案等信息
                            filterWordController.bindWords(film, sort.toString(), result
                                    .getScore().getCommentSortByCount());
                        }
                        // This runs even when the request fails, so the label always follows
                        // whatever comment currently holds.
                        setRightTextResId(comment == null ? R.string.film_comments_activity_comment_text
                                : R.string.comment_text);
                    }

                }));
    }

    /**
     * 填充评论信息
     */
    private void fillCommentFromScore() {
        // Acts only when score data exists but comment is null: it takes the score's comment if
        // that reports itself valid, and copies the overall score's value onto it.
        if (commentScore != null && comment == null) {
            if (commentScore.getComment() != null && commentScore.getComment().isValid()) {
                comment = commentScore.getComment();
                comment.setScore(commentScore.getScore().getScore());
            }
        }
    }

    /**
     * 刷新评论列表
     */
    private void refreshComments() {
        if (film == null)
            return;
        // Cleared before the reload; onCommentsChanged sets it back once the widget delivers data.
        listReady = false;
        commentsListWidget.setFilmAndSort(film, sort);
        commentsListWidget.setRecommendFlag(showRecommendFlag);
        // The film, sort and recommendation flag are set first; then the list is cleared and its
        // first page is requested.
        commentsListWidget.reset();
        commentsListWidget.loadMore();
    }

    /**
     * 是否是长影评
     */
    private boolean isLongComment() {
        // True only when a comment exists, its comment_type is the string "3" and its content is
        // longer than 140 characters. For example, type "3" with 141 characters gives true, and
        // the same type with 140 characters gives false.
        return comment != null
                && ((comment == null) || (!TextUtils.isEmpty(comment.comment_type)) && "3".equals(comment.comment_type))
                && comment.content.length() > 140;
    }


    /**
     * Missing extras leave null objects and false flags; only an exception, such as a failed cast,
     * finishes the activity.
     */
    private void ensureLeftVisible() {
        try {
            film = (Film) getIntent().getSerializableExtra(Film.KEY);
            comment = (Comment) getIntent().getSerializableExtra("Comment");
            commentScore = (CommentScore) getIntent().getSerializableExtra("my_film_data");
            sort = (CommentSort) getIntent().getSerializableExtra("SORT");
            showRecommendFlag = getIntent().getBooleanExtra("SHOW_RECOMMEND_FLAG", false);
            isOpenUp = getIntent().getBooleanExtra("IS_OPEN_UP", false);
        } catch (Exception e) {
            finish();
        }
    }

    private void ensureRightVisible() {
        // 筛选
        filterWordController
                .setOnItemWordClickedListener(new FilterWordController.OnItemWordClickedListener() {

                    @Override
                    public void onItemWordClicked(View view, CommentSort newSort) {
                        // Ignored while the page is closing or a reload is still pending.
                        if (isFinishing() || !listReady)
                            return;

                        // The controller remembers the last selected word view; that view is
                        // deselected here so that only the clicked word stays highlighted.
                        if (filterWordController.getContainerView() != null) {
                            filterWordController.getContainerView().setSelected(false);
                        }
                        view.setSelected(true);
                        filterWordController.setContainerView(view);
                        // 保存状态
                        sort = newSort;

                        // 刷新列表
                        if (sort != CommentSort.TIME) {
                            // A non-time order turns off recommendations for this reload and all
                            // later ones.
                            showRecommendFlag = false;
                        }

                        refreshComments();

                    }
                });

        // 评论列表监听器
        commentsListWidget.setCommentWidgetListener(new CommentsListWidget.CommentWidgetListener() {

            /**
             * 点赞/取消点赞
             *
             * @param view
             */
            @Override
            public void onFavClick(View view) {
                if (isLogin()) {
                    // The new like state is the opposite of the icon's current selection, and the
                    // comment comes from the tag set by the item view's bindComment.
                    setFavor((Comment) view.getTag(), !view.isSelected(), (ImageView) view);
                    // isSelected is read after setFavor has changed it, so a new like logs LIKE
                    // and an undo logs UNLIKE.
                    TCAgent.onEvent(FilmCommentsActivity.this, "3038", view.isSelected() ? "LIKE" : "UNLIKE");
                } else {
                    // Request code 100 makes onActivityResult reload the score and the list after
                    // a successful login.
                    goLogin(100);
                }
            }

            /**
             * item点击
             *
             * @param view
             */
            @Override
            public void onItemClick(View view) {
                if (isLogin()) {
                    // The tapped row's tag holds its Comment; the row view itself is passed on for
                    // its position and height.
                    openCommentDetail((Comment) view.getTag(), view);
                    TCAgent.onEvent(FilmCommentsActivity.this, "FILM_DETAIL_COMMENT_ITEM");
                } else {
                    goLogin(100);
                }
            }

            @Override
            public void onRetryClick(View view) {
                TCAgent.onEvent(getApplicationContext(), "3017",
                        "3");
                // The analytics event "3017" is logged here with "3", and again inside
                // onWriteCommentClick with the source code derived from this view's id.
                onWriteCommentClick(view);
            }

            @Override
            public void onCommentsChanged(CommentData oldData, CommentData newData, CommentSort newSort) {
                // Runs when the widget's data changes: it ends the progress display and re-enables
                // filter clicks, and a null newData leaves the count text unchanged.
                hideProgress();
                listReady = true;
                if (newData != null) {
                    commentCountText.setText(getString(R.string.comment_count_text, newData.totalCount));
                }
            }

            @Override
            public void onUserIconClick(View view) {

                // The avatar's tag is the author info set in the item view's bindComment; if there
                // is no tag, the click does nothing.
                Comment.CommentUserInfo clickInfo = (Comment.CommentUserInfo) view.getTag();
                if (clickInfo == null) return;
                // Star users get an info popup in place; everyone else opens the friend home page
                // with their ucid and uid.
                if (clickInfo.is_star()) {
                    UserCommentPopWindow userCommentPopWindow = new UserCommentPopWindow(FilmCommentsActivity.this);
                    userCommentPopWindow.showUserInfo(view, clickInfo);
                } else {
                    TCAgent.onEvent(FilmCommentsActivity.this, "70001");
                    Intent intent = new Intent(FilmCommentsActivity.this, MyHomePageForFriend.class);
                    intent.putExtra("ucid", clickInfo.ucid);
                    intent.putExtra("uid", clickInfo.uid);
                    startActivity(intent);
                }
            }

        });
    }

    // 回调处理

    @Override
    public void onTitleBarRightButtonClick(View view) {
        // Long comments cannot be edited from here, so the tap is ignored.
        if (!isLongComment()) {
            onWriteCommentClick(view);
        }
    }

    /**
     * 写影评/编辑影评
     *
     * @param view
     */
    private void onWriteCommentClick(View view) {
        // The clicked view's id selects the source code logged with event "3017"; an id not listed
        // here logs "-1".
        String from = "-1";

        switch (view.getId()) {
            case R.id.my_comment_text:
                from = "0";
                break;
            case R.id.film_detail_activity_on_comment_edit_click:
                from = "1";
                break;
            case R.id.write_comment_button:
            case R.id.on_write_comment_click:
                from = "2";
                break;
            case R.id.on_comment_edit_click:
                from = "3";
                break;
            default:
                break;
        }

        TCAgent.onEvent(FilmCommentsActivity.this, "3017", from);

        if (isLogin()) {
            // Request code 101; the edit page's result is handled in onActivityResult.
            EditCommentActivity.startEditComment(this, film, comment, commentScore,
                    101);
        } else {
            goLogin(100);
        }
    }

    /**
     * 未登录跳登录页，回来再刷新列表
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // After a successful login the score is reloaded, which may bring back the
                    // user's comment and change the button label, and the list is reloaded too.
                    requestCommentScore();
                    refreshComments();
                }
                break;

            case 101:
                // 编辑评论，保存评论信息，刷新列表
                if (resultCode == 200) {
                    comment = (Comment) data.getSerializableExtra("Comment");
                    commentScore = (CommentScore) data.getSerializableExtra("my_film_data");
                    requestCommentScore();
                    refreshComments();
                }
                break;

            case 102:
                // 详情页返回，刷新列表
                if (resultCode == 200) {
                    Comment retComment = (Comment) data.getSerializableExtra("Comment");
                    // Any 200 result from the detail page reloads the whole list, so changes such
                    // as likes or replies made there appear here.
                    refreshComments();
                }
                break;

            default:
                // Request codes other than 100, 101 and 102 go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 打开详情页
     *
     * @param comment
     * @param view
     */
    private void openCommentDetail(Comment comment, View view) {
        // The row's position in the window is shifted up by the content root's offset on screen
        // when that offset is positive. For example, a row at y 600 under a root at y 80 is passed
        // as y 520, together with the row's height.
        int[] loc = new int[2];
        view.getLocationInWindow(loc);

        int[] loc1 = new int[2];
        getContentRoot().getLocationOnScreen(loc1);

        if (loc1[1] > 0) {
            loc[1] = loc[1] - loc1[1];
        }
        CommentDetailActivity.start(this, film, comment, loc, view.getHeight(),
                102);
    }

    /**
     * 设置点赞状态
     *
     * @param comment
     * @param favor
     * @param view
     */
    private void setFavor(final Comment comment, boolean favor, ImageView view) {
        // The comment object and the view are updated at once, before the server replies.
        comment.setILike(favor);

        // 更新内容部分
        if (favor) {
            // For example, a count of 12 becomes 13 on a like and goes back to 12 on unlike.
            comment.favorCount++;
        } else {
            comment.favorCount--;
        }
        // Only a FavImageView shows the count text; for other image views only the selection
        // changes.
        if (view instanceof FavImageView) {
            ((FavImageView) view).setContent(comment.favorCount + "");
        }

        view.setSelected(favor);

        // Built lazily on the first call, bound to the animation container and to the first view
        // clicked.
        if (animController == null) {
            animController = new AnimController(this, animContainer,
                    view, R.drawable.favor_anim_controller);
        }
        animController.startAnimationOn(favor, view);

        CommentFavorParam param = new CommentFavorParam();
        param.commentId(comment.id);
        // The server gets 1 for a like and 0 for an unlike.
        param.favor(favor ? 1 : 0);
        RequestManager.getInstance().submitRequest(
                new CommentFavorRequest(param, new IRequestListener<BaseResponse>() {

                    // The response is not examined, so the local count and selection stay as set
                    // above, whatever the server returns.
                    @Override
                    public void onResult(BaseResponse result) {

                    }
                }));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("Comment", comment);
        intent.putExtra("my_film_data", commentScore);
        intent.putExtra("SORT", sort);
        // Result code 201 carries the current comment, score data and sort back to the page that
        // started this one.
        setResult(201, intent);
        AnimaUtils.finishActivityWithAnim(this);
    }

}
