/*
 * Shows the full comment list for one show and lets the user filter it, like comments, open one,
 * or write their own. Extras set by launch are read in onCreate. The filter controller and the
 * list view share this activity's sort and recommendFlag, and each reloadComments call pushes both
 * into the list and restarts paging from the first page. Score data comes from the intent or, when
 * it is absent, from requestScore, which also adopts the comment embedded in the score and binds
 * the filter counts. Login, editor and detail screens report back through onActivityResult, which
 * refreshes what they may have changed. Back press hands the current comment, score and sort to
 * the caller.
 */
package com.tencent.movieticket.show.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.AlignLeftAutoLayout;
import com.tencent.movieticket.business.view.FavImageView;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreParam;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreRequest;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreResponse;
import com.tencent.movieticket.show.net.comment.ShowFavorParam;
import com.tencent.movieticket.show.net.comment.ShowFavorRequest;
import com.tencent.movieticket.show.net.model.ShowCommentScoreData;
import com.tencent.movieticket.show.net.model.ShowCommentSort;
import com.tencent.movieticket.show.net.model.ShowComments;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.anim.AnimController;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.transport.BaseResponse;

/**
 * 演出评论列表的详情页
 */
public class ShowCommentsActivity extends WYBaseTitleActivity {

    /**
     * Request codes for the screens started from here, routed in onActivityResult. For the editor
     * and detail codes, result code 200 counts as success there.
     */
    private static final int REQUEST_CODE_COMMENT = 101;
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_COMMENT_DETAIL = 102;
    /**
     * Result code set in onBackPressed so the caller knows the comment, score and sort extras are
     * present.
     */
    public static final int RESULT_OK_RETURN_LIST = 201;

    /**
     * Extra keys shared by launch, onCreate, onActivityResult and onBackPressed. The comment and
     * score keys are also read from the data the editor returns.
     */
    public static final String KEY_ONLINE_ID = "KEY_ONLINE_ID";
    public static final String KEY_SHOW_NAME = "KEY_SHOW_NAME";
    public static final String KEY_SHOW_VENUE_NAME = "KEY_SHOW_VENUE_NAME";
    public static final String KEY_SHARE_IMAGE_URL = "KEY_SHARE_IMAGE_URL";
    public static final String KEY_COMMENT_INFO = "KEY_COMMENT_INFO";
    public static final String KEY_COMMENT_SCORE_INFO = "KEY_COMMENT_SCORE_INFO";

    /**
     * Key for the sort order, both in the launch intent and in the result returned on back press.
     */
    private static final String SORT = "SORT";

    public static final String SHOW_RECOMMEND_FLAG = "SHOW_RECOMMEND_FLAG";
    /**
     * Current sort order, taken from the launch intent and replaced on each filter click. Its
     * toString is what the filter binding and the list request receive.
     */
    private ShowCommentSort sort;

    /**
     * Packs every argument into extras and starts this screen for a result through AnimaUtils. A
     * null comment makes the title button offer writing, and a null score makes onCreate fetch one
     * from the server.
     */
    public static void launch(Activity activity,
                              String onlineId, String showName, String imageUrl, String venueName,
                              ShowCommentsInfo commentsInfo,
                              ShowCommentScoreData showCommentScoreData,
                              ShowCommentSort commentSort, boolean isRecommend,
                              int requestCode) {
        Intent intent = new Intent(activity, ShowCommentsActivity.class);
        intent.putExtra(KEY_ONLINE_ID, onlineId);
        intent.putExtra(KEY_SHOW_NAME, showName);
        intent.putExtra(KEY_SHOW_VENUE_NAME, venueName);
        intent.putExtra(KEY_SHARE_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_COMMENT_INFO, commentsInfo);
        intent.putExtra(SORT, commentSort);
        intent.putExtra(SHOW_RECOMMEND_FLAG, isRecommend);
        intent.putExtra(KEY_COMMENT_SCORE_INFO, showCommentScoreData);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    private String onlineId;
    private String showName;
    private String venueName;
    private String shareImageUrl;

    /**
     * Comment handed to the editor. When it is null the title button shows the write label,
     * otherwise the edit label.
     */
    private ShowCommentsInfo commentInfo;
    private ShowCommentScoreData scoreData;

    private TextView countText;
    private ShowCommentsListView listView;
    private ShowFilterWordController filterController;

    /*喜欢动画组件，在被点击的时候显示动画*/
    private AnimController animController;
    /*喜欢动画开始的容器*/
    private RelativeLayout animContainer;

    /**
     * Cleared whenever a sort other than HOT is chosen, and passed to the list on each reload.
     */
    private boolean recommendFlag; //列表的点赞和质量标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_comments);

        // Reads every extra once inside a try and calls finish on any exception, so the
        // isFinishing check below stops onCreate before the extras are used.
        ensureLeftVisible();
        if (isFinishing()) return;

        onlineId = getIntent().getStringExtra(KEY_ONLINE_ID);
        showName = getIntent().getStringExtra(KEY_SHOW_NAME);
        venueName = getIntent().getStringExtra(KEY_SHOW_VENUE_NAME);
        shareImageUrl = getIntent().getStringExtra(KEY_SHARE_IMAGE_URL);
        commentInfo = (ShowCommentsInfo) getIntent().getSerializableExtra(KEY_COMMENT_INFO);
        scoreData = (ShowCommentScoreData) getIntent().getSerializableExtra(KEY_COMMENT_SCORE_INFO);
        sort = (ShowCommentSort) getIntent().getSerializableExtra(SORT);
        recommendFlag = getIntent().getBooleanExtra(SHOW_RECOMMEND_FLAG, false);

        setTitle("    " + showName);
        // The label depends on whether a comment is held. requestScore sets it again after each
        // response, since the score may bring a comment with it.
        setRightTextResId(commentInfo == null ? R.string.movie_detail_write_comment :
                R.string.movie_detail_edit_comment);
        setRightTextColor(getResources().getColor(R.color.colorPrimary));
        setRightTextSize(14);
        listView = (ShowCommentsListView) findViewById(R.id.show_comment_list);

        // The header exists only when the list's layout sets header_view_layout. Without it
        // headerView is null, and these lookups cannot run.
        View headerView = listView.getHeaderView();
        countText = (TextView) headerView.findViewById(R.id.countText);

        AlignLeftAutoLayout autoLayout = (AlignLeftAutoLayout)
                headerView.findViewById(R.id.filterView);
        filterController = new ShowFilterWordController(this, autoLayout);
        if (filterController.getSelectedIndex() > 0) {
            countText.setText(getString(R.string.movie_detail_comment_count_all,
                    filterController.getSelectedIndex()));
        }
        animContainer = (RelativeLayout) findViewById(R.id.anim_container);

        // Score data from the caller fills the filter words at once. Without it, the counts are
        // bound when the score response arrives.
        if (scoreData != null) {
            filterController.bindData(sort.toString(), scoreData.commentSortByCount);
        } else {
            requestScore();
        }

        // Requests page 1 for the sort that came with the intent.
        reloadComments();

        ensureRightVisible();
    }

    /**
     * Touches each extra so that any failure to read them, such as a serializable that can't be
     * restored, ends the screen early.
     */
    private void ensureLeftVisible() {
        try {
            getIntent().getStringExtra(KEY_ONLINE_ID);
            getIntent().getStringExtra(KEY_SHOW_NAME);
            getIntent().getStringExtra(KEY_SHOW_VENUE_NAME);
            getIntent().getStringExtra(KEY_SHARE_IMAGE_URL);
            getIntent().getSerializableExtra(KEY_COMMENT_INFO);
            getIntent().getSerializableExtra(KEY_COMMENT_SCORE_INFO);
            getIntent().getSerializableExtra(SORT);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Wires the filter and list callbacks. A filter click replaces sort, and any sort other than
     * HOT clears recommendFlag before reloading, so the flag can stay set only while HOT is
     * chosen.
     */
    private void ensureRightVisible() {
        filterController.setOnItemWordClickedListener(new ShowFilterWordController.OnItemWordClickedListener() {
            @Override
            public void onItemWordClicked(ShowCommentSort sort) {
                ShowCommentsActivity.this.sort = sort;
                if (sort != ShowCommentSort.HOT) {
                    ShowCommentsActivity.this.recommendFlag = false;
                }
                reloadComments();
            }
        });

        listView.setCommentWidgetListener(new ShowCommentsListView.ShowCommentWidgetListener() {
            @Override
            public void onWriteCommentClicked(View v) {
                // Logs code 3 here; writeComment then logs again with the code it matches from the
                // view id.
                TCAgent.onEvent(getApplicationContext(), "3017", "3");
                writeComment(v);
            }

            @Override
            public void onCommentsLoaded(ShowComments singleComments, ShowComments allComments, ShowCommentSort sort) {
                // allComments is the list accumulated across pages. Its totalCount updates both
                // the selected filter word and the header count. It can be null when
                // onCommentUpdated runs before anything has loaded.
                if (allComments != null) {
                    filterController.refreshSelectedText(allComments.totalCount);
                    countText.setText(getString(R.string.movie_detail_comment_count_all, allComments.totalCount));
                }
            }

            @Override
            public void onItemClicked(View view) {
                // Opening a comment and liking both need login. Otherwise the login screen opens
                // under REQUEST_CODE_LOGIN, and a successful login refetches the score and reloads
                // the list.
                if (isLoggedIn()) {
                    openCommentDetail((ShowCommentsInfo) view.getTag(), view);
                    TCAgent.onEvent(ShowCommentsActivity.this, "FILM_DETAIL_COMMENT_ITEM");
                } else {
                    startLogin(REQUEST_CODE_LOGIN);
                }

            }

            @Override
            public void onFavorClicked(View view) {
                if (isLoggedIn()) {
                    // The view's tag holds the comment bound to that row. The new favor state is
                    // the inverse of the view's current selection.
                    toggleFavor((ShowCommentsInfo) view.getTag(), !view.isSelected(), (ImageView) view);
                } else {
                    startLogin(REQUEST_CODE_LOGIN);
                }
            }

            @Override
            public void onUserIconClicked(View v) {
            }
        });
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        writeComment(v);
    }

    private void startLogin(int requestCode) {
        LoginAndRegisterActivity.startForResult(ShowCommentsActivity.this, requestCode);
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * Maps the clicked view's id to an analytics code, using -1 for any id not listed, then opens
     * the editor if the user is logged in. For example, the list footer's empty_button maps to 3.
     */
    private void writeComment(View v) {
        String codeId = "-1";
        switch (v.getId()) {
            case R.id.comment_submit_in_anim_contaner:
                codeId = "0";
                break;
            case R.id.title_bar_container:
                codeId = "1";
                break;
            case R.id.title_bar_image_right_1:
                codeId = "2";
                break;
            case R.id.right_incomment_write_comment:
                codeId = "2";
                break;
            case R.id.empty_button:
                codeId = "3";
                break;
        }
        TCAgent.onEvent(this, "3017", codeId);
        // The editor receives the current comment and score, and its result comes back under
        // REQUEST_CODE_COMMENT.
        if (isLoggedIn()) {
            ShowEditCommentActivity.start(ShowCommentsActivity.this, onlineId,
                    shareImageUrl, showName, venueName, commentInfo, scoreData, REQUEST_CODE_COMMENT);
        } else {
            startLogin(REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Fetches score data for the show. On success with data, it replaces scoreData, adopts the
     * embedded comment if none is held, and rebinds the filter counts. The title label is
     * recomputed on every response, failures included.
     */
    private void requestScore() {
        ShowCommentScoreParam param = new ShowCommentScoreParam();
        param.showId(onlineId);

        ShowCommentScoreRequest request = new ShowCommentScoreRequest(param, new IRequestListener<ShowCommentScoreResponse>() {
            @Override
            public void onResult(ShowCommentScoreResponse response) {
                if (response != null && response.isSuccess()) {
                    if (response.data != null) {
                        scoreData = response.data;
                        fillCommentFromScore();
                        filterController.bindData(sort.toString(), response.data.commentSortByCount);
                    }
                }
                setRightTextResId(commentInfo == null ? R.string.movie_detail_write_comment :
                        R.string.movie_detail_edit_comment);
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Takes the comment inside the score only when none is held, so a comment returned by the
     * editor is not replaced.
     */
    private void fillCommentFromScore() {
        if (scoreData != null && commentInfo == null && scoreData.comment != null) {
            commentInfo = scoreData.comment;
            commentInfo.setScore(scoreData.comment.getScore());
        }
    }

    /**
     * Does nothing for an empty show id. Source and flag are set and paging is reset, so loadMore
     * asks for page 1 with the new sort and replaces the list instead of appending to the old one.
     */
    private void reloadComments() {
        if (!TextUtils.isEmpty(onlineId)) {
            listView.setSource(onlineId, sort);
            listView.setRecommendFlag(recommendFlag);
            listView.resetComments();
            listView.loadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login refetches the score and reloads the list.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (resultCode == RESULT_OK) {
                    requestScore();
                    reloadComments();
                }
                break;
            case REQUEST_CODE_COMMENT:
                // The comment and score returned by the editor replace the held ones, then the
                // score is fetched again and the list reloads.
                if (resultCode == 200) {
                    commentInfo = (ShowCommentsInfo)
                            data.getSerializableExtra(KEY_COMMENT_INFO);
                    scoreData = (ShowCommentScoreData) data.getSerializableExtra
                            (KEY_COMMENT_SCORE_INFO);
                    requestScore();
                    reloadComments();
                }
                break;
            case REQUEST_CODE_COMMENT_DETAIL:
                if (resultCode == 200) {
                    reloadComments();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Passes the row's position and height to the detail screen. When the content root starts
     * below the top of the screen, its offset is subtracted: a row at y=600 under a root at y=75
     * is passed as 525.
     */
    private void openCommentDetail(ShowCommentsInfo info, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int[] rootLocation = new int[2];
        getContentRoot().getLocationOnScreen(rootLocation);
        if (rootLocation[1] > 0) {
            location[1] = location[1] - rootLocation[1];
        }
        ShowCommentDetailActivity.start(ShowCommentsActivity.this, showName, shareImageUrl, info, location, view.getHeight(), REQUEST_CODE_COMMENT_DETAIL);
    }

    /**
     * Updates the comment and the view before the server call. The favor count goes up or down by
     * one, a FavImageView shows the new count, and the like animation runs. The request's result
     * is not read.
     */
    private void toggleFavor(ShowCommentsInfo info, boolean favor, ImageView view) {
        info.setFavor(favor);
        if (favor) {
            info.favorCount++;
        } else {
            info.favorCount--;
        }
        if (view instanceof FavImageView) {
            ((FavImageView) view).setContent(info.favorCount + "");
        }
        view.setSelected(favor);

        // The animation controller is created on the first like and then reused; each later call
        // passes the current view to startAnimationOn.
        if (animController == null) {
            animController = new AnimController(this, animContainer, view, R.drawable.comment_like_small);
        }
        animController.startAnimationOn(favor, view);
        ShowFavorParam favorParam = new ShowFavorParam();
        favorParam.setPath(info.id);
        favorParam.setFavorType(!favor);
        ShowFavorRequest request = new ShowFavorRequest(favorParam, new IRequestListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(KEY_COMMENT_INFO, commentInfo);
        data.putExtra(KEY_COMMENT_SCORE_INFO, scoreData);
        data.putExtra(SORT, sort);
        setResult(RESULT_OK_RETURN_LIST, data);
        AnimaUtils.finishActivityWithAnim(this);
    }
}
