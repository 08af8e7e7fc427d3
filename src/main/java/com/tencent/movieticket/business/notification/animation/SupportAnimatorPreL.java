/*
 * Adapts a platform android.animation.Animator to SupportAnimator by forwarding each call. The
 * Animator is held only weakly, so once it is collected, start, setDuration, setInterpolator and
 * addListener do nothing and isRunning reports false.
 */
package com.tencent.movieticket.business.notification.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * SupportAnimator implementation using {@link android.animation.Animator}.
 */
final class SupportAnimatorPreL extends SupportAnimator {

    /**
     * Kept apart from the inherited animatorRef, which points at the RevealAnimator rather than
     * the platform Animator.
     */
    WeakReference<Animator> animatorRef2;

    SupportAnimatorPreL(Animator animator, RevealAnimator revealAnimator) {
        super(revealAnimator);
        this.animatorRef2 = new WeakReference<>(animator);
    }

    @Override
    public void start() {
        Animator animator = animatorRef2.get();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void setDuration(int duration) {
        Animator animator = animatorRef2.get();
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        Animator animator = animatorRef2.get();
        if (animator != null) {
            animator.setInterpolator(interpolator);
        }
    }

    @Override
    public void addListener(final AnimatorListener listener) {
        Animator animator = animatorRef2.get();
        if (animator != null) {
            // A null listener is passed straight through instead of being wrapped, since the
            // wrapper would call methods on it.
            if (listener == null) {
                animator.addListener(null);
            } else {
                // Each platform callback is relayed to the matching
                // SupportAnimator.AnimatorListener method, dropping the Animator argument. Every
                // call adds a new wrapper, so adding the same listener twice delivers each event
                // twice.
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onAnimationEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        listener.onAnimationCancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        listener.onAnimationRepeat();
                    }
                });
            }
        }
    }

    @Override
    public boolean isRunning() {
        Animator animator = animatorRef2.get();
        // Returns false both when the animation is idle and when the Animator has been collected.
        return animator != null && animator.isRunning();
    }

}
