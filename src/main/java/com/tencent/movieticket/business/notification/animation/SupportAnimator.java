/*
 * Abstract handle over one reveal animation, with the calls a caller needs to configure, start and
 * watch it. It keeps only a weak reference to the RevealAnimator that produced it, which reverse
 * asks for a fresh animator.
 */
package com.tencent.movieticket.business.notification.animation;

import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Animator interface is a small subset of methods from Animation class.
 *
 */
public abstract class SupportAnimator {

    public abstract void start();

    public abstract void setDuration(int duration);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void addListener(AnimatorListener listener);

    public abstract boolean isRunning();

    /**
     * Returns null while this animation runs or once the RevealAnimator has been garbage
     * collected; otherwise the RevealAnimator builds a new SupportAnimator.
     */
    public SupportAnimator reverse() {

        if (isRunning()) {
            return null;
        }
        RevealAnimator animator = animatorRef.get();
        return animator != null ? animator.createSupportAnimator() : null;
    }

    WeakReference<RevealAnimator> animatorRef;

    public SupportAnimator(RevealAnimator animator) {

        animatorRef = new WeakReference<>(animator);
    }

    /**
     * Interface to listen for animations of {@link SupportAnimator}
     */
    public interface AnimatorListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }
}
