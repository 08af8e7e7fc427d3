/*
 * Transition screen that plays a frame animation, then hands the current user to LoginHelper and
 * closes itself. launch opens it only when a user record with a credential exists. onCreate stops
 * the drawable and starts it 500 ms later; the start step adds up all frame durations plus a 1000
 * ms margin and schedules navigation after that total. Example: 10 frames of 100 ms each gives
 * 1000 + 1000 = 2000 ms, so navigation happens about 2500 ms after onCreate. onDestroy removes
 * both pending runnables so that neither runs after the activity is destroyed.
 */
package com.tencent.movieticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class ProcessActivity extends WYBaseTitleActivity {

    public static void launch(Context context) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // A null user or one without a credential is silently ignored, and no screen opens.
        if (userInfo == null || !userInfo.hasCredential()) {
            return;
        }
        AnimaUtils.startIntentWithAnim(context, new Intent(context, ProcessActivity.class));
    }

    ImageView loadingImage;
    AnimationDrawable frameAnimation;

    Runnable navigateRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads the user again at navigation time instead of keeping the one checked in
            // launch.
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            LoginHelper.processUserInfo(ProcessActivity.this, userInfo);
            AnimaUtils.finishWithAnim(ProcessActivity.this);
        }
    };

    private Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }

            long duration = 1000; // 预留跳转的时间间隔
            // Adding each frame's duration covers one full pass of the animation before
            // navigation.
            for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                duration += frameAnimation.getDuration(i);
            }

            loadingImage.postDelayed(navigateRunnable, duration);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_identity_process_page);
        setTitle(R.string.process_title_text);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        // The title bar's left button is hidden, so it offers no way to leave before navigation
        // finishes.
        setLeftButtonVisibility(View.INVISIBLE);

        frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        frameAnimation.stop();
        loadingImage.postDelayed(animationRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        loadingImage.removeCallbacks(animationRunnable);
        loadingImage.removeCallbacks(navigateRunnable);
        super.onDestroy();
    }
}
