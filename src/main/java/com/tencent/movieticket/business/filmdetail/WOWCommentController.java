/*
 * Shows up to three of a film's comments in a film-detail section and keeps them in step with
 * later changes. The constructor hides the section and its three item views, wires clicks,
 * subscribes to the shared comment observable, then starts one async request for the first three
 * comments sorted by time. On success the response data is stored in commentData, and
 * refreshComments reveals the section and fills one item view per comment present. update() merges
 * a changed comment, or the user's own comment from my-film data, into commentData and re-renders.
 * Clicks open the full comment list, a comment's detail page, or login.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.business.data.CommentData;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.FilmCommentsRequest;
import com.tencent.movieticket.net.bean.FilmCommentsResponse;
import com.tencent.movieticket.net.bean.MyFilmDataResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WOWCommentController implements View.OnClickListener, Observer {
    private Activity activity;
    private Film film;
    private View container;
    private TextView moreText;
    private WOWCommentItemView firstItem;
    private WOWCommentItemView secondItem;
    private WOWCommentItemView thirdItem;
    private WOWMyFilmDataObservable filmDataObservable;

    public WOWCommentController(Activity activity, Film film, View container, WOWMyFilmDataObservable filmDataObservable) {
        this.activity = activity;
        this.film = film;
        this.container = container;
        this.filmDataObservable = filmDataObservable;
        moreText = (TextView) this.container.findViewById(R.id.tv_more_hot_comments);
        firstItem = (WOWCommentItemView) this.container.findViewById(R.id.hotFirstComment);
        secondItem = (WOWCommentItemView) this.container.findViewById(R.id.hotSecondComment);
        thirdItem = (WOWCommentItemView) this.container.findViewById(R.id.hotThirdComment);
        // Everything starts hidden, so an empty or failed load leaves the section invisible; an
        // item becomes visible only when a comment fills it.
        this.container.setVisibility(View.GONE);
        firstItem.setVisibility(View.GONE);
        secondItem.setVisibility(View.GONE);
        thirdItem.setVisibility(View.GONE);
        // Listeners are bound before loading starts; until the response sets commentData, update()
        // ignores any notification.
        bindListeners();
        loadComments();
    }

    private void bindListeners() {
        // Subscribes to the app-wide comment observable, whose notifications arrive in update().
        WOWCommentObserverable.getInstance().addObserver(this);
        moreText.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
    }


    /**
     * A null comment leaves the view's visibility as it was, so a slot that is still hidden stays
     * hidden.
     */
    private void showComment(Comment comment, WOWCommentItemView view) {
        if (comment != null) {
            view.setVisibility(View.VISIBLE);
            view.bindComment(comment);
        }
    }


    private void loadComments() {
        TCAgent.onEvent(activity, "FILM_DETAIL_LOAD_MORE_COMMENT_HOT", "1");
        // Asks for page 1 with 3 comments sorted by time, matching the three item slots.
        FilmCommentsRequest request = new FilmCommentsRequest(film.id, FilmCommentsRequest.CommentSort.TIME);
        request.setPage(1);
        request.setNum(3);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<FilmCommentsRequest, FilmCommentsResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, FilmCommentsRequest request, FilmCommentsResponse response) {
                // Only a transport success with a non-null, succeeded response replaces
                // commentData; any failure keeps the previous data and leaves the section as it
                // was. Both branches return true to the listener.
                if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                    commentData = response.data;
                    refreshComments();
                    return true;
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Last loaded comment page; it is null until the first successful response, and update()
     * changes it in place.
     */
    CommentData commentData;

    /**
     * Does nothing when the data or its list is null. Otherwise it shows the section, even for an
     * empty list, and fills slots by index: with two comments, slots one and two are filled and
     * the third keeps its earlier visibility.
     */
    void refreshComments() {
        if (commentData == null || commentData.comments == null) {
        } else {
            container.setVisibility(View.VISIBLE);
            List<Comment> comments = commentData.comments;
            if (comments != null && comments.size() > 0) {
                showComment(comments.get(0), firstItem);
                if (comments.size() > 1) {
                    showComment(comments.get(1), secondItem);
                }
                if (comments.size() > 2) {
                    showComment(comments.get(2), thirdItem);
                }
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_more_hot_comments:
                // Opens the full comment list, passing the current my-film data from the shared
                // observable.
                FilmCommentsActivity.launch(activity, film, null, filmDataObservable.getMyFilmData(), 0);
                TCAgent.onEvent(activity, "9114", film.id);
                break;
            case R.id.hotFirstComment:
            case R.id.hotSecondComment:
            case R.id.hotThirdComment:
                // Item clicks need login; the comment is read back from the tag that bindComment
                // sets on the item view.
                if (LoginManager.getInstance().isLogin()) {
                    Comment comment = (Comment) v.getTag();
                    CommentDetailActivity.launch(activity, film, comment, null, 0, 0);
                } else {
                    LoginAndRegisterActivity.start(activity);
                }
                break;
        }
    }

    /**
     * 收到评论变化或自己的评论数据时，刷新
     */
    @Override
    public void update(Observable observable, Object object) {
        // Null payloads, and notifications that arrive before the first successful load, are
        // dropped because there is nothing to merge into yet.
        if (object == null) {
            return;
        }
        if (commentData == null) {
            return;
        }
        if (object instanceof Comment) {
            Comment comment = (Comment) object;
            // updateSameComment receives the changed comment, then the slots are re-rendered from
            // commentData.
            WOWCommentController.this.commentData.updateSameComment(comment);
            refreshComments();
        } else if (object instanceof MyFilmDataResponse.MyFilmData) {
            MyFilmDataResponse.MyFilmData myFilmData = (MyFilmDataResponse.MyFilmData) object;
            // For my-film data, the user's own comment is the one merged.
            WOWCommentController.this.commentData.updateSameComment(myFilmData.getMyComment());
            refreshComments();
        }
    }

}
