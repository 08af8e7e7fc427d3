/*
 * Screen where a user writes and submits a comment and a grade for a film. onCreate sets the
 * layout and wires up the comment and share views. loadExtras then reads the film, an existing
 * comment and the film data from the intent that start2 writes, and fills in defaults for a
 * missing comment or missing film data. Grade changes are stored in myFilmData's score. The submit
 * button checks the text length, then sends a CommentRequest with that grade while a loading
 * dialog shows.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.CommentEvent;
import com.tencent.movieticket.business.ViewActionListener;
import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.business.data.FilmInfo;
import com.tencent.movieticket.business.utils.ActivityUtils;
import com.tencent.movieticket.business.utils.ToastUtils;
import com.tencent.movieticket.business.view.LoadingDialog;
import com.tencent.movieticket.business.view.ShareViewMy;
import com.tencent.movieticket.business.view._FilmDetailPublishedCommentView;
import com.tencent.movieticket.net.NetClient;
import com.tencent.movieticket.net.request.CommentRequest;
import com.tencent.movieticket.net.request.MyFilmHolder.MyFilmData;
import com.tencent.movieticket.net.request.MyFilmHolder.MyFilmData.ScoreInfo;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.account.UserInfo;

public class PublishedCommentActivity extends BaseActivity implements
        ViewActionListener, com.tencent.movieticket.business.view.CommentViewListener
{

    Comment comment;
    FilmInfo film;

    private _FilmDetailPublishedCommentView commentView;
    private LoadingDialog loadingDialog;
    MyFilmData myFilmData;
    ShareViewMy shareView;

    /**
     * 初始化空白的评论
     */
    private Comment newEmptyComment()
    {
        // Passes the current user as LoginManager returns it, with no null check here, unlike
        // getUserId.
        return Comment.createEmptyComment(LoginManager.getInstance().getUser());
    }

    private String getUserId()
    {
        UserInfo user = LoginManager.getInstance().getUser();
        // An empty id is sent when no user is logged in.
        return user == null ? "" : user.getUid();
    }

    /**
     * 发表评论
     */
    private void submitComment()
    {
        String text = commentView.getCommentContent();
        if (!TextUtils.isEmpty(text))
        {
            // 判断字数
            if (text.length() < 5)
            {
                Toast.makeText(this, R.string.comment_content_length_short_hint,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (text.length() > 120)
            {
                Toast.makeText(this, R.string.comment_content_length_long_hint,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            getLoadingDialog().show();
            // 请求提交评论
            CommentRequest commentRequest = new CommentRequest(getUserId(),
                    film.id); // 添加评论
            commentRequest.setContent(text);
            // The grade sent is whatever onGradeChanged last stored, or the grade of the default
            // ScoreInfo when none was chosen.
            commentRequest.setGrade(myFilmData.getScore().getGradeType());
            NetClient.getInstance().getAsync(commentRequest,
                    new CommentCallback(this, text));
        } else
        {
            // Empty text gets the same too-short hint as a 1 to 4 character text, but through
            // ToastUtils instead of Toast.
            ToastUtils.show(this, R.string.comment_content_length_short_hint,
                    1);
        }
    }

    protected void initViews()
    {
        commentView = (_FilmDetailPublishedCommentView) findViewById(R.id.filmDetailPublishedCommentView);
        commentView.setOnSetHandleViewListenner(this);
        commentView
                .setOnCommentViewGradeIconClickListenenr(PublishedCommentActivity.this);
        shareView = (ShareViewMy) findViewById(R.id.share_view_my);
        shareView.setHideRunnable(new HideCallback(this));
    }

    @Override
    public void onGradeChanged(View listenedView, CommentEvent.GradeEvent event)
    {
        switch (event)
        {
            default:
                // The switch has only a default branch, so the grade from every grade event is
                // stored.
                myFilmData.getScore().setGradeType(event.grade);
                break;
        }
    }

    /**
     * 响应CommentView中按钮的点击
     */
    @Override
    public void onButtonClicked(View listenedView, CommentEvent.ButtonAction event)
    {
        switch (event)
        {
            case SUBMIT_COMMENT:
                submitComment();
                break;
            case GO_BACK:
                // Result code 201 is set before finishing, so it reaches the activity that started
                // this one for a result.
                setResult(201);
                ActivityUtils.finishWithAnimation(this);
                break;
            default:
                break;
        }
    }

    protected void loadExtras()
    {
        comment = (com.tencent.movieticket.business.data.Comment) getIntent()
                .getSerializableExtra("Comment");
        film = (FilmInfo) getIntent().getSerializableExtra(FilmInfo.KEY);
        myFilmData = (MyFilmData) getIntent().getSerializableExtra(
                "my_film_data");
        // A missing comment becomes an empty one, so comment.content can be read below.
        if (comment == null)
        {
            comment = newEmptyComment();
        }
        if (myFilmData == null)
        {
            // The new MyFilmData is given a ScoreInfo because initContent, onGradeChanged and
            // submitComment all read getScore().
            myFilmData = new MyFilmData();
            myFilmData.setScore(new ScoreInfo());
        }

        commentView.initContent(myFilmData.getScore().getGradeType());
        commentView.setCommentContent(comment.content);
    }

    public static void start2(Activity activity, FilmInfo film,
            Comment comment, MyFilmData data, int requestCode)
    {
        Intent intent = new Intent(activity, PublishedCommentActivity.class);
        // These keys must match the ones loadExtras reads: FilmInfo.KEY, "Comment" and
        // "my_film_data".
        intent.putExtra(FilmInfo.KEY, film);
        intent.putExtra("Comment", comment);
        intent.putExtra("my_film_data", data);
        ActivityUtils.startActivityForResult(activity, intent, requestCode);
    }

    public LoadingDialog getLoadingDialog()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
        }
        // A new CancelCallback replaces the cancel listener on every call, not only when the
        // dialog is first created.
        loadingDialog.setOnCancelListener(new CancelCallback(this));
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_film_publish_comment_layout);
        // initViews must run before loadExtras, which writes into the commentView that initViews
        // looks up.
        initViews();
        loadExtras();

    }

}
