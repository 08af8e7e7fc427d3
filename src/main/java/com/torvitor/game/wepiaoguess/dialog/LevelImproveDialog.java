/*
 * Shows a level-up summary with the old and new level and the old and new maximum strength. It
 * plays an entrance animation on the root view and, when that ends, starts two endlessly spinning
 * images. onCreate must run bindViews, then loadAnimations, then playEntranceAnimation: the
 * entrance needs rootView, and its end handler needs both loop animations to exist. The close icon
 * dismisses the dialog.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torvitor.game.wepiaoguess.R;
import com.torvitor.game.wepiaoguess.net.response.bean.LevelUpContent;

public class LevelImproveDialog extends Dialog {

    private Context context;
    private ImageView leftImage, rightImage;
    private LevelUpContent levelUpContent;
    private View rootView;
    /**
     * Both loop animations are built in loadAnimations but are started only from the entrance
     * animation's end handler.
     */
    private Animation leftAnimation;
    private Animation rightAnimation;

    public LevelImproveDialog(Context context, LevelUpContent levelUpContent) {
        super(context, R.style.GameDialog);
        this.context = context;
        this.levelUpContent = levelUpContent;
    }

    /**
     * Runs after setContentView; it caches rootView and the two images that the animation methods
     * use later.
     */
    private void bindViews() {

        rootView = findViewById(R.id.root_view);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);

        ((TextView) findViewById(R.id.tv_old_level)).setText(levelUpContent.getOldLevel());
        ((TextView) findViewById(R.id.tv_new_level)).setText(levelUpContent.getNewLevel());
        ((TextView) findViewById(R.id.tv_old_max_strength)).setText(levelUpContent.getOldMaxStrength());
        ((TextView) findViewById(R.id.tv_new_max_strength)).setText(levelUpContent.getNewMaxStrength());

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                LevelImproveDialog.this.dismiss();
            }
        });

    }

    private void playEntranceAnimation() {
        // The animation is attached with setAnimation and then started, rather than started
        // through startAnimation.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_level_up);
        rootView.setAnimation(animation);
        animation.start();
        // When the entrance ends, onAnimationEnd chains into the looping rotations; the start and
        // repeat hooks are left empty.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLoopAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void loadAnimations() {

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        leftAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_left);
        // A duration of 2000 ms replaces whatever the XML resource sets, so each image completes
        // one cycle every two seconds.
        leftAnimation.setDuration(2000);
        // Repeats without end; no code here stops it.
        leftAnimation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the rotation speed constant, with no easing at each loop
        // boundary; one instance serves both animations.
        leftAnimation.setInterpolator(linearInterpolator);

        rightAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_right);
        rightAnimation.setDuration(2000);
        rightAnimation.setRepeatCount(Animation.INFINITE);
        rightAnimation.setInterpolator(linearInterpolator);

    }

    /**
     * 设置光束自旋转动画
     */
    public void startLoopAnimations() {
        // Each image plays the animation loaded from the opposite side's resource: iv_left runs
        // rotate_right and iv_right runs rotate_left.
        leftImage.startAnimation(rightAnimation);
        rightImage.startAnimation(leftAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_level_improve);

        // bind views
        bindViews();

        // load animations
        loadAnimations();

        // play enter animation
        playEntranceAnimation();

    }
}
