/*
 * Runs a card flip between the first two children of a ViewFlipper: one face turns edge-on about
 * its vertical axis, then the other face turns in from the opposite edge. flip() reads
 * showingFront to pick a pair of animations, builds them on first use and caches them. The
 * outgoing animation's end listener swaps visibility, starts the incoming animation and toggles
 * showingFront. Rotate3dAnimation is an inner class, so its initialize() reads the cameraDepth
 * that the constructor computes once.
 */
package com.tencent.movieticket.business.order;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

public class Rotate3DController {
    /**
     * Each animation is created on its first flip and reused afterwards, so its rotation centre is
     * the flipper size at that first call.
     */
    private Rotate3dAnimation frontOutAnimation;
    private Rotate3dAnimation backInAnimation;
    private Rotate3dAnimation frontInAnimation;
    private Rotate3dAnimation backOutAnimation;

    /**
     * True while child 0 is the face shown. It changes only when an outgoing half finishes, not
     * when flip() is called.
     */
    private boolean showingFront = true;
    private float cameraDepth = 1000f;

    private ViewFlipper flipper;
    private View frontView;
    private View backView;

    public Rotate3DController(ViewFlipper flipper) {
        this.flipper = flipper;
        frontView = this.flipper.getChildAt(0);
        backView = this.flipper.getChildAt(1);
        computeCameraDepth();
    }

    private void computeCameraDepth() {
        DisplayMetrics dm = frontView.getContext().getResources().getDisplayMetrics();
        float scale = dm.density;
        // The distance is scaled by density over densityDpi. For density 2.0 at 320 dpi this gives
        // -(16000 × 2) / 320 = -100. Placing the camera far back along z limits how much a
        // 90-degree turn is stretched by perspective.
        cameraDepth = -(16000 * scale) / dm.densityDpi;
    }

    public void flip() {
        if (null != frontView && null != backView) {
            // Half the flipper size is the pivot, so each face turns about its vertical centre
            // line.
            final float centerX = flipper.getWidth() / 2f;
            final float centerY = flipper.getHeight() / 2f;

            if (showingFront) {
                if (null == frontOutAnimation) {
                    // The front leaves by turning from 0 to 90 degrees and ends edge-on. reverse
                    // is true, so any depth offset grows over the run.
                    frontOutAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, 0.0f, true);
                    frontOutAnimation.setDuration(200);
                    frontOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    frontOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (null == frontInAnimation) {
                                // The back enters from -90, the opposite edge, so the two halves
                                // read as one continuous spin.
                                frontInAnimation = new Rotate3dAnimation(-90, 0, centerX, centerY, 0.0f, false);
                                frontInAnimation.setDuration(200);
                                frontInAnimation.setInterpolator(new DecelerateInterpolator());
                            }
                            // Visibility is swapped at the edge-on moment, when neither face is
                            // visible, and the back face then runs the second half.
                            frontView.setVisibility(View.GONE);
                            backView.setVisibility(View.VISIBLE);
                            backView.startAnimation(frontInAnimation);
                            showingFront = false;
                        }
                    });
                }
                frontView.startAnimation(frontOutAnimation);
            } else {
                if (null == backOutAnimation) {
                    // Flipping back spins the other way: the back leaves from 0 to -90, and its
                    // incoming partner starts at 90.
                    backOutAnimation = new Rotate3dAnimation(0, -90, centerX, centerY, 0.0f, true);
                    backOutAnimation.setDuration(200);
                    backOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    backOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (null == backInAnimation) {
                                backInAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
                                backInAnimation.setDuration(200);
                                backInAnimation.setInterpolator(new DecelerateInterpolator());
                            }
                            backView.setVisibility(View.GONE);
                            frontView.setVisibility(View.VISIBLE);
                            frontView.startAnimation(backInAnimation);
                            showingFront = true;
                        }
                    });
                }
                backView.startAnimation(backOutAnimation);
            }
        }
    }

    public class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final float depthZ;
        private final boolean reverse;
        private Camera camera;

        public Rotate3dAnimation(float fromDegrees, float toDegrees,
                                 float centerX, float centerY, float depthZ, boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depthZ = depthZ;
            this.reverse = reverse;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // The angle moves linearly between the two limits at the interpolated time. Halfway
            // through a 0-to-90 run gives 45.
            final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;

            final Matrix matrix = t.getMatrix();

            // save() and restore() bracket each frame, so the translate and rotation do not build
            // up on the camera from one frame to the next.
            camera.save();

            // With reverse, the z offset grows from zero to depthZ as time runs. Otherwise it
            // starts at depthZ and returns to zero.
            if (reverse) {
                camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // The pivot is moved to the origin before the camera matrix and moved back after it,
            // so the turn happens about (centerX, centerY) instead of the view's top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // A new Camera is made on each initialize and placed at cameraDepth.
            // applyTransformation relies on the Animation framework calling initialize before any
            // frame.
            camera = new Camera();
            camera.setLocation(0, 0, cameraDepth);
        }
    }
}
