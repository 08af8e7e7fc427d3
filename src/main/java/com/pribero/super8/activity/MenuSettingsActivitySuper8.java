/*
 * Settings screen that binds three checkboxes to stored preferences and to a server-side push
 * state, shows the size of the video cache and lets the user clear it. The music and sound
 * switches write straight to Super8Preferences. The push switch combines a global push setting in
 * PushSettings with a per-feature preference and reports the result to the server. Server calls
 * and file work run as Rx subscriptions registered through addSubscription, and their callbacks
 * update the views. On a first visit with push disabled, an animated tip is shown instead of
 * loading the push state.
 */
package com.pribero.super8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.PushSettings;
import com.pribero.super8.R;
import com.pribero.super8.Super8Preferences;
import com.pribero.super8.VideoCacheConfig;
import com.pribero.super8.api.FileRx;
import com.pribero.super8.api.NotificationLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.net.response.Super8PushStateResponse;

import rx.functions.Action1;

public class MenuSettingsActivitySuper8 extends BaseActivity2 implements View.OnClickListener {
	private NotificationLoader pushService;
	/**
	 * Global push setting; while it is off, loading forces the per-feature push preference off.
	 */
	private PushSettings sharedSettings;

	private CheckBox soundSwitch, musicSwitch, pushSwitch;
	private View firstPushTip;
	private TextView cacheSizeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.super8_activity_menu_settings);
		pushService = new NotificationLoader();

		// initViews must run before these setChecked calls, because it looks up the checkboxes
		// they use.
		initViews();
		musicSwitch.setChecked(Super8Preferences.getInstance().isOpenMusic());
		soundSwitch.setChecked(Super8Preferences.getInstance().isOpenSound());
	}

	private void initViews() {
		sharedSettings = PushSettings.getInstance();
		soundSwitch = (CheckBox) findViewById(R.id.checkbox_sound_switch);
		musicSwitch = (CheckBox) findViewById(R.id.checkbox_music_switch);
		pushSwitch = (CheckBox) findViewById(R.id.checkbox_push_switch);
		firstPushTip = findViewById(R.id.view_first_push_tip);
		cacheSizeText = (TextView) findViewById(R.id.cache_size_text);

		// The tip shows at most once, since its flag is cleared before showing it; on that visit
		// the server push state is not loaded.
		if (!PushSettings.getInstance().isPushEnabled() && Super8Preferences.getInstance().isFirstPushTip()) {
			Super8Preferences.getInstance().setFirstPushTip(false);
			showFirstPlayTip();
		} else {
			loadPushState();
		}

		soundSwitch.setOnClickListener(this);
		musicSwitch.setOnClickListener(this);
		pushSwitch.setOnClickListener(this);
		findViewById(R.id.btn_exit_game).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.layout_feedback).setOnClickListener(this);
		findViewById(R.id.layout_qq_group).setOnClickListener(this);
		findViewById(R.id.btn_clear_cache).setOnClickListener(this);

		refreshCacheSize();
	}

	private void refreshCacheSize() {
		long startTime = System.currentTimeMillis();
		Log.e("FK", "start time:" + startTime);

		Log.e("FK", "costTime:" + (System.currentTimeMillis() - startTime));
		// FileRx.readFile yields the cache size already formatted as a string, which is shown as
		// is; on error the label keeps its previous text.
		addSubscription(FileRx.readFile(VideoCacheConfig.VIDEO_CACHE_DIR).subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				MyLog.e("Setting", "get size success");
				cacheSizeText.setText(s);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
			}
		}));
	}

	private void loadPushState() {
		showLoading();
		addSubscription(pushService.getPushState().subscribe(new Action1<Super8PushStateResponse>() {
			@Override
			public void call(Super8PushStateResponse super8PushStateResponse) {
				hideLoading();
				// Example: with global push off, a server status of on still stores false; the
				// server value is kept only while global push is on.
				if (!PushSettings.getInstance().isPushEnabled()) {
					Super8Preferences.getInstance().setOpenAttackPush(false);
				} else {
					Super8Preferences.getInstance().setOpenAttackPush(super8PushStateResponse.getStatusValue());
				}
				restorePushSwitch();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				hideLoading();
				throwable.printStackTrace();
				// On failure the switch falls back to the last stored preference.
				restorePushSwitch();
			}
		}));
	}

	private void updatePushState() {
		// The server call takes an int: 1 for checked, 0 for unchecked.
		final int state = pushSwitch.isChecked() ? 1 : 0;
		addSubscription(pushService.setPushStatus(state).subscribe(new Action1<Object>() {
			@Override
			public void call(Object result) {

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		}));
	}

	private void restorePushSwitch() {
		pushSwitch.setChecked(Super8Preferences.getInstance().isOpenAttackPush());
	}

	private void showFirstPlayTip() {
		firstPushTip.setVisibility(View.VISIBLE);
		final Animation tipAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_first_play_tip);
		tipAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarting the animation each time it ends makes the tip loop until it is
				// touched.
				findViewById(R.id.first_tip).startAnimation(tipAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		findViewById(R.id.first_tip).startAnimation(tipAnimation);
		firstPushTip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				firstPushTip.setVisibility(View.INVISIBLE);
				// Returning true consumes the touch so it does not reach the views under the tip;
				// INVISIBLE hides the tip but keeps its layout space.
				return true;
			}
		});
	}

	private ConfirmDialog clearCacheDialog;

	private void showClearCacheDialog() {
		// Created once and reused on later taps; only a true result from the dialog clears the
		// cache.
		if (clearCacheDialog == null) {
			clearCacheDialog = new ConfirmDialog(this, getResources().getString(R.string.sure_delete), new ConfirmDialog.ConfirmCallback<Boolean>() {
				@Override
				public void onResult(Boolean aBoolean) {
					if (aBoolean) {
						clearCache();
					}
				}
			});
			clearCacheDialog.setCanceledOnTouchOutside(true);
			clearCacheDialog.setCancelable(true);
		}
		clearCacheDialog.show();
	}

	private void clearCache() {
		addSubscription(FileRx.deleteFile(VideoCacheConfig.VIDEO_CACHE_DIR).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				MyLog.e("Setting", "clear success");
				// Re-reads the size after deletion so the label shows the emptied directory.
				refreshCacheSize();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
			}
		}));
	}

	public void onPushSwitchToggled() {
		// Example: global push is off and the user checks the box, so global push is turned on,
		// the preference becomes true and updatePushState sends 1. In every branch the preference
		// ends up equal to the checkbox.
		if (sharedSettings.isPushEnabled()) {
			Super8Preferences.getInstance().setOpenAttackPush(pushSwitch.isChecked());
		} else {
			if (pushSwitch.isChecked()) {
				sharedSettings.setPushEnabled(true);
				Super8Preferences.getInstance().setOpenAttackPush(pushSwitch.isChecked());
			} else {
				Super8Preferences.getInstance().setOpenAttackPush(pushSwitch.isChecked());
			}
		}
		updatePushState();
	}

	public void onMusicSwitchToggled() {
		Super8Preferences.getInstance().setOpenMusic(musicSwitch.isChecked());
	}

	public void onSoundSwitchToggled() {
		Super8Preferences.getInstance().setOpenSound(soundSwitch.isChecked());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_exit_game) {
			exitGame();
		} else if (id == R.id.checkbox_music_switch) {
			onMusicSwitchToggled();
		} else if (id == R.id.checkbox_sound_switch) {
			onSoundSwitchToggled();
		} else if (id == R.id.checkbox_push_switch) {
			onPushSwitchToggled();
		} else if (id == R.id.layout_feedback) {
			startActivity(new Intent(context, FeedbackActivitySuper8.class));
		} else if (id == R.id.btn_clear_cache) {
			showClearCacheDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		switch (keyCode) {
			// Back finishes this screen directly and reports the key as handled.
			case KeyEvent.KEYCODE_BACK:
				MenuSettingsActivitySuper8.this.finish();
				result = true;
				break;

			default:
				result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
