/*
 * Animates view heights by rewriting layout params on each frame. The first form grows a view from
 * a given height and Y position to the full display height while moving it to a target Y, then
 * sets it to match its parent. The second grows a view from 0 to its measured natural height, then
 * sets it to wrap content. The third shrinks a view from its laid-out height to 0. A caller's
 * listener is added after the internal one, so it sees the final height already set.
 */
package com.tencent.movieticket.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Height animations of the comment detail screens: a layout grows from the touched list item to
 * the full screen, a title bar grows to its natural height, a panel shrinks to nothing.
 */
public class ExpandCollapseHelper {

    private ExpandCollapseHelper() {
    }

    /**
     * The view must already have layout params. Each frame stores the animated integer in
     * lp.height and reassigns the params so that a new layout pass runs.
     */
    private static ValueAnimator heightAnimator(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        return animator;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Grows the view from startHeight at startY to the screen's height at endY in 150 ms; it then
     * matches its parent.
     */
    public static void expand(final View view, int startHeight, int endY, int startY, AnimatorListenerAdapter listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) view.getContext().getSystemService(android.content.Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        // The target is the display height in pixels. For example, a 200 px item at y 400 grows to
        // 1920 px while its Y goes to endY.
        ValueAnimator height = heightAnimator(view, startHeight, dm.heightPixels);
        // setY places the view absolutely, so moving from startY to endY runs alongside the height
        // change rather than through layout.
        ValueAnimator position = ValueAnimator.ofInt(startY, endY);
        position.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((Integer) animation.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(position, height);
        // The set's duration overrides its children's, so both animators run for exactly 150 ms.
        set.setDuration(150L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Switching to MATCH_PARENT at the end lets the view follow later changes in its
                // parent's size.
                setHeight(view, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void expandFrom(View view, int startHeight, int endY, int startY, AnimatorListenerAdapter listener) {
        expand(view, startHeight, endY, startY, listener);
    }

    public static void animateExpand(View view, int startHeight, int endY, int startY, AnimatorListenerAdapter listener) {
        expand(view, startHeight, endY, startY, listener);
    }

    /**
     * Grows the view from 0 to its natural height over duration ms; it then wraps its content.
     */
    public static void expand(final View view, long duration, AnimatorListenerAdapter listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Both specs are UNSPECIFIED, so the measured height is the content's natural height
        // without limits.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Starting at 0 means the view is visible but empty on the first frame.
        ValueAnimator animator = heightAnimator(view, 0, view.getMeasuredHeight());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static void animateIn(View view, long duration, AnimatorListenerAdapter listener) {
        expand(view, duration, listener);
    }

    public static void animateReveal(View view, long duration, AnimatorListenerAdapter listener) {
        expand(view, duration, listener);
    }

    /**
     * Shrinks the view from its current height to 0.
     */
    public static void collapse(View view, AnimatorListenerAdapter listener) {
        if (view == null) {
            return;
        }
        // getHeight is the laid-out height, so a view that has not been laid out yet reports 0 and
        // nothing changes. The view stays VISIBLE at height 0 afterwards.
        ValueAnimator animator = heightAnimator(view, view.getHeight(), 0);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public static void shrink(View view, AnimatorListenerAdapter listener) {
        collapse(view, listener);
    }
}
