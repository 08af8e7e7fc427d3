/*
 * A two-child frame in which the second child slides sideways to uncover the first, fixed child,
 * like swipe-to-reveal buttons. One offset, mCurSlideWidth (0 = closed, mSlideWidth = open), is
 * shared by everything: touch drags change it, the Scroller animates it through computeScroll, and
 * onLayout places both children from it and updates isExpand and the listener. On release the
 * frame snaps open or closed depending on whether the offset passed half the fixed width. Sizes
 * are captured once, on the first measure, and only the XML constructor exists.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import com.pribero.sdk.util.Logger;

public class SlideFrame extends FrameLayout {
    private static final String TAG = "elife.slideframe";
    private View mSlidingView;
    private View mFixedView;
    private int mChildCount = 0;
    /**
     * Measured width of the fixed child, capped at the total width. It is the largest value
     * mCurSlideWidth can reach.
     */
    private int mSlideWidth = 0;
    private int mTotalWidth = 0;
    private int mTotalHeight = 0;
    private int mCurSlideWidth = 0;
    private Scroller mScroller;
    /**
     * Sizes are read only on the first measure; later size changes of the children are not picked
     * up.
     */
    private boolean isSizeSet = false;
    private boolean isExpand = false;
    private boolean isFixedViewRight = true;
    private int mAnimDurition = 0;
    private OnSlideListener mOnSlideListener = null;
    //android capture the event after MotionEvent.ACTION_MOVE > mSlop
    private int mSlop = 0;
    private int mLastX = 0;
    private int mDownX = 0;
    private boolean isValidEvent = true;

    public SlideFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read with a null namespace, so they are written unprefixed in the layout
        // XML. The animation duration defaults to 300 ms.
        mAnimDurition = attrs.getAttributeIntValue(null, "animDurition", 300);
        int animType = attrs.getAttributeIntValue(null, "animType", 0);
        // An "orientation" value of "left" (any case) puts the fixed view on the left; any other
        // value, or no value, keeps it on the right.
        String fixedViewPos = attrs.getAttributeValue(null, "orientation");
        if (!TextUtils.isEmpty(fixedViewPos)) {
            if (fixedViewPos.equalsIgnoreCase("left")) {
                isFixedViewRight = false;
            }
        }
        BaseInterpolator interpolator;
        // animType 0 decelerates, 1 bounces and 2 is linear; any other value falls back to
        // decelerate.
        switch (animType) {
            case 0:
                interpolator = new DecelerateInterpolator();
                break;
            case 1:
                interpolator = new BounceInterpolator();
                break;
            case 2:
                interpolator = new LinearInterpolator();
                break;
            default:
                interpolator = new DecelerateInterpolator();
                break;
        }
        mScroller = new Scroller(context, interpolator);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public void computeScroll() {
        // While an animation runs, the scroller's X becomes the slide offset. requestLayout is
        // needed because onLayout applies the offset, and invalidate keeps computeScroll being
        // called every frame.
        if (mScroller.computeScrollOffset()) {
            mCurSlideWidth = mScroller.getCurrX();
            Logger.log(TAG, "computeScroll mCurSlideWidth:" + mCurSlideWidth + " " + mSlidingView.getScrollX());
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (isExpand) {
            //expand state: a touch that starts on the fixed view is passed straight to the children
            Rect hitRect = new Rect();
            mFixedView.getHitRect(hitRect);

            if (action == MotionEvent.ACTION_DOWN) {
                // Only when the frame is fully open and DOWN lands on the fixed view is the whole
                // gesture passed through untouched. isValidEvent keeps that decision until the
                // next DOWN, so the fixed view's own children get their clicks.
                if (mCurSlideWidth == mSlideWidth && hitRect.contains((int) ev.getX(), (int) ev.getY())) {
                    isValidEvent = false;
                } else {
                    isValidEvent = true;
                }
            }
        } else {
            isValidEvent = true;
        }

        if (!isValidEvent) {
            return super.dispatchTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int delta;
                // A zero mLastX marks the first MOVE of a gesture, so the delta is measured from
                // the DOWN point instead.
                if (mLastX != 0) {
                    delta = x - mLastX;
                } else {
                    delta = x - mDownX;
                }
                mLastX = x;

                // Once the finger passes the touch slop, every later MOVE is rewritten to CANCEL
                // before super dispatches it, so the children drop their pressed state.
                if (Math.abs(x - mDownX) > mSlop) {
                    //moved beyond the slop: cancel the event so the children don't get a click
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }

                // With the fixed view on the right, moving left (negative delta) opens the frame.
                // The offset is clamped only on the side the delta pushes toward. For example,
                // with mSlideWidth 200, cur 150 and delta -80, the offset becomes 230 and is
                // clamped to 200.
                if (isFixedViewRight) {
                    mCurSlideWidth -= delta;
                    if (delta > 0) {
                        if (mCurSlideWidth < 0) {
                            mCurSlideWidth = 0;
                        }
                    } else {
                        if (mCurSlideWidth > mSlideWidth) {
                            mCurSlideWidth = mSlideWidth;
                        }
                    }
                    requestLayout();
                } else {
                    // With the fixed view on the left, moving right opens the frame.
                    mCurSlideWidth += delta;
                    if (delta > 0) {
                        if (mCurSlideWidth > mSlideWidth) {
                            mCurSlideWidth = mSlideWidth;
                        }
                    } else {
                        if (mCurSlideWidth < 0) {
                            mCurSlideWidth = 0;
                        }
                    }
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting these lets the next gesture compute its first delta from its own DOWN
                // point.
                mLastX = 0;
                mDownX = 0;
                mScroller.forceFinished(true);
                //auto expand or close
                if (mCurSlideWidth < mSlideWidth * 0.5) {
                    mScroller.startScroll(mCurSlideWidth, 0, 0 - mCurSlideWidth, 0, mAnimDurition / 2);
                } else {
                    mScroller.startScroll(mCurSlideWidth, 0, mSlideWidth - mCurSlideWidth, 0, mAnimDurition / 2);
                }
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mChildCount = getChildCount();
        // Exactly two children are required, otherwise inflation throws.
        if (mChildCount != 2) {
            throw new RuntimeException("should have two child views~~");
        }
        // Order matters: the first child stays fixed, and the second is the sliding one, drawn on
        // top because FrameLayout draws later children above earlier ones.
        mFixedView = getChildAt(0);
        mSlidingView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isFixedViewRight) {
            // The sliding view's right edge shrinks by the offset and its content scrolls by the
            // same amount, while the fixed view always fills the rightmost mSlideWidth. For
            // example, with a total of 600, a slide width of 200 and an offset of 200, the sliding
            // view spans 0..400 and the fixed view 400..600.
            mSlidingView.layout(0, 0, mTotalWidth - mCurSlideWidth, mTotalHeight);
            mFixedView.layout(mTotalWidth - mSlideWidth, 0, mTotalWidth, mTotalHeight);
            mSlidingView.scrollTo(mCurSlideWidth, 0);
        } else {
            // The sliding view's left edge moves right by the offset, uncovering the fixed view at
            // 0..mSlideWidth.
            mSlidingView.layout(mCurSlideWidth, 0, mTotalWidth, mTotalHeight);
            mFixedView.layout(0, 0, mSlideWidth, mTotalHeight);
        }

        // The listener is called on every layout pass at either end, not only when the state
        // changes. Offsets in between leave isExpand as it was.
        if (mCurSlideWidth == mSlideWidth) {//expand
            isExpand = true;
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideChanged(true);
            }
        } else if (mCurSlideWidth == 0) {//unexpand
            isExpand = false;
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideChanged(false);
            }
        }
        Logger.log(TAG, "onLayout mCurSlideWidth:" + mCurSlideWidth + " " + (mTotalWidth - mSlideWidth));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSizeSet) {
            // The frame takes the sliding child's measured size as its own, whatever spec it was
            // given.
            mTotalWidth = mSlidingView.getMeasuredWidth();
            mTotalHeight = mSlidingView.getMeasuredHeight();
            mSlideWidth = mFixedView.getMeasuredWidth();
            if (mSlideWidth > mTotalWidth) {
                mSlideWidth = mTotalWidth;
            }
            Logger.log(TAG, "mSlideWidth:" + mSlideWidth + " total:" + mTotalWidth);
            isSizeSet = true;
        }
        setMeasuredDimension(mTotalWidth, mTotalHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claiming DOWN keeps the rest of the gesture routed to this view when no child consumes
        // it, so dispatchTouchEvent keeps seeing MOVE and UP.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Does nothing if the frame is already open. Otherwise it animates from 0 to mSlideWidth over
     * the full duration, starting at 0 whatever the current offset is.
     */
    public void slide() {
        if (isExpand) {
            return;
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(0, 0, mSlideWidth, 0, mAnimDurition);
        invalidate();
    }

    /**
     * The mirror of slide(): animates from mSlideWidth back to 0, and only when the frame is open.
     */
    public void unSlide() {
        if (!isExpand) {
            return;
        }
        mScroller.forceFinished(true);
        mScroller.startScroll(mSlideWidth, 0, 0 - mSlideWidth, 0, mAnimDurition);
        invalidate();
    }

    public interface OnSlideListener {
        public void onSlideChanged(boolean isExpand);
    }
}
