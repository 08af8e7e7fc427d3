/*
 * Clips one child of this frame layout to a circle while a reveal runs, leaving the other children
 * drawn normally. Start records the RevealInfo and that child's hit rect, and onRevealStart turns
 * clipping on. Each setRevealRadius from the animator stores the radius and invalidates just that
 * rect, so drawChild repaints the child inside a circle around centerX/centerY. onRevealEnd or
 * onRevealCancel turns clipping off and repaints the child whole.
 */
package com.tencent.movieticket.business.notification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.movieticket.business.notification.animation.RevealAnimator;
import com.tencent.movieticket.business.notification.animation.SupportAnimator;
import com.tencent.movieticket.business.notification.animation.ViewAnimationUtils;

public class RevealFrameLayout extends FrameLayout implements RevealAnimator {

    /**
     * Null until start is called; createSupportAnimator checks for that null.
     */
    private RevealInfo revealInfo;
    private boolean revealing;
    private final Rect hitRect = new Rect();
    private Path clipPath = new Path();
    private float revealRadius;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start(RevealInfo revealInfo) {
        // 动画开始时，取出view的hitRect
        revealInfo.getView().getHitRect(hitRect);
        this.revealInfo = revealInfo;
    }

    @Override
    public void onRevealStart() {
        revealing = true;
    }

    @Override
    public void onRevealEnd() {
        revealing = false;
        invalidate(hitRect);
    }

    @Override
    public void onRevealCancel() {
        onRevealEnd();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The revealing check comes first, so revealInfo is not read during ordinary draws before
        // start has run.
        if (!revealing || child != revealInfo.getView()) {
            // 其他view正常显示
            return super.drawChild(canvas, child, drawingTime);
        }

        // Saving and restoring around the clip keeps the circle from affecting the children drawn
        // after this one.
        final int saveCount = canvas.save();
        // The path is reused every frame, so it must be reset or earlier circles would stay in it.
        clipPath.reset();
        clipPath.addCircle(revealInfo.centerX, revealInfo.centerY,
                revealRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    @Override
    public SupportAnimator createSupportAnimator() {
        // Null is returned while a reveal is already running, or before start has supplied a view.
        if (revealInfo == null || !revealInfo.hasView() || revealing) {
            return null;
        }
        return ViewAnimationUtils.createCircularReveal(revealInfo.getView(),
                revealInfo.centerX,
                revealInfo.centerY,
                revealInfo.endRadius,
                revealInfo.startRadius);
    }

    @Override
    public float getRevealRadius() {
        return revealRadius;
    }

    @Override
    public void setRevealRadius(float revealRadius) {
        this.revealRadius = revealRadius;
        invalidate(hitRect);
    }
}
