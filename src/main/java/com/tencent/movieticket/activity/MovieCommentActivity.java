/*
 * Lets the user rate and comment on the movie whose id comes from the "movie_id" extra. onCreate
 * reads the id and the show mode, and creates the CGI manager and views only when an id is
 * present. submitComment redirects to LoginActivity with request code 1003 when not logged in, and
 * onActivityResult calls it again after a successful login. When logged in, submitComment checks
 * that the text is not empty, hides the keyboard, shows a blocking progress dialog and sends
 * RequestAddComment with the rating doubled as the mark. The reply goes to CommentSubmitCallback.
 */
package com.tencent.movieticket.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestAddComment;
import com.tencent.movieticket.utils.IMEUtils;
import com.tencent.movieticket.view.SmoothRatingBar;

public class MovieCommentActivity extends BaseActivity {

    private final String logTag = "MovieCommentActivity";
    Context context;
    private SmoothRatingBar ratingBar;
    TextView ratingLabel;
    EditText commentInput;
    private View ratingContainer;
    ProgressDialog submitDialog;
    private CgiDataManager cgiDataManager;

    private String movieId;
    /**
     * Defaults to true when the extra is absent. False hides the rating bar and label, but a mark
     * is still sent on submit.
     */
    private boolean showMode = true;

    private void initViews() {
        ratingBar = (SmoothRatingBar) findViewById(R.id.comment_rating);
        ratingLabel = (TextView) findViewById(R.id.comment_rating_label);
        commentInput = (EditText) findViewById(R.id.comment_input);
        ratingContainer = findViewById(R.id.rating_container);

        TextView titleView = (TextView) findViewById(R.id.title_desc);
        titleView.setText(R.string.str_my_comment);

        // 返回按钮
        findViewById(R.id.title_back).setOnClickListener(new CommentBackClickListener(this));

        if (this.showMode) {
            ratingLabel.setVisibility(View.VISIBLE);
            this.ratingBar.setVisibility(View.VISIBLE);

        } else {
            ratingLabel.setVisibility(View.GONE);
            this.ratingBar.setVisibility(View.GONE);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // 设置整个等级星数
        ratingBar.setNumStars(5);

        // 设置最大星数
        ratingBar.setMax(5);

        // 设置步长，每次变化1.0
        ratingBar.setStepSize(1.0f);

        // The bar starts at 3 of 5 stars, so an untouched rating submits mark "6".
        ratingBar.setProgress(3);

        ratingLabel.setText(R.string.hint_rating);

        ratingContainer.setOnClickListener(new CommentContainerClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_comment_activity_layout);

        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            this.movieId = intent.getStringExtra("movie_id");
            this.showMode = intent.getBooleanExtra("movie_show_mode", true);
        }

        // Without a movie id neither the manager nor the views are set up.
        if (this.movieId != null) {
            cgiDataManager = new CgiDataManager(getApplicationContext());
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (null != cgiDataManager) {
                cgiDataManager.release();
            }
            // Closes the submit dialog if it is still showing when the activity goes away. Any
            // exception here is ignored so super.onDestroy still runs.
            if (null != submitDialog && submitDialog.isShowing()) {
                submitDialog.dismiss();
            }
        } catch (Exception e) {
            // Ignore
        }

        super.onDestroy();
    }

    final void submitComment() {
        // When not logged in, the comment is not sent now. The login screen opens, and
        // onActivityResult retries after a successful login.
        if (!LoginManager.getInstance().isLogined()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 1003);
        } else {
            WtAccount account = LoginManager.getInstance().getAccount();
            String uin = account.getUin();
            String lsKey = account.getLsKey();
            String commentText = commentInput.getText().toString();

            // Empty text only shows a toast, and no dialog or request is created.
            if (TextUtils.isEmpty(commentText)) {
                Toast.makeText(context, R.string.tip_no_comment, Toast.LENGTH_SHORT).show();
            } else {
                // 隐藏软件盘
                IMEUtils.hideKeyboard(commentInput);

                // Neither Back nor an outside touch closes this dialog, so it stays until
                // dismissed elsewhere or in onDestroy.
                submitDialog = new ProgressDialog(context);
                submitDialog.setCancelable(false);
                submitDialog.setCanceledOnTouchOutside(false);
                submitDialog.setMessage(getString(R.string.tip_submitting));
                submitDialog.show();
                // Stars map to a 0-10 scale in steps of 2. For example, progress 4 gives mark "8".
                String mark = "" + this.ratingBar.getProgress() * 2;
                L.D(logTag, "submitComment, mark:" + mark);
                RequestAddComment request = new RequestAddComment(uin, lsKey, "" + this.movieId, mark, commentText);
                cgiDataManager.sendRequest(request, new CommentSubmitCallback(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1003 with RESULT_OK resubmits. A cancelled login leaves the comment unsent
        // and the text in place.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            // 登录成功，直接提交评论
            submitComment();
        }
    }
}
