/*
 * Splash screen. On creation it starts loading the countdown ad, fades in the logo, plays a frame
 * animation, and from 3520 ms on polls every 40 ms until the last frame shows. If the ad
 * controller then shows an ad, a circular reveal uncovers it and leaving waits for the ad to hide;
 * otherwise the splash views are dropped and the app moves on at once. Moving on opens the city
 * list when no city is chosen yet, or else the main screen, forwarding the launch data. A new
 * intent cancels the polling and moves on after 900 ms.
 */
package com.tencent.movieticket;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.movieticket.ad.adcountdown.AdCountdownController;
import com.tencent.movieticket.ad.adcountdown.AdCountdownDataManager;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.notification.animation.SupportAnimator;
import com.tencent.movieticket.business.notification.animation.ViewAnimationUtils;
import com.tencent.movieticket.business.notification.widget.RevertRevealFrameLayout;
import com.tencent.movieticket.location.CityListActivity;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.utils.UIConfigManager;

public class QQMovieTicketActivity extends BaseActivity {

    private FrameLayout splashContainer;
    private RevertRevealFrameLayout revealLayout;
    private View logoView;
    private View bottomView;
    private FrameLayout animContainer;
    private ImageView animImage;
    private ImageView hintImage;
    private ImageView logoImage;
    private AnimationDrawable frameAnimation;
    private AnimationListenerRunnable animRunnable;
    private AdCountdownController adController;

    /**
     * One main-thread handler carries the polling and the delayed start; onDestroy removes all its
     * callbacks so none fires after the activity is gone.
     */
    private Handler handler = new Handler();
    private Intent launchIntent = null;
    private boolean backEnabled = true;

    private void checkGuideIntent() {
        try {
            getIntent().getBooleanExtra("from_about_to_guide", false);
        } catch (Exception e) {
            finish();
        }
    }

    private void startLogoAnimation() {
        // The logo alpha goes from 0 to 1 over 1000 ms after a 500 ms delay, and the first frame
        // check runs at 3520 ms.
        logoImage.setAlpha(0f);
        logoImage.animate().alpha(1).setDuration(1000).setStartDelay(500).start();
        frameAnimation.start();
        handler.postDelayed(animRunnable, 3520);
    }

    private void onSplashFinished() {
        // show() returning true means an ad is on screen, so the splash is revealed away and
        // goToMain waits for onHide.
        if (adController.show()) {
            runRevealAnimation();
            adController.setOnHideListener(new AdCountdownController.OnHideListener() {
                @Override
                public void onHide() {
                    goToMain();
                }
            });
        } else {
            revealLayout.setVisibility(View.GONE);
            splashContainer.removeAllViews();
            goToMain();
        }
    }

    private void runRevealAnimation() {
        int[] location = new int[2];
        animImage.getLocationInWindow(location);
        // The reveal is centred on the animation image and grows from half its width to the screen
        // height; an image 200 px wide at window x 440 gives cx 540 and a start radius of 100.
        int cx = (int) (location[0] + animImage.getWidth() / 2f);
        int cy = (int) (location[1] + animImage.getHeight() / 2f);
        int radius = (int) (animImage.getWidth() / 2f);
        int radius2 = getResources().getDisplayMetrics().heightPixels;

        SupportAnimator anim1 = ViewAnimationUtils.createCircularReveal(logoView, cx, cy, radius, radius2);
        anim1.setInterpolator(new AccelerateInterpolator());
        anim1.setDuration(500);
        anim1.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                revealLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
        anim1.start();

        // The hint and logo vanish at once while the container fades over the same 500 ms as the
        // reveal, and the bottom view goes only when the fade ends.
        hintImage.setVisibility(View.INVISIBLE);
        logoImage.setVisibility(View.INVISIBLE);
        animContainer.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void goToMain() {
        // With no saved city, CityListActivity receives this class's simple name as origin, the
        // launch intent only when it carries push_dest, and the launch data.
        if (UIConfigManager.getInstance().getLastCity() == null) {
            CityListActivity.launchWithOrigin(this, QQMovieTicketActivity.class.getSimpleName(),
                    ((launchIntent != null && launchIntent.hasExtra("push_dest")) ? launchIntent : null),
                    launchIntent != null ? launchIntent.getData() : null);
        } else {
            Intent intent = new Intent(this, WYMainActivity.class);
            intent.setData(launchIntent.getData());
            if (launchIntent != null && launchIntent.hasExtra("push_dest")) {
                // The whole push intent rides along under next_intent.
                intent.putExtra("next_intent", launchIntent);
            }
            startActivity(intent);
        }

        // The splash finishes on both paths, so going back from the next screen does not return
        // here.
        finish();
    }

    private class AnimationListenerRunnable implements Runnable {
        @Override
        public void run() {
            if (frameAnimation != null && frameAnimation.isRunning()) {
                // The animation counts as finished when the current drawable is the same object as
                // its last frame.
                boolean isFinish = frameAnimation.getFrame(frameAnimation.getNumberOfFrames() - 1) == frameAnimation.getCurrent();
                if (isFinish) {
                    frameAnimation.stop();
                    onSplashFinished();
                } else {
                    handler.postDelayed(this, 40);
                }
            } else {
                onSplashFinished();
            }
        }
    }

    /**
     * Moves on after the given delay in milliseconds, using the same handler that onDestroy
     * clears.
     */
    public void scheduleGoToMain(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        }, delay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        checkGuideIntent();

        launchIntent = getIntent();

        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        revealLayout = (RevertRevealFrameLayout) findViewById(R.id.reveal_layout);
        logoView = findViewById(R.id.logo_layout);
        bottomView = findViewById(R.id.bottom_layout);
        animContainer = (FrameLayout) findViewById(R.id.anim_container);
        animImage = (ImageView) findViewById(R.id.anim_image);
        hintImage = (ImageView) findViewById(R.id.hint_image);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        // The layout must give anim_image an AnimationDrawable background, or this cast throws.
        frameAnimation = (AnimationDrawable) animImage.getBackground();

        animRunnable = new AnimationListenerRunnable();

        // Banner loading starts here, about 3.5 s before adController.show() is first asked.
        AdCountdownDataManager.getInstance().loadBanner();

        adController = new AdCountdownController(this, splashContainer);

        startLogoAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While backEnabled is true, the back key is consumed and cannot close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newer intent replaces launchIntent, so goToMain forwards its data and push target
        // instead of those of the first one.
        launchIntent = intent;
        handler.removeCallbacks(animRunnable);
        scheduleGoToMain(900);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 沉浸式全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}
