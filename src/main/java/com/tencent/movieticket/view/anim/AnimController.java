package com.tencent.movieticket.view.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Plays a floating copy of an image over a container, either growing in place or drifting up and
 * fading out. The real image is shown again when the animation ends.
 */
public class AnimController {

    private ImageView animImageView;
    private int startX;
    private int startY;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;
    private int travelDistance;
    private int containerWidth;
    private Random random = new Random();
    private boolean animating = false;
    private ImageView targetImageView;
    private RelativeLayout container;
    private Context context;
    private AnimatorSet currentAnimator = null;

    /**
     * Builds the overlay view right away, so the container must be usable at construction time.
     */
    public AnimController(Context context, RelativeLayout container,
                          ImageView targetImageView, int resId) {
        this.context = context;
        this.container = container;
        this.targetImageView = targetImageView;
        setupAnimView(resId);
    }

    private AnimatorSet createScaleFadeAnimator(final View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator
                .ofFloat(view, View.ALPHA, 0.2f, 1.0f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view,
                View.SCALE_X, 0.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, 0.2f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        // Overshoots, then settles. Up to 80% of the time, the fraction is input × 1.5, reaching
        // 1.2. Scale then hits 0.2 + 0.8 × 1.2 = 1.16. At the end the fraction returns to exactly
        // 1.0, so the final values are 1.0.
        set.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input <= 0.8f) { // 放大并超出目标值
                    return input * 1.5f;
                } else { // 回落到目标值
                    return (1f - input) * 1f + 1f;
                }
            }
        });
        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        set.setTarget(view);
        return set;
    }

    /**
     * Puts the overlay on the target's spot but keeps it hidden; the start listener makes it
     * visible.
     */
    private void resetPosition() {
        animImageView.setX(startX);
        animImageView.setY(startY);
        animImageView.setVisibility(View.INVISIBLE);
    }

    private void setupAnimView(int resId) {
        animImageView = new ImageView(context);
        container.addView(animImageView);
        animImageView.setVisibility(View.INVISIBLE);
        animImageView.setImageResource(resId);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
        // 80dp in pixels, e.g. 160 px at density 2. This is how far the fade-out drifts up.
        travelDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
    }

    private void finishAnimation() {
        animating = false;
        animImageView.setVisibility(View.INVISIBLE);
        targetImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Drifts up by travelDistance while fading from 0.8 to 0 over 700 ms.
     */
    private AnimatorSet createFadeOutAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(animImageView, View.ALPHA, 0.8f, 0.0f),
                ObjectAnimator.ofFloat(animImageView, View.TRANSLATION_Y, startY,
                        startY - travelDistance));
        set.setInterpolator(interpolators[3]);
        set.setDuration(700);
        set.setTarget(animImageView);
        return set;
    }

    /**
     * Returns true when nothing was started because the target has no positive on-screen position
     * yet, e.g. before layout. Returns false once an animation is running.
     */
    public boolean startAnimation(final boolean scaleIn) {
        containerWidth = container.getWidth();
        int[] locationInWindow = new int[2];
        targetImageView.getLocationInWindow(locationInWindow);
        int[] locationOnScreen = new int[2];
        container.getLocationOnScreen(locationOnScreen);
        startX = locationInWindow[0];
        startY = locationInWindow[1];
        // Window Y minus the container's on-screen top gives the overlay's Y inside the container.
        if (locationOnScreen[1] > 0) {
            startY -= locationOnScreen[1];
        }
        if(startX <= 0 || startY <= 0) {
            return true;
        }
        resetPosition();
        AnimatorSet animatorSet;
        final Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only the grow-in hides the real image, so the copy is the only thing seen
                // growing.
                if (scaleIn) {
                    targetImageView.setVisibility(View.INVISIBLE);
                }
                animImageView.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // Cancelling also ends the old set, so its listener restores the target view before the
        // new set starts.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }

        if (scaleIn) {
            animatorSet = createScaleFadeAnimator(animImageView);
        } else {
            animatorSet = createFadeOutAnimator();
        }

        currentAnimator = animatorSet;
        currentAnimator.addListener(listener);
        currentAnimator.start();
        return false;
    }

    /**
     * The new target is kept for every later startAnimation call.
     */
    public boolean startAnimationOn(boolean scaleIn, ImageView imageView) {
        targetImageView = imageView;
        return startAnimation(scaleIn);
    }
}
