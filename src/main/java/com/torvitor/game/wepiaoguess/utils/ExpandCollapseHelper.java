/*
 * Animates a view's layout height to expand or collapse it. createHeightAnimator builds an int
 * animator whose update listener copies the Integer read through i() into the height in the view's
 * LayoutParams. collapse runs it from the current height to 0, while expand makes the view
 * visible, measures its natural height and runs it from 0. Both do nothing while isAnimating
 * reports a running view animation.
 */
package com.torvitor.game.wepiaoguess.utils;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class ExpandCollapseHelper {

    public static ValueAnimator createHeightAnimator(final View view,
                                                     int start,
                                                     int end) {
        ValueAnimator.AnimatorUpdateListener updateLis = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // setLayoutParams is called again after changing the height because assigning the
                // field alone does not request a new layout.
                int value = (Integer) valueAnimator.i();
                ViewGroup.LayoutParams layoutParams = view
                        .getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);

            }
        };

        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.a(updateLis);
        return animator;
    }

    public static void collapse(View view, AnimatorListenerAdapter adapter) {

        if (!isAnimating(view)) {
            int finahHeight = view.getHeight();
            ValueAnimator mAnimator = createHeightAnimator(view, finahHeight, 0);
            if (adapter != null) {
                mAnimator.a(adapter);
            }
            mAnimator.c(250);
            mAnimator.a();
        }

    }

    /**
     * True only for a non-null view whose getAnimation returns an animation that has not ended.
     */
    private static boolean isAnimating(View view) {

        return view != null
                && (view.getAnimation() != null && !view.getAnimation()
                .hasEnded());
    }

    public static void expand(View view, AnimatorListenerAdapter adapter) {
        if (!isAnimating(view)) {
            view.setVisibility(View.VISIBLE);

            // Both specs are UNSPECIFIED with size 0, so the measured height is the view's full
            // content height with no width or height limit.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);

            ValueAnimator mAnimator = createHeightAnimator(view, 0,
                    view.getMeasuredHeight());

            if (adapter != null) {
                mAnimator.a(adapter);
            }
            mAnimator.c(250);
            mAnimator.a();
        }

    }
}
