/*
 * Drives a one-shot animation of the avatar. The constructor works out how far the avatar's centre
 * must travel to reach the frame's centre. start then uses an Animation only as a clock: it passes
 * the interpolated time to the avatar and leaves the Transformation untouched.
 */
package com.tencent.movieticket.business.login.registrationinfo;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.tencent.movieticket.R;

/**
 * The closing animation of the registration info screen: the avatar moves to the middle of the
 * frame at half its size; the listener hears its start and end.
 */
public class RegistrationInfoAnimController {

    private final CustomAnimationView avatar;
    private Animation.AnimationListener listener;

    /**
     * The offsets come from current layout positions, so the frame must already be laid out. For
     * example, a frame width of 1080 and an avatar with left 100 and width 200 give deltaX = 540 −
     * 200 = 340.
     */
    public RegistrationInfoAnimController(Context context, RegistrationRelativeLayout layout) {
        View avatarView = layout.findViewById(R.id.common_avatar);
        avatar = new CustomAnimationView(avatarView)
                .setDeltaX(layout.getWidth() / 2f - (avatarView.getLeft() + avatarView.getWidth() / 2f))
                .setDeltaY(layout.getHeight() / 2f - (avatarView.getTop() + avatarView.getHeight() / 2f))
                .setEndScale(0.5f);
    }

    /**
     * Read when start runs, so it must be set before that call.
     */
    public void setListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public void start(RegistrationRelativeLayout layout) {
        avatar.captureStartState();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                avatar.applyProgress(interpolatedTime);
            }
        };
        animation.setDuration(800);
        animation.setAnimationListener(listener);
        layout.startAnimation(animation);
    }
}
