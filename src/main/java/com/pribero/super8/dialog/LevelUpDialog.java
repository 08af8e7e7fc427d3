/*
 * Celebrates a player level-up by showing the old and new level and maximum strength from the
 * LevelUpContent. onCreate binds the views, loads two endless rotations, then plays a scale-in of
 * the dialog group. When that ends, the two light images start turning in opposite directions.
 * Tapping anywhere on the root view dismisses the dialog.
 */
package com.pribero.super8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.net.response.bean.LevelUpContent;

/**
 * 玩家升级提示框
 */
public class LevelUpDialog extends Dialog {

    private LevelUpContent levelUp;

    private Context context;

    private View rootGroup;

    private ImageView lightOne;

    private ImageView lightTwo;

    /**
     * Both rotations are loaded once in initAnimations and reused by startRotation.
     */
    private Animation rotateReverseAnim;

    private Animation rotateForwardAnim;

    public LevelUpDialog(Context context, LevelUpContent levelUp) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.levelUp = levelUp;
    }

    private void bindViews() {
        rootGroup = findViewById(R.id.dialog_group);

        lightOne = (ImageView) findViewById(R.id.iv_light_one);
        lightTwo = (ImageView) findViewById(R.id.iv_light_two);

        TextView levelBeforeText = (TextView) findViewById(R.id.tv_level_old);
        TextView levelAfterText = (TextView) findViewById(R.id.tv_level_new);
        TextView powerBeforeText = (TextView) findViewById(R.id.tv_power_old);
        TextView powerAfterText = (TextView) findViewById(R.id.tv_power_new);

        // levelUp must be non-null here; its old and new values are shown side by side.
        levelBeforeText.setText(levelUp.getOldLevel());
        levelAfterText.setText(levelUp.getNewLevel());
        powerBeforeText.setText(levelUp.getOldMaxStrength());
        powerAfterText.setText(levelUp.getNewMaxStrength());

        // A tap anywhere dismisses the dialog, even while the entrance is still running.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                dismiss();
            }
        });
    }

    /**
     * 动画入口
     */
    private void playEntrance() {
        // setAnimation only attaches the animation; anim.start() then lets it begin on the next
        // draw of rootGroup.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_0to100);
        rootGroup.setAnimation(anim);
        anim.start();

        // The listener is attached after start() but still fires, since the end callback only
        // comes once frames have run.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Chains the rotation so the lights only spin after the dialog has fully scaled in.
            @Override
            public void onAnimationEnd(Animation animation) {
                startRotation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initAnimations() {
        LinearInterpolator lin = new LinearInterpolator();

        rotateReverseAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_reverse);
        // Each light completes one turn every 2000 ms indefinitely; the linear interpolator keeps
        // the speed constant across each repeat.
        rotateReverseAnim.setDuration(2000);
        rotateReverseAnim.setRepeatCount(Animation.INFINITE);
        rotateReverseAnim.setInterpolator(lin);

        rotateForwardAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_forward);
        rotateForwardAnim.setDuration(2000);
        rotateForwardAnim.setRepeatCount(Animation.INFINITE);
        rotateForwardAnim.setInterpolator(lin);
    }

    /**
     * Relies on initAnimations having run; onCreate calls that before playEntrance, whose end
     * triggers this method.
     */
    public void startRotation() {
        lightOne.startAnimation(rotateForwardAnim);
        lightTwo.startAnimation(rotateReverseAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level_improve);

        bindViews();
        initAnimations();
        playEntrance();
    }
}
