/*
 * Moves and scales a view according to a progress value. Builder-style setters record in a bit set
 * which properties to change. Call captureStartState before applyProgress so that values
 * interpolate from the view's current state. getCircleInfo reports a circle sized by the end
 * scale.
 */
package com.tencent.movieticket.business.login.registrationinfo;

import android.view.View;

public class CustomAnimationView {
    private View targetView;

    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;

    private float endScale = 1.0f;
    private float endAlpha = 1.0f;

    private float startAlpha = 1.0f;
    private float startScale = 1.0f;

    // Bit set of animated properties: 0x1 translation X, 0x2 translation Y, 0x4 scale, 0x8 alpha
    private int flags = 0;

    public CustomAnimationView(View view) {
        this.targetView = view;
    }

    public CustomAnimationView setEndScale(float value) {
        flags |= 0x4;
        endScale = value;
        return this;
    }

    public CustomAnimationView setDeltaX(float delta) {
        flags |= 0x1;
        this.deltaX = delta;
        return this;
    }

    public CustomAnimationView setDeltaY(float delta) {
        flags |= 0x2;
        this.deltaY = delta;
        return this;
    }

    /**
     * Must run before applyProgress; otherwise the start values stay at zero translation and scale
     * 1.
     */
    public void captureStartState() {
        startX = targetView.getTranslationX();
        startY = targetView.getTranslationY();
        startScale = targetView.getScaleX();
        startAlpha = targetView.getAlpha();
    }

    /**
     * For translation and scale, progress 0 keeps the captured start values and progress 1 reaches
     * start plus delta or the end scale.
     */
    public void applyProgress(float progress){
        if ((flags & 0x1) != 0){
            targetView.setTranslationX(startX + deltaX * progress);
        }

        if ((flags & 0x2) != 0){
            targetView.setTranslationY(startY + deltaY * progress);
        }

        if ((flags & 0x4) != 0){
            // Linear from startScale to endScale: start 1, end 0.5 and progress 0.5 give 0.75,
            // shared by X and Y.
            float scale = startScale - (startScale-endScale)*progress;
            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
        }

        if ((flags & 0x8) != 0){
            float alpha = endAlpha - (startAlpha - endAlpha)*progress;
            targetView.setAlpha(alpha);
        }
    }

    public ImageInfo getCircleInfo(){
        int[] center = new int[]{(int)targetView.getTranslationX() + (int)(targetView.getWidth() / 2),
                                (int)targetView.getTranslationY() + (int)(targetView.getHeight() / 2)};
        // The base radius is half the shorter side, so a 200x100 view gives 50, and endScale 0.5
        // makes the radius 25.
        int afterScale = targetView.getWidth() > targetView.getHeight() ? targetView.getHeight() / 2 :
                targetView.getWidth() / 2;
        int radius = (int)(afterScale*endScale);
        ImageInfo info = new ImageInfo(center, radius);
        return info;
    }
}
