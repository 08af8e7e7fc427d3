/*
 * Draws one child of this frame layout everywhere except inside a circle of revealRadius around
 * centerX/centerY while a reveal runs, so the circle appears as a hole in that child. The call
 * order matches RevealFrameLayout. Start records the RevealInfo and the child's hit rect, and
 * onRevealStart enables the clip. Each setRevealRadius invalidates only that rect, and onRevealEnd
 * or onRevealCancel disables the clip and repaints the child unclipped.
 */
package com.tencent.movieticket.business.notification.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.movieticket.business.notification.animation.RevealAnimator;
import com.tencent.movieticket.business.notification.animation.SupportAnimator;
import com.tencent.movieticket.business.notification.animation.ViewAnimationUtils;

public class RevertRevealFrameLayout extends FrameLayout implements RevealAnimator {

    private RevealInfo revealInfo;
    private boolean revealing;
    private final Rect hitRect = new Rect();
    private Path clipPath = new Path();
    private float revealRadius;

    public RevertRevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevertRevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevertRevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start(RevealInfo revealInfo) {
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
        // Because revealing is tested first, revealInfo is never read for ordinary draws made
        // before start.
        if (!revealing || child != revealInfo.getView()) {
            return super.drawChild(canvas, child, drawingTime);
        }

        // The save/restore pair confines the clip to this one child.
        final int saveCount = canvas.save();
        // The path is shared across frames, so it is reset before the new circle is added.
        clipPath.reset();
        clipPath.addCircle(revealInfo.centerX, revealInfo.centerY,
                revealRadius, Path.Direction.CW);
        // 只绘制圆形区域之外的部分
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight());
        // XOR against the full-canvas rectangle set on the line before leaves only the part of the
        // canvas outside the circle.
        canvas.clipPath(clipPath, Region.Op.XOR);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    @Override
    public SupportAnimator createSupportAnimator() {
        // Callers get null before start has provided a view, or while a reveal is still running.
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
        // Only the child's hit rect captured in start is repainted for each new radius.
        invalidate(hitRect);
    }
}
