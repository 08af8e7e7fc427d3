/*
 * Welcome screen that plays a looping intro video on first run or a frame animation for returning
 * users, then after a fixed delay checks login and fetches a server timestamp. The timestamp goes
 * to MyAudioManager together with the device's elapsed-realtime clock, and only then does the
 * screen move on: first-run users get a start button, and returning users go straight to the home
 * page. The first-run flag in Super8Preferences picks the branch in setupWelcomeView and again in
 * the timestamp callback, and it is cleared only after a successful fetch. Delayed checks still
 * pending are dropped in onDestroy.
 */
package com.pribero.super8.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.R;
import com.pribero.super8.Super8;
import com.pribero.super8.Super8Preferences;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.net.response.TimestampResponse;
import com.pribero.super8.utils.MyAudioManager;

import rx.functions.Action1;

public class MainActivitySuper8 extends BaseActivity2 implements View.OnClickListener {
	private HomeDataLoader timestampLoader;
	/**
	 * Holds the delayed login checks posted from setupWelcomeView; onDestroy clears it so a check
	 * does not fire after the activity is gone.
	 */
	private final Handler delayHandler = new Handler();

	private ImageView animView;
	private AnimationDrawable welcomeAnimation;

	private VideoView welcomeVideo;
	private ImageButton closeButton, startGameButton;

	private final String TAG = MainActivitySuper8.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.super8_activity_welcome_page);
		Super8.getInstance().setContext(getApplicationContext());

		TCAgent.onEvent(context, "11000");
		TCAgent.onPageStart(context, "super8_start");

		timestampLoader = new HomeDataLoader();
		setupWelcomeView();
	}

	private void setupWelcomeView() {
		// First run shows the video layout, hides the logo and start button until the timestamp
		// fetch succeeds, and checks after 2000 ms; returning users get the frame animation and a
		// 5500 ms wait.
		if (Super8Preferences.getInstance().isFirst()) {
			findViewById(R.id.welcome_view_old_user).setVisibility(View.GONE);
			findViewById(R.id.welcome_view_new_user).setVisibility(View.VISIBLE);

			welcomeVideo = (VideoView) findViewById(R.id.welcome_video_view);
			closeButton = (ImageButton) findViewById(R.id.btn_close);
			startGameButton = (ImageButton) findViewById(R.id.btn_start_game);

			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			welcomeVideo.setLayoutParams(params);

			// Builds an android.resource URI for the bundled raw video so VideoView can play it
			// from the app package.
			final Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.new_user_welcome_video);
			welcomeVideo.setVideoURI(uri);

			welcomeVideo.start();
			// Lets onResume restart playback when the activity returns to the foreground.
			videoPlaying = true;
			// Loops the video by reloading the same URI and restarting it on each completion.
			welcomeVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					welcomeVideo.setVideoURI(uri);
					welcomeVideo.start();
				}
			});

			findViewById(R.id.iv_welcome_logo).setVisibility(View.GONE);
			startGameButton.setVisibility(View.GONE);

			closeButton.setOnClickListener(this);
			startGameButton.setOnClickListener(this);

			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkLoginAndSyncTime();
				}
			}, 2000);
		} else {
			findViewById(R.id.welcome_view_old_user).setVisibility(View.VISIBLE);
			findViewById(R.id.welcome_view_new_user).setVisibility(View.GONE);

			animView = (ImageView) findViewById(R.id.iv_welcome_anim);
			welcomeAnimation = (AnimationDrawable) animView.getDrawable();
			welcomeAnimation.start();

			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkLoginAndSyncTime();
				}
			}, 5500);
		}
	}

	private void checkLoginAndSyncTime() {
		// Without a logged-in user, shows a toast and routes to login; the timestamp is not
		// fetched on this path.
		if (LoginManager.getInstance().getUserInfo() == null) {
			Toast.makeText(context, "请在星映客户端登录您的星映账号", Toast.LENGTH_SHORT).show();
			LoginRouter.getInstance().toLogin(context);
		} else {
			addSubscription(timestampLoader.getTimestamp().subscribe(new Action1<TimestampResponse>() {
				@Override
				public void call(TimestampResponse timestampResponse) {
					// Stores the server time paired with SystemClock.elapsedRealtime read when the
					// response arrives, so both readings refer to roughly the same moment.
					MyAudioManager.getInstance().setSeverTime(timestampResponse.getTimestamp());
					MyAudioManager.getInstance().setLocalTime(SystemClock.elapsedRealtime());
					if (Super8Preferences.getInstance().isFirst()) {
						findViewById(R.id.iv_welcome_logo).setVisibility(View.VISIBLE);
						startGameButton.setVisibility(View.VISIBLE);
					} else {
						ActivityLauncher.startHomePage(MainActivitySuper8.this, false);
					}
					// The flag is cleared only after it was read above; clearing it first would
					// send a first-run user straight to the home page instead of showing the start
					// button.
					Super8Preferences.getInstance().setFirst(false);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					showNetworkError();
				}
			}));
		}
	}

	private void showNetworkError() {
		// The dialog cannot be dismissed with back: a true result routes to login, and false
		// repeats the whole login and timestamp check.
		confirmDialog = new ConfirmDialog(context, "网络异常", ConfirmDialog.ConfirmType.NetError,
				new ConfirmDialog.ConfirmCallback<Boolean>() {
					@Override
					public void onResult(Boolean aBoolean) {
						if (aBoolean) {
							LoginRouter.getInstance().toLogin(context);
						} else {
							checkLoginAndSyncTime();
						}
					}
				});
		confirmDialog.setCancelable(false);
		if (!confirmDialog.isShowing() && !isFinishing()) {
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.btn_close) {
			finish();
		} else if (id == R.id.btn_start_game) {
			ActivityLauncher.startHomePage(this, false);
		}
	}

	private boolean videoPlaying = false;

	@Override
	protected void onResume() {
		super.onResume();
		// videoPlaying is set only in the first-run branch, the one place welcomeVideo is
		// assigned, so returning users never reach welcomeVideo here.
		if (videoPlaying) {
			welcomeVideo.start();
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending runnable and message on this handler, including a
		// delayed checkLoginAndSyncTime.
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
