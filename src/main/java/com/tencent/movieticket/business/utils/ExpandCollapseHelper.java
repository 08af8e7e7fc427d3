/*
 * Animates Android views open and closed by rewriting layoutParams.height on every frame through
 * nineoldandroids ValueAnimators. Two factory methods build the animators, and the public entry
 * points configure and start them. The expand methods first make the view visible. They then
 * attach an end listener that swaps the fixed pixel height for a flexible one, and add the
 * caller's optional listener. Collapse just shrinks the current height to zero. Each entry point
 * first asks isAnimating and returns without doing anything if it reports true.
 */
package com.tencent.movieticket.business.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class ExpandCollapseHelper
{
    // Animates the view's height and its Y position together
    public static AnimatorSet createExpandCollapseAnimator(final View view, final int startHeight, final int endHeight, final int endY, final int startY) {
        // Both animators run for 150 ms under the set's shared accelerate-decelerate interpolator.
        // In the parameter list, endY comes before startY.
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnimator.setDuration(150L);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // ofInt yields Integer values, so the cast holds. Reassigning the layout params
                // requests a new layout on each frame.
                final int intValue = (int)valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = intValue;
                view.setLayoutParams(layoutParams);
            }
        });
        final ValueAnimator positionAnimator = ValueAnimator.ofInt(startY, endY);
        positionAnimator.setDuration(150L);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // setY moves the view inside its parent without changing its layout height.
                view.setY(((int)valueAnimator.getAnimatedValue()));
            }
        });
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(positionAnimator, heightAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setTarget(view);
        return set;
    }
    
    /**
     * No duration is set here, so the library default (300 ms) applies unless a caller sets one,
     * as expandWithDuration does.
     */
    public static ValueAnimator createHeightAnimator(final View view, final int from, final int to) {
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final int intValue = (int)valueAnimator.getAnimatedValue();
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = intValue;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
    
    /**
     * Grows from startHeight to the full display height while moving Y from startY to endY. At the
     * end, the height becomes -1 (MATCH_PARENT) rather than staying a fixed pixel count.
     */
    public static void expandToScreenHeight(final View view, final int startHeight, final int endY, final int startY, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (isAnimating(view)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // "window" is Context.WINDOW_SERVICE. heightPixels is the display's height in pixels.
        final WindowManager windowManager = (WindowManager)view.getContext().getSystemService("window");
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final AnimatorSet expandCollapseAnimator = createExpandCollapseAnimator(view, startHeight, displayMetrics.heightPixels, endY, startY);
        expandCollapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = -1;
                view.setLayoutParams(layoutParams);
            }
        });
        // Listeners run in the order they were added, so the height reset above has already
        // happened when the caller's onAnimationEnd runs.
        if (animatorListenerAdapter != null) {
            expandCollapseAnimator.addListener(animatorListenerAdapter);
        }
        expandCollapseAnimator.start();
    }
    
    public static void expandWithDuration(final View view, final long duration, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (isAnimating(view)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // A MeasureSpec of (0, 0) is UNSPECIFIED mode with size 0. This lets the view report its
        // natural content height even while it is collapsed to 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        final ValueAnimator heightAnimator = createHeightAnimator(view, 0, view.getMeasuredHeight());
        heightAnimator.setDuration(duration);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // -2 is WRAP_CONTENT, so the view resizes with its content once the animation is
                // over.
                layoutParams.height = -2;
                view.setLayoutParams(layoutParams);
            }
        });
        if (animatorListenerAdapter != null) {
            heightAnimator.addListener(animatorListenerAdapter);
        }
        heightAnimator.start();
    }
    
    public static void collapse(final View view, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (isAnimating(view)) {
            return;
        }
        // Starts from the current laid-out height. No end listener is attached, so the view stays
        // VISIBLE at height 0 unless the caller's listener changes that.
        final ValueAnimator heightAnimator = createHeightAnimator(view, view.getHeight(), 0);
        if (animatorListenerAdapter != null) {
            heightAnimator.addListener(animatorListenerAdapter);
        }
        heightAnimator.start();
    }
    
    private static boolean isAnimating(final View view) {
        // Returns true only while a View Animation set on the view is attached and not yet ended.
        // A null view returns false.
        return view != null && view.getAnimation() != null && !view.getAnimation().hasEnded();
    }
    
    /**
     * Works like expandWithDuration but keeps the default duration from createHeightAnimator.
     */
    public static void expand(final View view, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (isAnimating(view)) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        final ValueAnimator heightAnimator = createHeightAnimator(view, 0, view.getMeasuredHeight());
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = -2;
                view.setLayoutParams(layoutParams);
            }
        });
        if (animatorListenerAdapter != null) {
            heightAnimator.addListener(animatorListenerAdapter);
        }
        heightAnimator.start();
    }
}
