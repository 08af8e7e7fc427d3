/*
 * Plays a frame animation on a loading screen with the title bar's left button hidden, then
 * updates the logged-in user and closes itself. start opens it only for a user who has a
 * credential. onCreate stops the drawable and posts animationRunnable 500 ms later; that runnable
 * starts the animation and schedules jumpRunnable once the sum of all frame durations plus one
 * second has passed. onDestroy removes both callbacks, so neither runs after the screen is gone.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.super8.R;

public class ProcessActivity extends WYBaseTitleActivity {

	private ImageView loadingImage;
	private AnimationDrawable animationDrawable;

	public static void start(Context ctx) {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
		if (userInfo != null && userInfo.hasCredential()) {
			AnimaUtils.startActivityFromContext(ctx, new Intent(ctx, ProcessActivity.class));
		}
	}

	private Runnable jumpRunnable = new Runnable() {
		@Override
		public void run() {
			WYUserInfo updateInfo = LoginManager.getInstance().getUserInfo();
			// The user info is read again at jump time, so any change made while the animation
			// played is what LoginHelper receives.
			LoginHelper.updateLoginUser(ProcessActivity.this, updateInfo);
			AnimaUtils.finishActivityWithAnim(ProcessActivity.this);

		}
	};
	private Runnable animationRunnable = new Runnable() {
		@Override
		public void run() {
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
			// Worked: three frames of 200 ms each give 1000 + 600 = 1600 ms before the jump.
			long delay = 1000;
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				delay += animationDrawable.getDuration(i);
			}
			loadingImage.postDelayed(jumpRunnable, delay);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_loading);
		setTitle(R.string.changhongfangkuan_process_title);

		loadingImage = (ImageView) findViewById(R.id.imageView_loading);
		setLeftButtonVisibility(View.INVISIBLE);

		animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
		// Stopped here so the delayed runnable always starts it from the beginning.
		animationDrawable.stop();

		loadingImage.postDelayed(animationRunnable, 500);
	}


	@Override
	protected void onDestroy() {
		loadingImage.removeCallbacks(animationRunnable);
		loadingImage.removeCallbacks(jumpRunnable);
		super.onDestroy();
	}
}
