/*
 * Lets a logged-in user write, edit or delete their comment and score for a show, then offers to
 * share it. start packs the show id, share image, names, an optional existing comment and score
 * data into the intent. onCreate checks the extras and builds the views; if the user is logged in
 * it loads the data, otherwise it opens login and loads in onRestart. When no comment is passed,
 * it comes from the score data or is fetched from the server, and refreshCommentView fills the
 * editor and the score bar. Submit validates the score and length before sending: success sets
 * result 200 and opens the share dialog, whose dismissal closes the screen, while a successful
 * delete sets result 202.
 */
package com.tencent.movieticket.show.comment;

import android.app.Activity;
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
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.filmdetail.CommentScoreView;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.film.network.comment.CommentDeleteParam;
import com.tencent.movieticket.film.network.comment.CommentDeleteRequest;
import com.tencent.movieticket.show.net.comment.ShowChangeCommentParam;
import com.tencent.movieticket.show.net.comment.ShowChangeCommentRequest;
import com.tencent.movieticket.show.net.comment.ShowChangeCommentResponse;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreParam;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreRequest;
import com.tencent.movieticket.show.net.comment.ShowCommentScoreResponse;
import com.tencent.movieticket.show.net.model.ShowCommentScoreData;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.super8.R;

public class ShowEditCommentActivity extends BaseActivity implements View.OnClickListener, CommentScoreView.OnFaceSelectChangeListener {

	private static final String KEY_ONLINE_ID = "KEY_ONLINE_ID";
	private static final String KEY_SHARE_IMAGE_URL = "KEY_SHARE_IMAGE_URL";
	private static final String KEY_ITEM_NAME = "KEY_ITEM_NAME";
	private static final String KEY_VENUE_NAME = "KEY_VENUE_NAME";
	private static final String KEY_COMMENT = "KEY_COMMENT";
	private static final String KEY_COMMENT_SCORE = "KEY_COMMENT_SCORE";

	private CommentScoreView scoreBar;
	private TextView deleteView;
	private EditText contentEditText;
	private ShowCommentsInfo comment;
	private TextView submitView;
	/**
	 * -1 means no face is chosen. onScoreSelected and refreshCommentView set this field, and
	 * submitComment refuses any value below zero.
	 */
	private int score = -1;
	private TextView wordCountView;
	private String shareImageUrl;
	private String itemName;
	private String venueName;
	private ShowCommentScoreData scoreData;
	private View shareView;
	private ShareDialogForFilmDetail shareDialog;
	private String showId;
	/**
	 * Set by loadIntentData so that onRestart loads the data only once, for example when the user
	 * returns from the login screen.
	 */
	private boolean intentDataLoaded;

	/**
	 * Opens the editor for a result with requestCode. comment and scoreData travel as Serializable
	 * extras and may be null.
	 */
	public static void start(Activity context, String onlineId, String shareImageUrl, String itemName, String venueName, ShowCommentsInfo comment,
			ShowCommentScoreData scoreData, int requestCode) {
		Intent intent = new Intent(context, ShowEditCommentActivity.class);
		intent.putExtra(KEY_ONLINE_ID, onlineId);
		intent.putExtra(KEY_SHARE_IMAGE_URL, shareImageUrl);
		intent.putExtra(KEY_ITEM_NAME, itemName);
		intent.putExtra(KEY_VENUE_NAME, venueName);
		intent.putExtra(KEY_COMMENT, comment);
		intent.putExtra(KEY_COMMENT_SCORE, scoreData);

		AnimaUtils.startActivityForResultWithAltAnim(context, intent, requestCode);
	}

	/**
	 * Besides enabling or disabling the button, this swaps its text color and background so it
	 * looks active or inactive.
	 */
	private void setSubmitEnabled(boolean enabled) {
		if (enabled) {
			submitView.setTextColor(getResources().getColor(R.color.white));
			submitView.setBackgroundResource(R.drawable.ticket_film_detail_btn_green);
		}else {
			submitView.setTextColor(getResources().getColor(R.color.yellow_50));
			submitView.setBackgroundResource(R.drawable.ticket_film_detail_btn_green_disabled);
		}
		submitView.setEnabled(enabled);
	}

	/**
	 * 计算还可输入的字数
	 */
	private int calcRemainingWords(String text) {
		// Counts characters against a cap of 140 and never goes below zero: 30 characters gives
		// 110, 150 gives 0, and null or empty text gives 140.
		if (!TextUtils.isEmpty(text)) {
			return text.length() <= 140 ? 140 - text.length() : 0;
		} else {
			return 140;
		}
	}

	/**
	 * Reads every extra once, so that an exception while unpacking them finishes the activity
	 * before any view is used. onCreate checks isFinishing right after this call.
	 */
	private void checkIntentExtras() {
		try {
			getIntent().getStringExtra(KEY_ONLINE_ID);
			getIntent().getStringExtra(KEY_SHARE_IMAGE_URL);
			getIntent().getStringExtra(KEY_ITEM_NAME);
			getIntent().getStringExtra(KEY_VENUE_NAME);
			getIntent().getSerializableExtra(KEY_COMMENT);
			getIntent().getSerializableExtra(KEY_COMMENT_SCORE);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		submitView = (TextView) findViewById(R.id.ticket_show_comment_edit_submit);
		contentEditText = (EditText) findViewById(R.id.ticket_show_comment_editor);
		wordCountView = (TextView) findViewById(R.id.ticket_show_comment_word_count);
		scoreBar = (CommentScoreView) findViewById(R.id.ticket_show_comment_score_bar);
		deleteView = (TextView) findViewById(R.id.ticket_show_comment_delete);

		submitView.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		findViewById(R.id.ticket_show_comment_back).setOnClickListener(this);
		scoreBar.setOnFaceSelectChangeListener(this);
		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit. It updates the remaining count and enables submit only
				// while the raw text is non-empty, so clearing the editor disables submit even
				// when a score is chosen. Whitespace-only text still enables it; submitComment
				// trims that text and rejects it.
				String text = s.toString();
				int remaining = calcRemainingWords(text);
				wordCountView.setText(getString(R.string.ticket_show_can_enter_word_count, remaining));
				if (TextUtils.isEmpty(text)) {
					setSubmitEnabled(false);
				} else {
					setSubmitEnabled(true);
				}
			}
		});
	}

	/**
	 * The comment is taken from the intent extra first, then from scoreData.comment, and last from
	 * a server request that fills it asynchronously. refreshCommentView runs at once with whatever
	 * is available, and runs again from the request callback.
	 */
	private void loadIntentData() {
		intentDataLoaded = true;
		showId = getIntent().getStringExtra(KEY_ONLINE_ID);
		shareImageUrl = getIntent().getStringExtra(KEY_SHARE_IMAGE_URL);
		itemName = getIntent().getStringExtra(KEY_ITEM_NAME);
		venueName = getIntent().getStringExtra(KEY_VENUE_NAME);
		comment = (ShowCommentsInfo) getIntent().getSerializableExtra(KEY_COMMENT);
		scoreData = (ShowCommentScoreData) getIntent().getSerializableExtra(KEY_COMMENT_SCORE);
		
		if (comment == null) {
			if (scoreData != null) {
				comment = scoreData.comment;
			}else{
				requestCommentScore();
			}
		}
		refreshCommentView();
	}

	/**
	 * Delete is offered only for an existing comment that has text and a valid score; in that case
	 * the score bar and the score field take its score and submit is enabled. Setting the editor
	 * text afterwards fires the text watcher, which sets submit again from the text; null content
	 * disables it.
	 */
	private void refreshCommentView() {
		if (comment != null) {
			if (!TextUtils.isEmpty(comment.content) && comment.isScoreValid()) {
				deleteView.setVisibility(View.VISIBLE);
				scoreBar.setSelectedScore(comment.getScore());
				if (comment.getScore() >= 0) {
					score = comment.getScore();
					setSubmitEnabled(true);
				}
			} else {
				deleteView.setVisibility(View.GONE);
			}
			contentEditText.setText(comment.content);
		}
	}
	
	private void requestCommentScore() {
		ShowCommentScoreParam param = new ShowCommentScoreParam();
		param.showId(showId);
		RequestManager.getInstance().submitRequest(new ShowCommentScoreRequest(param, new IRequestListener<ShowCommentScoreResponse>() {

			@Override
			public void onResult(ShowCommentScoreResponse comment) {
				if (comment  != null && comment.isSuccess()) {
					if (comment.data != null) {
						scoreData = comment.data;
						ShowEditCommentActivity.this.comment  = comment.data.comment;
					}
				}
				refreshCommentView();
			}
		}));
	}

	/**
	 * After confirmation, deletes the comment with id comment.id. On success it shows a toast,
	 * sets result 202 and finishes; otherwise it shows the network-error toast and the screen
	 * stays open.
	 */
	private void showDeleteDialog() {
		com.tencent.movieticket.view.dialog.TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setMessage(R.string.ticket_film_comment_delete_confirm_msg);
		builder.setPositiveButton(R.string.ticket_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommentDeleteParam commentDeleteParam = new CommentDeleteParam();
				commentDeleteParam.commentId(comment.id);
				RequestManager.getInstance().submitRequest(new CommentDeleteRequest(commentDeleteParam, new IRequestListener() {

					@Override
					public void onResult(BaseResponse response) {
						if (response != null && response.isSuccess()) {
							ToastAlone.show(ShowEditCommentActivity.this, getString(R.string.ticket_film_delete_complete));
							setResult(202);
							finish();
						} else {
							ToastAlone.show(ShowEditCommentActivity.this, getString(R.string.ticket_film_delete_failed_network_error));
						}
					}
				}));
			}
		});
		builder.setNegativeButton(R.string.ticket_cancel, null);
		builder.create().show();

	}

	@Override
	public void onBackPressed() {
		// Back always asks for confirmation before closing.
		showExitDialog();
	}

	private void submitComment() {
		String content = contentEditText.getText().toString().trim();
		// The checks run in order and the first match wins: no score and no text gives the tip,
		// then empty text, then 1 to 4 characters is too short, then over 140 is too long, then a
		// missing score. For example, score 3 with "good" (4 characters) gets the too-short toast,
		// while "great show" is sent.
		if (score < 0 && TextUtils.isEmpty(content)) {
			Toast.makeText(ShowEditCommentActivity.this, R.string.ticket_film_comment_little_tip, Toast.LENGTH_SHORT).show();
		} else if (content.length() <= 0) {
			Toast.makeText(ShowEditCommentActivity.this, R.string.ticket_film_text,Toast.LENGTH_SHORT).show();
		} else if (content.length() > 0 && content.length() < 5) {
			Toast.makeText(ShowEditCommentActivity.this, R.string.ticket_film_comment_too_little,Toast.LENGTH_SHORT).show();
		} else if (content.length() > 140) {
			Toast.makeText(ShowEditCommentActivity.this, R.string.ticket_film_comment_too_more,Toast.LENGTH_SHORT).show();
		} else if (score < 0) {
			Toast.makeText(ShowEditCommentActivity.this, R.string.ticket_film_comment_little_tip,Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			ShowChangeCommentParam changeCommentParam = new ShowChangeCommentParam();
			changeCommentParam.showId(showId);
			changeCommentParam.setScore(score);
			if (!TextUtils.isEmpty(content)) {
				changeCommentParam.setContent(content);
			}
			RequestManager.getInstance().submitRequest(new ShowChangeCommentRequest(changeCommentParam, new IRequestListener<ShowChangeCommentResponse>() {

				@Override
				public void onResult(ShowChangeCommentResponse showChangeCommentResponse) {
					// A response that arrives after the screen has started finishing is ignored.
					// On failure, the server message is shown only when a response object exists;
					// a null response just closes the progress dialog.
					if (!isFinishing()) {
						dismissProgressDialog();
						if (showChangeCommentResponse != null && showChangeCommentResponse.isSuccess()) {
							setResultCode(200);
							showShareDialog();
						} else {
							if (showChangeCommentResponse != null) {
								ToastAlone.showWithDuration(ShowEditCommentActivity.this, showChangeCommentResponse.msg,0);
							}
						}
					}
				}
			}));
		}
	}

	private void showShareDialog() {
		// The share view is chosen from the text just submitted.
		// Any dismissal of the dialog, including after a successful share, finishes the screen.
		if (TextUtils.isEmpty(getCommentContent())) {
			shareView = createWatchedNoCommentShareView();
		} else {
			shareView = createWatchedShareView();
		}
		// The dialog is created once and reused, and its dismiss listener is set again on each
		// call.
		if(shareDialog == null){
			shareDialog = new ShareDialogForFilmDetail(this);
		}
		
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				AnimaUtils.finishActivityWithReverseAnim(ShowEditCommentActivity.this);
			}
		});

		shareDialog.share(this, shareView, shareImageUrl, new BaseShareListener(getBaseContext()) {
			@Override
			public void onShareSuccess(ShareEntry entry) {
				super.onShareSuccess(entry);
				shareDialog.dismiss();
			}

			@Override
			protected void onBeforeShare(ShareEntry entry, ShareDestination dest) {
				String shareTitle= getResources().getString(R.string.txt_share_film_title,itemName);
				String targetUrl = "";
				switch (dest) {
				case SHARE_DEST_WEIXIN:
					targetUrl = String.format("http://mobi.show.example/detail/%s",showId);
					break;
				case SHARE_DEST_SINA:
					targetUrl = String.format("http://mobi.show.example/detail/%s",showId);
					break;
				case SHARE_DEST_QQ:
					targetUrl = String.format("http://mobi.show.example/detail/%s",showId);
					break;
				case SHARE_DEST_QZONE:
					targetUrl = String.format("http://mobi.show.example/detail/%s",showId);
					break;
				default:
					break;
				}
				entry.setDescription("").setSummary(shareTitle).setTargetUrl(targetUrl).setImageTitle(itemName);
			};
		});
	}
	@SuppressWarnings("deprecation")
	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
		
	}
	/**
	 * Returns the chosen score, falling back to the loaded comment's score when none is chosen.
	 */
	private int getCommentScore() {
		// For example, with no face picked (-1) and a loaded comment scored 4, this returns 4.
		if (score < 0 && comment != null) {
			return comment.getScore();
		}
		return score;
	}

	/**
	 * Returns the trimmed editor text, falling back to the loaded comment's content when it is empty.
	 */
	private String getCommentContent() {
		String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content) && comment != null) {
			return comment.content;
		}
		return content;
	}

	private boolean isLoggedIn() {
		return LoginManager.getInstance().isLogin();
	}

	/**
	 * Confirming closes the screen with the reverse animation and sets no result; cancelling only
	 * dismisses the dialog.
	 */
	private void showExitDialog() {
		com.tencent.movieticket.view.dialog.TorvitorDialog.Builder builder = new TorvitorDialog.Builder(this);
		builder.setCancelable(true).setMessage(getString(R.string.ticket_film_giveup_edit_comment_prompt));
		builder.setPositiveButton(R.string.ticket_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AnimaUtils.finishActivityWithReverseAnim(ShowEditCommentActivity.this);
			}
		});
		builder.setNegativeButton(R.string.ticket_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.ticket_show_comment_back) {
			onBackPressed();
		} else if (id == R.id.ticket_show_comment_edit_submit) {
			submitComment();
		} else if (id == R.id.ticket_show_comment_delete) {
			showDeleteDialog();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must exist before loadIntentData calls refreshCommentView. When
		// checkIntentExtras has already finished the activity, setup stops early.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_show_activity_edit_comment);
		checkIntentExtras();
		if (isFinishing()) return;
		initViews();
		if (isLoggedIn()) {
			loadIntentData();
		} else {
			LoginAndRegisterActivity.start(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!intentDataLoaded && isLoggedIn()) {
			loadIntentData();
		}
	}

	@Override
	public void onScoreSelected(int score) {
		this.score = score;
		if (score < 0) {
			setSubmitEnabled(false);
		} else {
			setSubmitEnabled(true);
		}
	}
	
	/**
	 * Share card for a comment with text, using the chosen or loaded score and content.
	 */
	public ShowShareViewForWatched createWatchedShareView() {
		ShowShareViewForWatched view = new ShowShareViewForWatched(this );
		view.bindWatchedInfo(shareImageUrl, itemName, venueName, getCommentScore(), getCommentContent());
		view.loadBlurBackground(shareImageUrl, false);
		return view;
	}

	/**
	 * 已看 但是没有评论
	 */
	public ShowShareViewForWatchedNoComment createWatchedNoCommentShareView() {
		ShowShareViewForWatchedNoComment view = new ShowShareViewForWatchedNoComment(this );
		view.setScreenWidth(getScreenWidth());
		view.bindWatchedInfo(shareImageUrl, itemName,venueName, getCommentScore());
		view.setBg(shareImageUrl);
		return view;
	}
}
