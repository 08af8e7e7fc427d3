/*
 * Lets a logged-in user rate a film and write, edit or delete a short comment on it, then offers a
 * share dialog whose dismissal closes the page. The launch helpers put the film, the existing
 * comment and the user's score into the intent. onCreate checks those extras and wires the views,
 * then runs initData; if the user is logged out it opens login instead, and onResume runs initData
 * once a login exists. initData merges the intent data with the user's data fetched from the
 * server. The send button routes to submitScore or submitComment, and a successful result is
 * pushed to BizMyFilmDataObservable, set as the activity result, and followed by the share dialog.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.biz.BizMyFilmDataObservable;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.ShareViewForWatched;
import com.tencent.movieticket.business.view.ShareViewForWatchedNoComment;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.network.comment.CommentAddOrChangeParam;
import com.tencent.movieticket.film.network.comment.CommentAddOrChangeRequest;
import com.tencent.movieticket.film.network.comment.CommentAddOrChangeResponse;
import com.tencent.movieticket.film.network.comment.CommentAddScoreParam;
import com.tencent.movieticket.film.network.comment.CommentAddScoreRequest;
import com.tencent.movieticket.film.network.comment.CommentAddScoreResponse;
import com.tencent.movieticket.film.network.comment.CommentDeleteParam;
import com.tencent.movieticket.film.network.comment.CommentDeleteRequest;
import com.tencent.movieticket.film.network.film.MovieInfoParam;
import com.tencent.movieticket.film.network.film.MovieInfoRequest;
import com.tencent.movieticket.film.network.film.MovieInfoResponse;
import com.tencent.movieticket.setting.my.MyMovieTicketActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves as the click listener for the back, send and delete views and as the score listener of
 * its CommentScoreView.
 */
public class EditCommentActivity extends BaseActivity implements View.OnClickListener,
        CommentScoreView.OnFaceSelectChangeListener {

    /**
     * Int extra read with default -1. Value 2 makes initData skip the server fetch and apply the
     * passed score to the score view; values 0 and 1 choose which analytics event ids the share
     * flow reports.
     */
    private static final String EXTRA_WHERE = "EXTRA_WHERE";
    private EditText editText;
    private TextView wordCount;
    private TextView sendBtn, delBtn;
    private CommentScoreView scoreView;
    /**
     * Rebuilt on every showShareDialog call, as the with-comment or the no-comment variant.
     */
    private View shareView;

    /**
     * Comment being edited. It comes from the intent, from commentScore, from the server fetch in
     * initData, or is a new empty one for the logged-in user; a new one gets its id from the
     * server after the first successful submit.
     */
    private Comment comment;

    /**
     * Stays null until initData runs, and initData leaves it non-null. onResume uses null to tell
     * that initData has not run yet; the text watcher and the send click read its score.
     */
    private CommentScore commentScore;
    private Film film;
    /**
     * Created on first use and reused by later showShareDialog calls.
     */
    private ShareDialogForFilmDetail shareDialog;
    /**
     * Set in onCreate from the "notification_comment" extra, which only createIntentFromMovieInfo
     * sets; it changes what the back action does.
     */
    private boolean fromNotification = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Where {
    }

    /**
     * Result code set after a comment or score is saved; onBackPressed also checks for it.
     */
    public static final int ADD_OR_EDIT_COMMENT_CODE = 200;
    /**
     * Result code set after the server confirms a delete.
     */
    public static final int DEL_COMMENT_CODE = 202;

    /**
     * Puts no EXTRA_WHERE, so every read of it in this activity gets the default -1.
     */
    public static void startEditComment(Activity activity, Film film, Comment comment,
            CommentScore commentScore, int reqCode) {
        Intent intent = new Intent(activity, EditCommentActivity.class);
        intent.putExtra(Film.KEY, film);
        intent.putExtra("Comment", comment);
        intent.putExtra("my_film_data", commentScore);
        AnimaUtils.startActivityForResultWithAltAnim(activity, intent, reqCode);
    }

    /**
     * Same as startEditComment, plus the EXTRA_WHERE value that drives the where-specific
     * branches.
     */
    public static void startEditCommentForWhere(Activity activity, Film film, Comment comment,
            CommentScore commentScore, int reqCode, int where) {
        Intent intent = new Intent(activity, EditCommentActivity.class);
        intent.putExtra(Film.KEY, film);
        intent.putExtra("Comment", comment);
        intent.putExtra("my_film_data", commentScore);
        intent.putExtra(EXTRA_WHERE, where);
        AnimaUtils.startActivityForResultWithAltAnim(activity, intent, reqCode);
    }

    /**
     * Only builds the intent and does not start it. It carries no comment or score extras, so
     * initData fetches the user's data from the server, because the where value is -1 rather than
     * 2.
     */
    public static Intent createIntentFromMovieInfo(Context packageContext, String movieId,
            String movieName, String movieEnName, String releaseDate, String posterUrl) {
        Intent it = new Intent(packageContext, EditCommentActivity.class);
        Film film = Film.fromMovieInfo(movieId, movieName, movieEnName, releaseDate, posterUrl);
        it.putExtra(Film.KEY, film);
        it.putExtra("notification_comment", true);
        return it;
    }

    /**
     * 提交
     */
    private void submitComment(final String content, final int score) {
        // The checks run in order, and the first failing one shows its toast and returns. Empty
        // text with no score shows the mark tip; empty text alone shows the default-word tip. For
        // example "abc" with score 3 fails the 1–4 character check, and 141 characters fail the
        // length cap.
        if (score < 0 && content.length() == 0) {
            Toast.makeText(this, R.string.comment_mark_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() <= 0) {
            Toast.makeText(this, R.string.comment_rule_more_word_as_default,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (content.length() > 0 && content.length() < 5) {
            Toast.makeText(this, R.string.comment_rule_more, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // 140 is the same cap that getRemainingCount counts down from.
        if (content.length() > 140) {
            Toast.makeText(this, R.string.comment_more_words, Toast.LENGTH_SHORT).show();
            return;
        }
        if (score < 0) {
            Toast.makeText(this, R.string.comment_mark_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is dismissed only in the callback, and only while the activity is
        // not finishing.
        showProgressDialog();
        TCAgent.onEvent(this, "3031");

        // 直接提交评论或者修改评论
        CommentAddOrChangeParam param = new CommentAddOrChangeParam();
        // The request carries the film id, and its score is read from commentScore, which holds
        // the same value onClick passed in as score.
        param.commentId(film.id);
        param.score(commentScore.getMyScore().getScore());
        param.content(content);
        RequestManager.getInstance().submitRequest(
                new CommentAddOrChangeRequest(param,
                        new IRequestListener<CommentAddOrChangeResponse>() {
                            @Override
                            public void onResult(CommentAddOrChangeResponse response) {
                                // Skips all updates if the activity is already going away when the
                                // response arrives.
                                if (!isFinishing()) {
                                    dismissProgressDialog();
                                    if (response != null && response.isSuccess()) {
                                        Intent data = new Intent();

                                        comment.setScore(score);
                                        if (content.length() > 0) {
                                            comment.content = content;
                                        } else {
                                            comment.content = getString(
                                                    R.string.comment_rule_more_word_as_default);

                                        }

                                        // 修正id
                                        if (comment.isCommentIdDefault()) {
                                            // Only a comment that still has the default id takes
                                            // the id from the response and the film id; an
                                            // existing comment keeps its own.
                                            comment.id = response.getCommentId();
                                            comment.movieId = film.id;
                                        }

                                        // 修正添加数据
                                        commentScore.setComment(comment);
                                        // Timestamps are in seconds. created is filled only when
                                        // it is still unset (zero or less), while updated is
                                        // refreshed on every save; a save at 1,700,000,000,500 ms
                                        // stores 1,700,000,000.
                                        if (comment.created <= 0) {
                                            comment.created = System.currentTimeMillis() / 1000;
                                        }
                                        comment.updated = System.currentTimeMillis() / 1000;
                                        // The observable gets the new data before notifyObservers
                                        // is called, so observers read the updated comment and
                                        // score.
                                        BizMyFilmDataObservable.getInstance().setCommentScore(commentScore);
                                        BizMyFilmDataObservable.getInstance().notifyObservers();
                                        data.putExtra("Comment", comment);
                                        data.putExtra("my_film_data", commentScore);
                                        // The result is recorded before the share dialog opens.
                                        // The page finishes only when that dialog is dismissed, so
                                        // a dialog that never opens leaves the page open.
                                        setResultData(ADD_OR_EDIT_COMMENT_CODE, data);

                                        showShareDialog(content);

                                    }
                                }
                            }
                        }));

    }

    /**
     * 提交评分
     *
     * @param score
     */
    private void submitScore(final int score) {
        // Used when the send button is pressed with a score but no text; it saves the score
        // without comment text.
        showProgressDialog();
        CommentAddScoreParam param = new CommentAddScoreParam();
        param.commentId(film.id);
        param.score(score);
        RequestManager.getInstance().submitRequest(
                new CommentAddScoreRequest(param,
                        new IRequestListener<CommentAddScoreResponse>() {
                            @Override
                            public void onResult(CommentAddScoreResponse response) {
                                if (!isFinishing()) {
                                    dismissProgressDialog();
                                    if (response != null && response.isSuccess()) {
                                        Intent data = new Intent();

                                        comment.setScore(score);
                                        // Clearing the content makes the saved comment score-only,
                                        // and showShareDialog("") below then picks the no-comment
                                        // share view.
                                        comment.content = "";

                                        // 修正id
                                        if (comment.isCommentIdDefault()) {
                                            comment.id = response.getCommentId();
                                            comment.movieId = film.id;
                                        }

                                        // 修正添加数据
                                        commentScore.setComment(comment);
                                        if (comment.created <= 0) {
                                            comment.created = System.currentTimeMillis() / 1000;
                                        }
                                        comment.updated = System.currentTimeMillis() / 1000;
                                        BizMyFilmDataObservable.getInstance().setCommentScore(commentScore);
                                        BizMyFilmDataObservable.getInstance().notifyObservers();
                                        data.putExtra("Comment", comment);
                                        data.putExtra("my_film_data", commentScore);
                                        setResultData(ADD_OR_EDIT_COMMENT_CODE, data);

                                        showShareDialog("");
                                    }
                                }
                            }
                        }));
    }

    /**
     * Colors and background change with the enabled state, so a disabled button also looks
     * inactive.
     */
    private void setSendButtonEnabled(boolean enable) {
        if (enable) {
            sendBtn.setTextColor(getResources().getColor(R.color.green_light));
            sendBtn.setBackgroundResource(R.drawable.send_btn_enable);
        } else {
            sendBtn.setTextColor(getResources().getColor(R.color.blue_grine_9));
            sendBtn.setBackgroundResource(R.drawable.dlg_button_black_cancel_bg);
        }

        sendBtn.setEnabled(enable);
    }

    /**
     * Counts down from 140 and never goes below 0. For example 138 characters give 2, 150 give 0,
     * and empty or null text gives 140.
     */
    private int getRemainingCount(String currentWord) {
        if (!TextUtils.isEmpty(currentWord)) {
            int max_word_count = 140;
            if (currentWord.length() <= max_word_count) {
                return max_word_count - currentWord.length();
            } else {
                return 0;
            }
        } else {
            return 140;
        }
    }

    private void showShareDialog(String content) {

        // Only where 0 reports this event; every other value reports nothing here.
        if (getIntent().getIntExtra(EXTRA_WHERE, -1) == 0) {
            TCAgent.onEvent(EditCommentActivity.this, "3012");
        }
        // Empty content selects the no-comment share card; otherwise the card shows the comment
        // and score.
        if (TextUtils.isEmpty(content)) {
            shareView = createNoCommentShareView();
        } else {
            shareView = createWatchedShareView();
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialogForFilmDetail(this);
        }
        // Set on every call, so closing the share dialog in any way finishes the page with the
        // reverse animation.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnimaUtils.finishActivityWithReverseAnim(EditCommentActivity.this);
            }
        });
        shareDialog.share(this, shareView, film.getPosterUrl(), new BaseShareListener(getBaseContext()) {
            @Override
            public void onShareSuccess(ShareEntry entry) {
                super.onShareSuccess(entry);
                // Dismissing here fires the dismiss listener above, so a successful share also
                // closes the page.
                shareDialog.dismiss();
            }


            @Override
            protected void onBeforeShare(ShareEntry entry, ShareDestination destination) {

                // The title is a string resource filled with the film name.
                String text = getResources().getString(R.string.share_watched_title_textview, film.name);
                String url = "";
                int where = getIntent().getIntExtra(EXTRA_WHERE, -1);

                // Each listed destination reports an event for where 0 or 1 and builds its link by
                // replacing every %movieid% with film.id. A destination not listed keeps the empty
                // url.
                switch (destination) {
                    case SHARE_DEST_SINA:
                        if (where == 0) {
                            TCAgent.onEvent(EditCommentActivity.this, "3027");
                        } else if (where == 1) {
                            TCAgent.onEvent(EditCommentActivity.this, "3119");
                        }
                        url = "http://m.tickets.example/movies/%movieid%".replace("%movieid%", film.id);
                        break;
                    case SHARE_DEST_WEIXIN:
                        if (where == 0) {
                            TCAgent.onEvent(EditCommentActivity.this, "3025");
                        } else if (where == 1) {
                            TCAgent.onEvent(EditCommentActivity.this, "3117");
                        }
                        url = "http://wx.tickets.example/movie_detail.html?movie_id=%movieid%"
                                .replace("%movieid%", film.id);
                        break;
                    case SHARE_DEST_FRIEND_GROUP:
                        if (where == 0) {
                            TCAgent.onEvent(EditCommentActivity.this, "3026");
                        } else if (where == 1) {
                            TCAgent.onEvent(EditCommentActivity.this, "3118");
                        }
                        url = "http://wx.tickets.example/movie_detail.html?movie_id=%movieid%"
                                .replace("%movieid%", film.id);
                        break;
                    case SHARE_DEST_QQ:
                        if (where == 0) {
                            TCAgent.onEvent(EditCommentActivity.this, "3028");
                        } else if (where == 1) {
                            TCAgent.onEvent(EditCommentActivity.this, "3120");
                        }
                        url = "http://mqq.tickets.example/movie_detail.html?movie_id=%movieid%"
                                .replace("%movieid%", film.id);
                        break;
                    case SHARE_DEST_QZONE:
                        if (where == 0) {
                            TCAgent.onEvent(EditCommentActivity.this, "3029");
                        } else if (where == 1) {
                            TCAgent.onEvent(EditCommentActivity.this, "3121");
                        }
                        url = "http://mqq.tickets.example/movie_detail.html?movie_id=%movieid%"
                                .replace("%movieid%", film.id);
                        break;

                }
                // For every destination the description is empty, the subject is the film name and
                // the title is the text built above.
                entry.setDescription("").setTitle(text).setUrl(url).setSubject(film.name);
            }
        });
    }

    /**
     * Uses the last chosen city, or the default one, together with the film id.
     */
    private void loadMovieInfo(String filmId) {
        MovieInfoParam param = MovieInfoParam.create(UIConfigManager.getInstance().getLastCityOrDefault().getId(), filmId);
        RequestManager.getInstance().submitRequest(
                new MovieInfoRequest(param, new IRequestListener<MovieInfoResponse>() {

                    @Override
                    public void onResult(MovieInfoResponse response) {
                        // Passes only for a non-null, successful response.
                        if (!(response == null || !response.isSuccess())) {
                            // Replaces the film object that the later share views and links read;
                            // no view is refreshed here.
                            film = response.getFilm();
                        }

                    }
                })
        );
    }

    /**
     * The extras are read only to force them to deserialize, and the values are thrown away. On
     * any exception the activity finishes.
     */
    private void checkIntentExtras() {
        try {
            Serializable film = getIntent().getSerializableExtra(Film.KEY);
            Serializable comment = getIntent().getSerializableExtra("Comment");
            Serializable commentScore = getIntent().getSerializableExtra("my_film_data");
            int where = getIntent().getIntExtra(EXTRA_WHERE, -1);

        } catch (Exception e) {
            // 抛了异常，直接关闭
            finish();
        }
    }

    /**
     * Must run before initData, which writes to the score view, the delete button and the text
     * field.
     */
    private void initViews() {
        sendBtn = (TextView) findViewById(R.id.tv_send);
        editText = (EditText) findViewById(R.id.et_words_comment);
        wordCount = (TextView) findViewById(R.id.word_count);
        scoreView = (CommentScoreView) findViewById(R.id.spinner_faces);
        delBtn = (TextView) findViewById(R.id.tv_delete);

        sendBtn.setOnClickListener(this);
        delBtn.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        scoreView.setOnFaceSelectChangeListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable etext) {
                String text = etext.toString();
                // Up to 135 characters the label shows how many are typed. Above that it shows how
                // many remain, so 138 characters show 2 remaining.
                if (text.length() <= 135) {
                    wordCount.setText(getString(R.string.comment_words_count, text.length()));
                } else {
                    String word = getString(R.string.comment_words_remaining, getRemainingCount(text));
                    wordCount.setText(word);
                }

                // Sending needs either text or a score of 0 or more. This reads commentScore,
                // which initData sets before its own setText fires this watcher.
                if (TextUtils.isEmpty(text) && commentScore.getMyScore().getScore() < 0) {
                    setSendButtonEnabled(false);
                } else {
                    setSendButtonEnabled(true);
                }

                // Keeps the cursor at the end, including after initData fills the field
                // programmatically.
                editText.setSelection(text.length());

                // Clearing the text of a comment that already had content disables sending, even
                // when a score exists.
                if (text.length() == 0 && comment != null && !TextUtils.isEmpty(comment.content)) {
                    setSendButtonEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }

    /**
     * Must run only when logged in, because createEmptyComment uses the logged-in user's info.
     */
    private void initData() {
        int where = getIntent().getIntExtra(EXTRA_WHERE, -1);
        film = (Film) getIntent().getSerializableExtra(Film.KEY);
        comment = (Comment) getIntent().getSerializableExtra("Comment");
        // 请求用户的评论数据
        if (comment == null && where != 2) {
            FilmDetailDataManager commentManager = new FilmDetailDataManager();
            commentManager.requestFilmData(film.id,
                    new FilmDetailDataManager.FilmDataListener() {
                        @Override
                        public void onLoaded(CommentScore commentScore) {
                            // True only when the server returned data with a valid score of the
                            // user's.
                            boolean scored = commentScore != null && commentScore.getMyScore().isValid();
                            // Without a score of the user's on the server, the score picked here stays.
                            if (commentScore != null && !scored && EditCommentActivity.this.commentScore != null) {
                                commentScore.setScore(EditCommentActivity.this.commentScore.getMyScore());
                            }
                            // Server data replaces the local commentScore, and the comment is then
                            // taken from whatever commentScore holds.
                            if (commentScore != null) {
                                EditCommentActivity.this.commentScore = commentScore;
                            }
                            if (EditCommentActivity.this.commentScore != null) {
                                comment = EditCommentActivity.this.commentScore.getMyComment();
                            }
                            // The score view is moved only to a score that came from the server.
                            if (scored) {
                                scoreView.setSelectedScore(commentScore.getMyScore().getScore());
                            }
                            // Existing text from the server fills the field, which triggers the
                            // watcher, and the delete button appears.
                            if (commentScore != null && !TextUtils.isEmpty(comment.content)) {
                                editText.setText(comment.content);
                                delBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );
        }

        // A film whose score reads as 0 is reloaded from the server in the background.
        if (film.getFilmScoreInt() == 0) {
            loadMovieInfo(film.id);
        }
        commentScore = (CommentScore) getIntent().getSerializableExtra("my_film_data");
        // With no comment passed, the comment comes from the passed score data or is a new empty
        // one, and nothing can be deleted yet.
        if (comment == null) {
            if (commentScore != null) {
                comment = commentScore.getMyComment();
            } else {
                comment = createEmptyComment();
            }
            delBtn.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            if (commentScore != null) {
                // Posted so the score is selected later on the UI thread instead of during this
                // setup.
                scoreView.post(new Runnable() {
                    @Override
                    public void run() {
                        scoreView.setSelectedScore(commentScore.getMyScore().getScore());
                    }
                });
                if (commentScore.getMyScore().getScore() >= 0) {
                    setSendButtonEnabled(true);
                }

                // Delete shows only when the passed data holds a comment with non-empty content.
                if (commentScore.getComment() == null) {
                    delBtn.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(commentScore.getComment().content)) {
                        delBtn.setVisibility(View.GONE);
                    } else {
                        delBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                delBtn.setVisibility(View.GONE);
            }

        }
        // A fresh CommentScore with an empty Score stands in when none was passed. This guarantees
        // commentScore is non-null, so the watcher and the send click can read getMyScore and
        // onResume does not run initData again.
        if (commentScore == null) {
            commentScore = new CommentScore();
            commentScore.setScore(new CommentScore.Score());
        } else {
            // For where 2 the passed score is applied to the score view, and sending is enabled
            // only for a score of 0 or more.
            if (where == 2) {
                int score = commentScore.getMyScore().getScore();
                scoreView.setSelectedScore(score);
                commentScore.getMyScore().setScore(score);
                commentScore.setScore(commentScore.getMyScore());
                if (score < 0) {
                    setSendButtonEnabled(false);
                } else {
                    setSendButtonEnabled(true);
                }
            }
        }
        // Triggers the watcher, which sets the counter and the send button state for the loaded
        // text.
        editText.setText(comment.content);
    }

    /**
     * The delete request runs only after the user confirms; cancel just closes the dialog.
     */
    private void showDeleteDialog() {
        final TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setMessage(R.string.delete_confirm_msg);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog();
                // 删除评论
                CommentDeleteParam param = new CommentDeleteParam();
                // Deletes by the comment's own id.
                param.commentId(comment.id);
                RequestManager.getInstance().submitRequest(
                        new CommentDeleteRequest(param, new IRequestListener<BaseResponse>() {
                            @Override
                            public void onResult(BaseResponse response) {
                                dismissProgressDialog();
                                if (response != null && response.isSuccess()) {
                                    ToastAlone.show(EditCommentActivity.this,
                                            getString(R.string.delete_comment_success_msg));
                                    // The page finishes with the delete result code and without
                                    // the reverse animation; on failure it stays open.
                                    setResult(DEL_COMMENT_CODE);
                                    EditCommentActivity.this.finish();
                                } else {
                                    ToastAlone.show(EditCommentActivity.this,
                                            getString(R.string.delete_comment_fail_msg));
                                }

                            }
                        }));
            }
        });
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.create().show();
    }


    /**
     * Width in pixels of the default display, passed to the share views for their layout.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Prefers the comment's own score and falls back to the score in commentScore only when there
     * is no comment.
     */
    private int getDisplayScore() {
        return comment != null ? comment.getScore() : commentScore.getMyScore().getScore();
    }

    private String getCommentContent() {
        return comment != null ? comment.content : null;
    }

    private Comment createEmptyComment() {
        return Comment.createEmptyComment(LoginManager.getInstance().getUserInfo());
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    /**
     * OK finishes the page with the reverse animation; cancel leaves it open.
     */
    private void showExitDialog() {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
        builder.setCancelable(true).setMessage(getString(R.string.share_dlg_exit_text));

        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnimaUtils.finishActivityWithReverseAnim(EditCommentActivity.this);
            }
        });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    @Override
    public void onScoreSelected(int selectedScore) {
        // Writes into the same Score object that the send click and the watcher read.
        commentScore.getMyScore().setScore(selectedScore);
        // report
        TCAgent.onEvent(this, "PUBLISH_COMMENT_PAGE_GRADE",
                String.valueOf(selectedScore));

        // A negative score disables sending, and any score of 0 or more enables it.
        if (selectedScore < 0) {
            setSendButtonEnabled(false);
        } else {
            setSendButtonEnabled(true);
        }
    }

    /**
     * Shows the film, the displayed score and the comment text over the poster background.
     */
    public ShareViewForWatched createWatchedShareView() {
        ShareViewForWatched watched = new ShareViewForWatched(this);
        watched.setScreenWidth(getScreenWidth());
        watched.bindFilm(film, getDisplayScore(), getCommentContent());
        watched.loadBackground(film.getPosterUrl(), false);
        return watched;
    }

    /**
     * Shows the film and the displayed score only, over the poster.
     */
    public ShareViewForWatchedNoComment createNoCommentShareView() {
        ShareViewForWatchedNoComment watched = new ShareViewForWatchedNoComment(this);
        watched.setScreenWidth(getScreenWidth());
        watched.setFilm(film, getDisplayScore());
        watched.setBg(film.getPosterUrl());
        return watched;
    }

    /**
     * Neither branch calls super.onBackPressed(), so back alone never closes the page directly.
     */
    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // Opening from a notification and saving while logged in opens the main page with
            // index 3 and then the my-tickets page; any other case opens the main page with -1.
            if (isLoggedIn() && getResultCode() == ADD_OR_EDIT_COMMENT_CODE) {
                AnimaUtils.startMainPage(EditCommentActivity.this, 3);
                MyMovieTicketActivity.start(EditCommentActivity.this);
            } else {
                AnimaUtils.startMainPage(EditCommentActivity.this, -1);
            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Both the back view and the system back key go through onBackPressed.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_send) {
            // 不管讲话了没，都可以提交分数
            String content = editText.getText().toString().trim();
            int score = commentScore.getMyScore().getScore();
            // 如果没有说话，但是提交了分数
            if (TextUtils.isEmpty(content)) {
                // 无分数，提示不能提交
                if (score < 0) {
                    // With no text and no score, submitComment only shows the mark tip and sends
                    // nothing.
                    submitComment(content, score);
                } else {
                    // No text but a score saves the score alone.
                    submitScore(score);
                }
            } else {
                // Any text goes through submitComment's length and score checks.
                submitComment(content, score);
            }
        } else if (v.getId() == R.id.tv_delete) {
            showDeleteDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        // A failed read of the extras finishes the page, and the isFinishing check stops all
        // further setup.
        checkIntentExtras();
        if (isFinishing()) return;

        fromNotification = getIntent().getBooleanExtra("notification_comment", false);

        initViews();

        // When logged out, initData is skipped here and commentScore stays null, which onResume
        // checks later.
        if (this.isLoggedIn()) {
            // 已登录，直接初始化
            initData();
        } else {
            // 未登录直接跳转登录
            LoginAndRegisterActivity.start(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup skipped in onCreate for a logged-out user runs once the user is logged in.
        if (commentScore == null && isLoggedIn()) {
            // Because initData leaves commentScore non-null, this runs at most once, and only
            // after a login.
            initData();
        }
    }
}
