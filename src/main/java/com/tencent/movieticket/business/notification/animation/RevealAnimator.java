package com.tencent.movieticket.business.notification.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Interface that needs to be implemented by the animator to be revealed.
 */

public interface RevealAnimator {

    /**
     * One shared instance; interface fields are implicitly static and final.
     */
    RevealRadius REVEAL_RADIUS = new RevealRadius();

    /**
     * Is called when Reveal animation for this animator needs to be started.
     * @param revealInfo The information about to reveal animation.
     */
    void start(RevealInfo revealInfo);

    /**
     * Is called when you have to create a SupportAnimator based on the Animator of your RevealAnimator
     * @return SupportAnimator based on your Animator
     */
    SupportAnimator createSupportAnimator();

    /**
     * Is called when Reveal animation for this animator has started.
     */
    void onRevealStart();

    /**
     * Is called when Reveal animation for this animator has ended.
     */
    void onRevealEnd();

    /**
     * Is called when Reveal animation for this animator has cancelled.
     */
    void onRevealCancel();

    /**
     * Is called when you have to retrieve the reveal radius
     * @return The radius for reveal
     */
    float getRevealRadius();

    /**
     * Is called when you have to set the reveal radius
     * @param radius The reveal radius
     */
    void setRevealRadius(float radius);

    /**
     * Reveal animation parameters for a specific View.
     */
    class RevealInfo {
        public final int centerX;
        public final int centerY;
        public final float startRadius;
        public final float endRadius;
        /**
         * Held weakly so the info does not keep the view alive. getView returns null once the view
         * has been collected.
         */
        public final WeakReference<View> viewRef;

        /**
         * Creates a new instance of {@link RevealInfo}
         *
         * @param centerX the x coordinate of the center of the reveal circle
         * @param centerY the y coordinate of the center of the reveal circle
         * @param startRadius the starting radius of the reveal circle
         * @param endRadius the ending radius of the reveal circle
         * @param viewRef the target view of this animation
         */
        public RevealInfo(int centerX, int centerY,
                          float startRadius, float endRadius,
                          WeakReference<View> viewRef) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.viewRef = viewRef;
        }

        /**
         * Retrieves the target view of this reveal information.
         *
         * @return the target view of this reveal information
         */
        public View getView() {
            return viewRef.get();
        }

        /**
         * Checks if this reveal information has an associated view.
         *
         * @return true if this reveal information has an associated view, false otherwise
         */
        public boolean hasView() {
            return getView() != null;
        }
    }

    /**
     * Allows the animation of the revealRadius property of the "view" object.
     * When triggered, the value of the radius will represent the clipping radius.
     */
    class RevealRadius extends FloatProperty<RevealAnimator> {

        /**
         * Property named "revealRadius" that reads and writes through getRevealRadius and
         * setRevealRadius, for use by property animators.
         */
        public RevealRadius() {
            super("revealRadius");
        }

        public Float getRadius(RevealAnimator revealAnimator) {
            return revealAnimator.getRevealRadius();
        }

        public void setRadius(RevealAnimator revealAnimator, float radius) {
            revealAnimator.setRevealRadius(radius);
        }

        @Override
        public void setFloatValue(RevealAnimator object, float value) {
            setRadius(object, value);
        }

        @Override
        public Float get(RevealAnimator object) {
            return getRadius(object);
        }

    }

    /**
     * Listener that forwards start, end and cancel of reveal Animations to the RevealAnimator.
     */
    class RevealFinishedGingerbread extends ViewAnimationUtils.SimpleAnimationListener {

        /**
         * Held weakly, and the callbacks dereference it without a check. The animator must
         * therefore stay reachable while the animation runs.
         */
        WeakReference<RevealAnimator> animatorRef;

        RevealFinishedGingerbread(RevealAnimator revealAnimatorWithViewLayer) {
            this.animatorRef = new WeakReference<>(revealAnimatorWithViewLayer);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animatorRef.get().onRevealStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animatorRef.get().onRevealEnd();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animatorRef.get().onRevealCancel();
        }
    }

    /**
     * Listener to start, cancel and end reveal Animations.
     * Caches the LayerType of the viewLayerRevealAnimator and resets the LayerType after Cancel or End of the Animation.
     * Sets the LayerType of the viewLayerRevealAnimator to LayerType.LAYER_TYPE_SOFTWARE after Start of the Animation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    class RevealFinishedIceCreamSandwich extends RevealFinishedGingerbread {

        int endLayerType;
        int startLayerType;

        RevealFinishedIceCreamSandwich(RevealAnimator revealAnimatorWithViewLayer) {
            super(revealAnimatorWithViewLayer);
            // The cast requires the RevealAnimator to be a View. The layer type is captured at
            // construction, not at start, and that value is what gets restored.
            endLayerType = ((View)revealAnimatorWithViewLayer).getLayerType();
            startLayerType = View.LAYER_TYPE_SOFTWARE;
        }

        /**
         * Restores the captured layer type before forwarding, so onRevealEnd runs with the
         * original layer.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            ((View) animatorRef.get()).setLayerType(endLayerType, null);
            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            ((View) animatorRef.get()).setLayerType(endLayerType, null);
            super.onAnimationCancel(animation);
        }

        /**
         * The layer type is switched before onRevealStart runs.
         */
        @Override
        public void onAnimationStart(Animator animation) {
            ((View) animatorRef.get()).setLayerType(startLayerType, null);
            super.onAnimationStart(animation);
        }
    }

    /**
     * Listener to start, cancel and end reveal Animations.
     * Caches the LayerType of the viewLayerRevealAnimator and resets the LayerType after Cancel or End of the Animation.
     * Sets the LayerType of the viewLayerRevealAnimator to LayerType.LAYER_TYPE_HARDWARE after Start of the Animation.
     */
    class RevealFinishedJellyBeanMr2 extends RevealFinishedIceCreamSandwich {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        RevealFinishedJellyBeanMr2(RevealAnimator revealAnimatorWithViewLayer) {
            super(revealAnimatorWithViewLayer);
            // Same as the parent, but draws into a hardware layer during the animation.
            startLayerType = View.LAYER_TYPE_HARDWARE;
        }
    }

}
