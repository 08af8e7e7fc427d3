/*
 * Routes clicks on the guide screen: a click on the view with id guide_to_homepage is passed to
 * the registered OnLaunchHomepageListener after both analytics agents record it, and other ids are
 * ignored.
 */
package com.tencent.movieticket.business.guide;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class GuideController implements View.OnClickListener {
    private OnLaunchHomepageListener launchHomepageListener;
    private boolean animationRunning;
    private AnimationDrawable guideAnimation;

    /**
     * Acts only while the running flag is set, so repeated calls do nothing; the flag is cleared
     * even when no animation object exists.
     */
    public void stopAnimation() {
        if (this.animationRunning) {
            this.animationRunning = false;
            if (this.guideAnimation != null) {
                this.guideAnimation.stop();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.guide_to_homepage:
                // With no listener registered the click is recorded but otherwise dropped.
                if (launchHomepageListener != null) {
                    launchHomepageListener.onHomepageRequested(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by whoever opens the homepage; it receives the clicked view.
     */
    public static interface OnLaunchHomepageListener {
        public void onHomepageRequested(View view);
    }
}
