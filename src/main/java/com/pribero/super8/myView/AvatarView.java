/*
 * A player avatar with two modes from one inflated layout: a small avatar with name and score, or
 * a big avatar block that can show rotating rings. The mode comes from the avatarBig and
 * avatarRotate XML attributes or the three-argument constructor. bindViews reapplies the
 * visibility for the current mode, and setAvatarType and setWin call it again when the mode
 * changes. startRotate relies on the animations that prepareRotateAnimation builds, which
 * bindViews does only for big rotating avatars.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;

public class AvatarView extends RelativeLayout {

    private Context context;
    private boolean bigAvatar = false;
    private boolean rotating = false;
    private ImageView lightOne;
    private ImageView lightTwo;
    private ImageView smallAvatar;
    private RelativeLayout bigAvatarLayout;

    private TextView nameView;
    private TextView scoreView;
    private ImageView rotateForward;
    private ImageView rotateReverse;
    private ImageView rotateAvatar;
    private Animation forwardAnimation;
    private Animation reverseAnimation;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * The flags are stored before initView so bindViews applies them. Passing null attributes
     * skips the styled-attribute read.
     */
    public AvatarView(Context context, boolean bigAvatar, boolean rotating) {
        super(context);
        this.context = context;
        this.bigAvatar = bigAvatar;
        this.rotating = rotating;
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The XML attributes replace both flags and default to false when absent.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AvatarView);
            bigAvatar = a.getBoolean(R.styleable.AvatarView_avatarBig, false);
            rotating = a.getBoolean(R.styleable.AvatarView_avatarRotate, false);
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.super8_avatar_big_layout, this);
        bindViews();
    }

    private void bindViews() {
        lightOne = (ImageView) findViewById(R.id.iv_light_one);
        lightTwo = (ImageView) findViewById(R.id.iv_light_two);
        smallAvatar = (ImageView) findViewById(R.id.iv_small_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        scoreView = (TextView) findViewById(R.id.tv_score);
        bigAvatarLayout = (RelativeLayout) findViewById(R.id.big_avatar);
        rotateForward = (ImageView) findViewById(R.id.iv_rotate_forward);
        rotateReverse = (ImageView) findViewById(R.id.iv_rotate_reverse);
        rotateAvatar = (ImageView) findViewById(R.id.iv_rotate_avatar);

        // Both branches set visibility each time, so switching from big back to small restores the
        // small avatar, name and score.
        if (bigAvatar) {
            smallAvatar.setVisibility(GONE);
            bigAvatarLayout.setVisibility(VISIBLE);
        } else {
            smallAvatar.setVisibility(VISIBLE);
            bigAvatarLayout.setVisibility(GONE);
            nameView.setVisibility(VISIBLE);
            scoreView.setVisibility(VISIBLE);
        }

        // A big rotating avatar hides the lights, name and score. It leaves the small avatar
        // INVISIBLE, so it still takes up layout space.
        if (bigAvatar && rotating) {
            smallAvatar.setVisibility(INVISIBLE);
            lightOne.setVisibility(GONE);
            lightTwo.setVisibility(GONE);
            nameView.setVisibility(GONE);
            scoreView.setVisibility(GONE);
            prepareRotateAnimation();
        }
    }

    /**
     * Shows the two lights and spins them in opposite directions for 2000 ms each; only setWin
     * calls it.
     */
    private void startWinAnimation() {
        Animation rotateLightForward = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_forward);
        Animation rotateLightReverse = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_reverse);

        lightOne.setVisibility(VISIBLE);
        lightOne.setAnimation(rotateLightForward);
        lightTwo.setVisibility(VISIBLE);
        lightTwo.setAnimation(rotateLightReverse);

        rotateLightForward.setDuration(2000);
        rotateLightReverse.setDuration(2000);
        rotateLightForward.start();
        rotateLightReverse.start();
    }

    /**
     * A linear interpolator gives a constant spin speed with no easing at the start or end of each
     * turn.
     */
    public void prepareRotateAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        forwardAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_forward);
        forwardAnimation.setInterpolator(linearInterpolator);
        reverseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_reverse);
        reverseAnimation.setInterpolator(linearInterpolator);

    }

    /**
     * The score turns red when highlighted and white otherwise; the text is set in either case.
     */
    public void setScoreHighlight(String score, boolean highlight) {
        if (highlight) {
            scoreView.setTextColor(context.getResources().getColor(R.color.super8_base_text_red));
        } else {
            scoreView.setTextColor(context.getResources().getColor(R.color.super8_white));
        }
        scoreView.setText(score);
    }

    /**
     * The two ring images spin in opposite directions. Both animations are null unless
     * prepareRotateAnimation has run.
     */
    public void startRotate() {
        rotateForward.startAnimation(forwardAnimation);
        rotateReverse.startAnimation(reverseAnimation);
    }

    public void setAvatar(String url) {
        // The image goes to the rotating avatar in big mode and to the small avatar otherwise, so
        // the mode should be set before loading.
        ImageView avatar = bigAvatar ? rotateAvatar : smallAvatar;
        new ImageLoader2(context).displayOrFallback(
                url,
                250,
                R.drawable.default_avatar,
                avatar);
    }

    /**
     * Re-binding reapplies visibility for the new size; the rotating flag is kept as it was.
     */
    public void setAvatarType(boolean big) {
        bigAvatar = big;
        bindViews();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setScore(String score) {
        scoreView.setTextColor(this.context.getResources().getColor(R.color.super8_white));
        scoreView.setText(score);
    }

    /**
     * Passing false does nothing, and a win never switches the view back to the small mode.
     */
    public void setWin(boolean win) {
        if (win) {
            bigAvatar = true;
            bindViews();
            startWinAnimation();
        }
    }
}
