/*
 * Shows the outcome of a finished quiz match: either a live game just played, in attack or defend
 * mode, or a stored record opened from history, as chosen by an intent flag. onCreate binds the
 * views, reads the intent and then sends the result request. The network callbacks report back
 * through message codes on the shared handler, which drive binding, the share dialog, the history
 * lookup and error reporting. Binding finds the current user's side by uid, then fills both
 * avatars, the question list and the rewards, and schedules the level-up dialogs. Sharing chains
 * two requests, share data and then profile history, before the dialog opens.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.Sharer;
import com.torvitor.game.wepiaoguess.AppPreferenceSuper8;
import com.torvitor.game.wepiaoguess.dialog.CommonDialog;
import com.torvitor.game.wepiaoguess.dialog.LevelImproveDialog;
import com.torvitor.game.wepiaoguess.dialog.SetsLevelImproveDialog;
import com.torvitor.game.wepiaoguess.dialog.ShareDialog;
import com.torvitor.game.wepiaoguess.myView.AvatarView;
import com.torvitor.game.wepiaoguess.myView.ResultNewView;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.GameRecordRequest;
import com.torvitor.game.wepiaoguess.net.request.GameResultRequest;
import com.torvitor.game.wepiaoguess.net.request.ShareRequest;
import com.torvitor.game.wepiaoguess.net.response.GameResultResponse;
import com.torvitor.game.wepiaoguess.net.response.ProfileHistoryResponse;
import com.torvitor.game.wepiaoguess.net.response.ShareResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.GameResult;
import com.torvitor.game.wepiaoguess.net.response.bean.HomePageUserInfo;
import com.torvitor.game.wepiaoguess.net.response.bean.LevelUpContent;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;
import com.torvitor.game.wepiaoguess.utils.MyLog;

public class GameOverActivitySuper8 extends Super8BaseFragmentActivity implements View.OnClickListener, IWeiboHandler.Response {
	public final static String TAG = GameOverActivitySuper8.class.getSimpleName();

	Gson gson;

	private IWeiboShareAPI weiboShareApi;

	ScrollView scrollView;

	private ResultNewView resultView;

	private AvatarView playerOneAvatar;

	private AvatarView playerTwoAvatar;

	private TextView experienceText;

	private TextView levelText;
	
	private TextView goldText;

	private View replayButton;

	private ImageView resultImage;

	private TextView actionText;

	ShareListener shareListener;

	ShareDialog shareDialog;

	/**
	 * True only for a live attack game; it decides which replay path onClick launches. History
	 * records and defend games leave it false.
	 */
	private boolean isAttackMode;

	/**
	 * Filled by the result request callback and read by bindGameResult; it stays null until the
	 * first successful response.
	 */
	GameResult gameResult;

	/**
	 * Set only for live games, from the intent's serialized request, and sent unchanged as the
	 * POST body.
	 */
	private GameResultRequest resultRequest;

	GameResultResponse resultResponse;

	private HomePageUserInfo currentUser;

	ProfileHistoryResponse historyResponse;

	/**
	 * Match id, taken from the live request or from the "fid" int extra (-1 if absent). Share and
	 * replay requests use it.
	 */
	private long fid;

	/**
	 * Defaults to true, so an intent without the flag is treated as a history record.
	 */
	private boolean isGameHistory = true;

	/**
	 * Must run before requestGameResult, which branches on isGameHistory and posts resultRequest.
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		isGameHistory = intent.getBooleanExtra("isGameHistory", true);
		if (isGameHistory == false) {
			resultRequest = (GameResultRequest) intent.getSerializableExtra("gameResultRequest");
			this.fid = resultRequest.getFid();
		} else {
			this.fid = intent.getIntExtra("fid", -1);

		}
	}

	/**
	 * Full-screen popup layer for first-time tips; any touch on it hides it again.
	 */
	View overlayView;

	/**
	 * Loads the bounce animation and plays it on the popup title. Also wires the popup's replay
	 * button to this activity's click handler.
	 */
	private void showResultOverlay(String title, String content) {
		overlayView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.result_bounce);
		TextView titleTx = (TextView) findViewById(R.id.result_popup_title);
		TextView contentTx = (TextView) findViewById(R.id.result_popup_content);
		contentTx.setText(content);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarting the same animation on the title when it ends keeps the title bouncing
				// for as long as the popup is visible.
				findViewById(R.id.result_popup_title).startAnimation(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		titleTx.setText(title);
		titleTx.startAnimation(anim);
		findViewById(R.id.result_replay_btn).setOnClickListener(this);
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				overlayView.setVisibility(View.INVISIBLE);
				// Returning true consumes the touch, so it doesn't reach views beneath the
				// overlay.
				return true;
			}
		});
	}

	/**
	 * Picks the endpoint and body by mode. Live defend uses the defend URL, live attack uses the
	 * attack URL, and both send resultRequest. History uses the record URL with a
	 * GameRecordRequest built from fid. The response is parsed on callback and handed to the
	 * handler.
	 */
	final void requestGameResult() {
		showLoading();
		String url = "";
		Object gameResultRequest = null;
		if (isGameHistory == false) {
			if (QQMovieTicketApp.getGameState().isDefend()) {
				boolean isFirstTime = AppPreferenceSuper8.getInstance(mContext).isFirstDefendTime();
				// The preference flag is cleared before the popup shows, so each first-time tip
				// appears at most once per install of the preferences.
				if (isFirstTime) {
					AppPreferenceSuper8.getInstance(mContext).setFirstDefendTime(false);
					showResultOverlay(getString(R.string.game_result_first_defend_title),
							getString(R.string.game_result_defend));
				}
				url = HttpApi.GAME_DEFEND_RESULT_URL;
				this.isAttackMode = false;
				actionText.setText(getString(R.string.game_result_defend));
			} else {
				boolean isFirstTime = AppPreferenceSuper8.getInstance(mContext).isFirstAttackTime();
				if (isFirstTime) {
					AppPreferenceSuper8.getInstance(mContext).setFirstAttackTime(false);
					showResultOverlay(getString(R.string.game_result_first_attack_title),
							getString(R.string.game_result_attack));
				}
				url = HttpApi.GAME_ATTACK_RESULT_URL;
				actionText.setText(getString(R.string.game_result_attack));
				this.isAttackMode = true;
				resultImage.setImageResource(R.drawable.result_shield_icon);
			}
			// Shown up front for live games; bindGameResult later shows or hides it again from
			// gameResult.isReplayable().
			replayButton.setVisibility(View.VISIBLE);
			gameResultRequest = resultRequest;
		} else {
			this.isAttackMode = false;
			url = HttpApi.GAME_RECORD_URL;
			gameResultRequest = new GameRecordRequest(fid);
		}
		HttpManager.getInstance().sendPostRequest(url, gameResultRequest, new ManagerCallBack() {
			public void onComplete(boolean status, Object object, String errMsg) {
				super.onComplete(status, object, errMsg);
				// Loading is hidden on both success and failure, before the status is checked.
				hideLoading();
				if (status) {
					resultResponse = gson.fromJson((String) object, new TypeToken<GameResultResponse>() {
					}.getType());
					gameResult = resultResponse.getData();
					// Binding is deferred to the handler's thread rather than done in the network
					// callback; the handler skips it if the activity is finishing.
					handler.sendEmptyMessage(0);
				} else {
					// Failures go out as code -1 with the error text in the bundle; the handler
					// answers with the retry dialog.
					Message msg = Message.obtain();
					msg.what = -1;
					Bundle bundle = new Bundle();
					bundle.putString("msg", errMsg);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Needs gameResult and currentUser both set. Whichever player's profile uid equals the
	 * signed-in uid becomes "current" and is shown on the first avatar, and that profile is pushed
	 * into the app-wide profile.
	 */
	final void bindGameResult() {

		GameResult.GameResultPlayerInfo currentPlayer;
		GameResult.GameResultPlayerInfo otherPlayer;

		if (currentUser.getUid() == gameResult.getPlayer1().getProfile().getUid()) {
			currentPlayer = gameResult.getPlayer1();
			otherPlayer = gameResult.getPlayer2();
			QQMovieTicketApp.updateProfile(gameResult.getPlayer1().getProfile());
		} else {
			currentPlayer = gameResult.getPlayer2();
			otherPlayer = gameResult.getPlayer1();
			QQMovieTicketApp.updateProfile(gameResult.getPlayer2().getProfile());
		}

		// The win, loss or draw image and sound are set only for live defend games and history
		// records. Live attack games keep the shield icon set in requestGameResult.
		if (isGameHistory == false && QQMovieTicketApp.getGameState().isDefend()) {
			if (currentPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_success_result);
				MyAudioManager.getInstance(mContext).playSound(7);
			} else if (otherPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_faield_result);
				MyAudioManager.getInstance(mContext).playSound(6);
			} else if (!currentPlayer.getIsWinner() && !otherPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_draw_result);
			}
		} else if (isGameHistory) {
			if (currentPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_success_result);
				MyAudioManager.getInstance(mContext).playSound(7);
			} else if (otherPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_faield_result);
				MyAudioManager.getInstance(mContext).playSound(6);
			} else if (!currentPlayer.getIsWinner() && !otherPlayer.getIsWinner()) {
				resultImage.setImageResource(R.drawable.defend_draw_result);
			}
		}

		if (gameResult.isReplayable()) {
			replayButton.setVisibility(View.VISIBLE);
		} else {
			replayButton.setVisibility(View.GONE);
		}

		playerOneAvatar.setName(currentPlayer.getProfile().getName());
		playerOneAvatar.setScore(currentPlayer.getScoreStr());
		playerOneAvatar.setWin(currentPlayer.getIsWinner());
		playerOneAvatar.setAvatar(currentPlayer.getProfile().getAvatar());

		playerTwoAvatar.setName(otherPlayer.getProfile().getName());
		// A winner code of -2 swaps the opponent's score for the coloured timeout label.
		if (otherPlayer.getIsWinnerCode() == -2) {
			playerTwoAvatar.setScoreColored(getString(R.string.profile_info_timeout), true);
		} else {
			playerTwoAvatar.setScore(otherPlayer.getScoreStr());
		}
		playerTwoAvatar.setWin(otherPlayer.getIsWinner());
		playerTwoAvatar.setAvatar(otherPlayer.getProfile().getAvatar());
		
		// In a live attack game the rewards and the opponent's score are masked with dashes and
		// "?". This overrides the opponent score set just above.
		if(isGameHistory == false && QQMovieTicketApp.getGameState().isDefend() == false){
			experienceText.setText("—");
			goldText.setText("—");
			playerTwoAvatar.setScore("?");
			levelText.setText("LV.—");
		}else{
			experienceText.setText(currentPlayer.getProfile().getUpgradeExperienceStr());
			goldText.setText(currentPlayer.getProfile().getUpgradeGoldStr());
			levelText.setText(currentPlayer.getProfile().getLevelStr());
		}

		if (gameResult.getQuestions() != null) {
			if (isGameHistory) {
				resultView.setResults(gameResult.getQuestions(), false);
			} else {
				// The second argument is true only for a live attack game. History and defend
				// games pass false.
				resultView.setResults(gameResult.getQuestions(), QQMovieTicketApp.getGameState().isDefend() ? false : true);
			}
		}

		// currentUser holds the level from before this match, so a higher level in the returned
		// profile means the player levelled up. For example, LV 4 before and LV 5 after triggers
		// the dialog with both level and max-strength strings.
		if (currentUser.getLevel() < currentPlayer.getProfile().getLevel()) {
			LevelUpContent content = new LevelUpContent(currentUser.getLevelStr(),
					currentPlayer.getProfile().getLevelStr(), currentUser.getMaxStrengthStr(), currentPlayer
							.getProfile().getMaxStrengthStr());
			// Delayed 2000 ms so the result screen shows first; the finishing check stops a dialog
			// from being attached to a closing activity.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isFinishing() == false) {
						LevelImproveDialog dialog = new LevelImproveDialog(mContext, content);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				}
			}, 2000l);

		}

		// Only live games check the set progress, and only when the previous set level is below
		// the new one. This dialog runs after 500 ms, before the 2000 ms level dialog.
		if (!isGameHistory && currentPlayer.getSetInfo() != null
				&& currentPlayer.getSetInfo().getPreviousLevel() < currentPlayer.getSetInfo().getLevel()) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isFinishing() == false) {
						SetsLevelImproveDialog dialog = new SetsLevelImproveDialog(mContext, currentPlayer.getSetInfo());
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				}
			}, 500l);

		}

	}

	/**
	 * Must run before requestGameResult, which writes to actionText, resultImage and replayButton.
	 */
	private void findViews() {
		scrollView = (ScrollView) findViewById(R.id.result_scrollview);
		resultView = (ResultNewView) this.findViewById(R.id.result_result_view);
		resultView.setOnResultClick(resultClickListener);
		playerOneAvatar = (AvatarView) this.findViewById(R.id.result_avatar_one);
		playerTwoAvatar = (AvatarView) this.findViewById(R.id.result_avatar_two);
		resultImage = (ImageView) this.findViewById(R.id.result_image_view);
		experienceText = (TextView) this.findViewById(R.id.result_experience_text);
		levelText = (TextView) this.findViewById(R.id.result_level_text);
		goldText = (TextView) this.findViewById(R.id.result_gold_text);
		this.findViewById(R.id.result_back_btn).setOnClickListener(this);
		this.findViewById(R.id.result_share_btn).setOnClickListener(this);
		replayButton = this.findViewById(R.id.result_replay_btn);
		actionText = (TextView) this.findViewById(R.id.result_replay_text);
		replayButton.setOnClickListener(this);
		overlayView = this.findViewById(R.id.result_view_overlay);

	}

	/**
	 * Logs each question tap with its index. Taps on index 3 or higher scroll the page to the
	 * bottom, posted so the scroll runs after the current click handling.
	 */
	ResultNewView.OnResultClick resultClickListener = new ResultNewView.OnResultClick() {

		@Override
		public void onClick(final int i) {
			MyLog.log(TAG, "i=" + i);
			TCAgent.onEvent(mContext, "12004", "GAME_RESULT_CLICK_QUESTION_DETAIL_LABEL" + i);
			if (i > 2) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (isFinishing() == false) {
							scrollView.fullScroll(View.FOCUS_DOWN);
						}
					}
				});
			}

		}
	};

	/**
	 * Central dispatcher for async results: 0 binds the result, 1 opens the share dialog, 2
	 * fetches the profile history, -1 shows the retry dialog and -2 shows a short toast. Messages
	 * that arrive while the activity is finishing are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (isFinishing() == false) {
				switch (msg.what) {
				case 0:
					bindGameResult();
					break;
				case 1:
					// The share listener is created lazily once and reused for later share
					// dialogs; each share sends an analytics event before the default sharing.
					if (shareListener == null) {
						shareListener = new BaseShareListener(mContext) {
							@Override
							public void share(ShareEntry entry) {
								TCAgent.onEvent(GameOverActivitySuper8.this.mContext, "13005");
								super.share(entry);
							}

							@Override
							protected void onShare(Sharer sharer, ShareEntry entry) {
							}

						};
					}
					// Needs both historyResponse and shareResponse; code 1 comes only after the
					// history request, which itself starts only after a successful share request.
					shareDialog = new ShareDialog(GameOverActivitySuper8.this, historyResponse.data, shareResponse,
							shareListener);
					shareDialog.setCancelable(true);
					shareDialog.show();
					break;
				case 2:
					requestProfileHistory();
					break;
				case -1:
					showErrorDialog();
					break;
				case -2:
					ToastUtil.showShortToast(mContext, "网络出错，请重试！");
					break;
				}
			}
		}
	};

	/**
	 * Not cancelable, so the user must choose. A true result goes to the home page, and a false
	 * one resends the result request, which shows the loading view again.
	 */
	final void showErrorDialog() {
		CommonDialog dialog = new CommonDialog(mContext, getString(R.string.game_result_error_content),
				CommonDialog.DialogType.GameResultError, new CommonDialog.DialogCallBack<Boolean>() {

			@Override
			public void onResult(Boolean status) {
				if (status) {
					LaunchTools.launchHomePage(GameOverActivitySuper8.this, false);
				} else {
					requestGameResult();
				}
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Filled by requestShare and read later when the share dialog is built.
	 */
	ShareResponse shareResponse = null;

	/**
	 * First step of sharing. On success it stores the share data and posts code 2 to chain into
	 * requestProfileHistory; on failure it posts code -2. Nothing is posted if the activity is
	 * finishing.
	 */
	private void requestShare() {
		String url = HttpApi.SHARE_URL;
		ShareRequest request = new ShareRequest(fid);
		HttpManager.getInstance().sendPostRequest(url, request, new ManagerCallBack() {
			public void onComplete(boolean status, Object object, String errMsg) {
				super.onComplete(status, object, errMsg);
				if (isFinishing() == false) {
					if (status) {
						shareResponse = gson.fromJson((String) object, new TypeToken<ShareResponse>() {
						}.getType());
						handler.sendEmptyMessage(2);
					} else {
						Message msg = Message.obtain();
						msg.what = -2;
						Bundle bundle = new Bundle();
						bundle.putString("msg", errMsg);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * Second step of sharing. It appends the current uid to the history URL, stores the parsed
	 * history and posts code 1 to open the dialog, or posts -2 on failure.
	 */
	final void requestProfileHistory() {
		HttpManager.getInstance().sendGetRequest(HttpApi.SUPER8_HISTORY_URL + currentUser.getUid(),
				new ManagerCallBack() {
					public void onComplete(boolean status, Object object, String errMsg) {
						super.onComplete(status, object, errMsg);
						if (isFinishing() == false) {
							if (status) {
								historyResponse = gson.fromJson((String) object, new TypeToken<ProfileHistoryResponse>() {
								}.getType());
								handler.sendEmptyMessage(1);
							} else {
								Message msg = Message.obtain();
								msg.what = -2;
								Bundle bundle = new Bundle();
								bundle.putString("msg", errMsg);
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						}
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.result_back_btn:
			TCAgent.onEvent(mContext, "12001");
			// A history record just closes back to its caller. A live game opens the home page
			// instead and, on the first result ever seen, clears that flag and marks the first
			// trip home.
			if (isGameHistory) {
				finish();
			} else {
				if (AppPreferenceSuper8.getInstance(mContext).isFirstResult()) {
					AppPreferenceSuper8.getInstance(mContext).setFirstResult(false);
					AppPreferenceSuper8.getInstance(mContext).setSuper8FirstToHome(true);
				}
				startActivity(new Intent(this, HomePageActivitySuper8.class));
				finish();
			}
			break;
		case R.id.result_replay_btn:
			// Attack replays launch question selection with (true, false, 0). Defend and history
			// replays pass (false, true, fid), so the same match is targeted.
			if (isAttackMode) {
				TCAgent.onEvent(mContext, "13006");
				LaunchTools.launchSelectQuestion(this, true, false, 0);
			} else {
				TCAgent.onEvent(mContext, "12002");
				LaunchTools.launchSelectQuestion(this, false, true, fid);
			}
			break;
		case R.id.result_share_btn:
			TCAgent.onEvent(mContext, "12003");
			requestShare();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: gson must exist before any callback parses, and the views and intent data
		// must be ready before the result request is sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super8_game_result_layout);
		weiboShareApi = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_WEIBO_APP_KEY");
		weiboShareApi.registerApp();

		currentUser = QQMovieTicketApp.getUserInfo();
		gson = new Gson();
		findViews();
		readIntentData();
		requestGameResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Mirrors the back button without touching the first-result preferences.
			if (isGameHistory) {
				finish();
			} else {
				startActivity(new Intent(this, HomePageActivitySuper8.class));
				finish();
			}
			consume = true;
			break;
		}
		// Returns true when the key was handled here and defers to the superclass otherwise.
		return consume ? consume : super.onKeyDown(keyCode, event);
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Routes any share result carried by the new intent into the Weibo API, which reports back
		// through onResponse with this activity as handler.
		this.weiboShareApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Every error code falls to the empty default, so share results are received but not acted
		// on.
		switch (baseResp.errCode) {
		default:
			break;
		}
	}

}
