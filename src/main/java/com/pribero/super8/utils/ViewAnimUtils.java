/*
 * Animates a view's layout height. Each running animator is kept per view in a weak map, so a
 * second call on a view that is already moving does nothing. createHeightAnimator writes each
 * animated value into the layout params, and collapse and expand pick the start and end heights.
 */
package com.pribero.super8.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Height animations (250 ms) that open a view to its natural height or close it to 0.
 */
public class ViewAnimUtils {

    /**
     * Weak keys let a view be garbage-collected while its entry is still in the map.
     */
    private static final Map<View, ValueAnimator> HEIGHT_ANIMATORS = new WeakHashMap<View, ValueAnimator>();

    private static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        HEIGHT_ANIMATORS.put(view, animator);
        // This listener is added before the caller's listener, so the entry is gone by the time
        // the caller's end runs. That listener can therefore start a new animation on the same
        // view.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HEIGHT_ANIMATORS.remove(view);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private static boolean isAnimating(View view) {
        ValueAnimator heightAnimator = view != null ? HEIGHT_ANIMATORS.get(view) : null;
        // Counts as animating when a view Animation hasn't ended or a height animator has started.
        return view != null && ((view.getAnimation() != null && !view.getAnimation().hasEnded())
                || (heightAnimator != null && heightAnimator.isStarted()));
    }

    /**
     * From the current height to 0; the listener decides what happens at the end.
     */
    public static void collapse(View view, AnimatorListenerAdapter listener) {
        if (!isAnimating(view)) {
            ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.setDuration(250);
            animator.start();
        }
    }

    /**
     * Shows the view and grows it from 0 to the height its content measures.
     */
    public static void expand(View view, AnimatorListenerAdapter listener) {
        if (!isAnimating(view)) {
            view.setVisibility(View.VISIBLE);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Unspecified in both directions measures the content at its full size, not limited by
            // the parent. The animation ends at that fixed pixel height, not at wrap_content.
            view.measure(spec, spec);
            ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.setDuration(250);
            animator.start();
        }
    }
}
