/*
 * Shows up to three of a film's newest short comments on the detail screen and sends taps to the
 * comment detail, the login screen or the full comment list. The constructor hides the whole
 * section, hooks up clicks and the shared comment observable, then requests page 1 with 3 comments
 * sorted by time. A successful response is stored in commentData, and showComments reveals the
 * container and fills one item view per comment. Later, update() merges a changed Comment or
 * MyFilmData into the stored data and renders again, so edits made on other screens show up here.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.CommentDetailActivity;
import com.tencent.movieticket.business.filmdetail.FilmCommentsActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentData;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.network.comment.CommentFilmParam;
import com.tencent.movieticket.film.network.comment.CommentFilmRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 影片详情里面的短评控制。
 */
public class BizCommentController implements View.OnClickListener, Observer {

    /**
     * Data from the last successful load; it stays null until a response succeeds, and update()
     * ignores notifications while it is null.
     */
    private CommentData commentData;

    private Activity activity;
    private Film film;

    private View container;
    private TextView moreView;
    private BizCommentItemView firstItem;
    private BizCommentItemView secondItem;
    private BizCommentItemView thirdItem;
    /**
     * Shared holder of the user's data for this film; it is read here only for the comment score
     * handed to the full list screen.
     */
    private BizMyFilmDataObservable filmDataObservable;

    public BizCommentController(Activity context, Film info, View container,
                                BizMyFilmDataObservable observable) {
        activity = context;
        film = info;
        this.container = container;
        filmDataObservable = observable;
        moreView = (TextView) this.container.findViewById(R.id.more_hots);
        firstItem = (BizCommentItemView) this.container.findViewById(R.id.item_1);
        secondItem = (BizCommentItemView) this.container.findViewById(R.id.item_2);
        thirdItem = (BizCommentItemView) this.container.findViewById(R.id.item_3);
        // Everything starts hidden, so a failed or null response leaves no empty section;
        // showComments reveals only what it fills.
        this.container.setVisibility(View.GONE);
        firstItem.setVisibility(View.GONE);
        secondItem.setVisibility(View.GONE);
        thirdItem.setVisibility(View.GONE);
        registerListeners();
        loadComments();
    }

    private void registerListeners() {
        // Registering with the singleton comment observable lets comment changes published
        // elsewhere reach update().
        BizCommentObserverable.getInstance().addObserver(this);
        moreView.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
    }

    /**
     * A null comment is skipped, so its item keeps its current visibility, which is hidden until a
     * comment binds it.
     */
    private void bindComment(Comment comment, BizCommentItemView view) {
        if (comment != null) {
            view.setVisibility(View.VISIBLE);
            view.bindComment(comment);
        }
    }

    /**
     * Three comments per page match the three item views; the result arrives later on the
     * listener, and a null or unsuccessful result changes nothing.
     */
    private void loadComments() {
        TCAgent.onEvent(activity, "FILM_DETAIL_LOAD_MORE_COMMENT_HOT", "1");

        CommentFilmParam commentFilmParam = new CommentFilmParam();
        commentFilmParam.movieId(film.id);
        commentFilmParam.sortBy(CommentSort.TIME.toString());
        commentFilmParam.page(1);
        commentFilmParam.num(3);

        RequestManager.getInstance().submitRequest(
                new CommentFilmRequest(commentFilmParam,
                        new IRequestListener<CommentFilmResponse>() {
                            @Override
                            public void onResult(CommentFilmResponse result) {
                                if (result == null || !result.isSuccess()) {
                                    return;
                                } else {
                                    commentData = result.getCommentData();
                                    showComments();
                                }
                            }
                        }));
    }

    /**
     * A list that is not null but empty still makes the container visible while all three items
     * stay hidden.
     */
    private void showComments() {
        if (commentData == null || commentData.comments == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        List<Comment> comments = commentData.comments;
        // Each size check guards its index; for example, two comments bind items 1 and 2 and leave
        // item 3 untouched.
        if (comments != null && comments.size() > 0) {
            bindComment(comments.get(0), firstItem);

            if (comments.size() > 1) {
                bindComment(comments.get(1), secondItem);
            }
            if (comments.size() > 2) {
                bindComment(comments.get(2), thirdItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the click-tracing hook before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.item_1:
            case R.id.item_2:
            case R.id.item_3:
                // Item views carry the Comment tag set in BizCommentItemView.bindComment, so the
                // tapped row's comment comes back through getTag.
                if (LoginManager.getInstance().isLogin()) {
                    Comment comment = (Comment) v.getTag();
                    CommentDetailActivity.start(activity, film, comment, null, 0, 0);
                } else {
                    LoginAndRegisterActivity.start(activity);
                }
                break;
            case R.id.more_hots:
                // Opens the full comment list with the current comment score from the shared
                // observable, then logs an analytics event with the film id.
                FilmCommentsActivity.start(activity, film, null, filmDataObservable.getCommentScore(), 0);
                TCAgent.onEvent(activity, "9114", film.id);
                break;
            default:
                break;
        }
    }

    //update the comment when i changed.
    @Override
    public void update(Observable e, Object data) {
        // A notification with no payload, or one that arrives before any load has succeeded, has
        // nothing to merge into.
        if (null == data || null == commentData) {
            return;
        }
        if (data instanceof Comment) {
            Comment comment = (Comment) data;
            commentData.updateSameComment(comment);
            showComments();
        } else if (data instanceof MyFilmDataResponse.MyFilmData) {
            MyFilmDataResponse.MyFilmData myFilmData = (MyFilmDataResponse.MyFilmData) data;
            commentData.updateSameComment(myFilmData.getMyComment());
            showComments();
        }
    }

}
