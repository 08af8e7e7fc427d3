package com.tencent.movieticket.business.notification.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * Circular reveal of a view inside a RevealAnimator layout (RevealFrameLayout,
 * RevertRevealFrameLayout): the layout clips the view to a circle whose radius the returned
 * animator moves from startRadius to endRadius.
 */
public final class ViewAnimationUtils {

    private ViewAnimationUtils() {
    }

    /**
     * @param view the child of a RevealAnimator layout to reveal
     * @param centerX x of the circle's center, in the layout's coordinates
     * @param centerY y of the circle's center
     * @throws IllegalArgumentException when the view's parent is no RevealAnimator
     */
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY,
                                                       float startRadius, float endRadius) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof RevealAnimator)) {
            throw new IllegalArgumentException("View must be inside a RevealAnimator layout.");
        }
        RevealAnimator revealLayout = (RevealAnimator) parent;
        revealLayout.start(new RevealAnimator.RevealInfo(centerX, centerY, startRadius, endRadius,
                new WeakReference<View>(view)));

        ObjectAnimator animator = ObjectAnimator.ofFloat(revealLayout, RevealAnimator.REVEAL_RADIUS,
                startRadius, endRadius);
        animator.addListener(new RevealAnimator.RevealFinishedJellyBeanMr2(revealLayout));
        return new SupportAnimatorPreL(animator, revealLayout);
    }

    /** Animator listener whose callbacks do nothing; subclasses override the ones they need. */
    public static class SimpleAnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
