/*
 * Text view that counts a number up from a start value to an end value over a set time, 1500 ms by
 * default. setRange and setDuration configure it and return the view for chaining. startCount then
 * runs a ValueAnimator whose updates write each frame's value as text. The animating flag blocks a
 * second start until the final frame, where the OnEndListener is called if set.
 */
package com.pribero.super8.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字增长动画
 * 
 */
public class RiseNumberTextView extends TextView {
 
    static final int[] digitLimits = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
 
    /**
     * A value of 1 selects the integer animation; any other value selects the float one, formatted
     * by decimalFormat.
     */
    private int integerMode = 1; // float or int value mode
    
    /** Animation start value */
    private float startValue;
    
    /** Animation end value */
    private float endValue;
     
    /** Animation duration */
    private long duration = 1500;
     
    /** Number format */
    private DecimalFormat decimalFormat;
     
    private int animating = 0; // Status identification   
    
    private OnEndListener endListener = null;
 
    public RiseNumberTextView(Context context) {
        super(context);
    }
 
    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * float animation
     */
    private void animateFloat() {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // decimalFormat is created only in onFinishInflate, so this path needs the view to
                // have been inflated from XML. The "##0" pattern rounds to a whole number, so 12.6
                // shows as "13".
                RiseNumberTextView.this.setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                // 动画结束
                if (animation.getAnimatedFraction() >= 1) {
                    animating = 0;
                    if (endListener != null)
                        endListener.onEnd();
                }
            }
        });
        animator.start();
    }
    
    /**
     * int animation
     */
    private void animateInt() {
        // The range is stored as floats, so whole numbers stay exact only up to 16,777,216 before
        // this cast back to int.
        ValueAnimator animator = ValueAnimator.ofInt((int) startValue, (int) endValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                // 动画结束
                if (animation.getAnimatedFraction() >= 1) {
                    // The final update has a fraction of 1. Clearing the flag there lets
                    // startCount run again, and the end listener fires from the same frame.
                    animating = 0;
                    if (endListener != null)
                        endListener.onEnd();
                }
            }
        });
        animator.start();
    }
     
    /**
     * Arguments come end first, then start: setRange(100, 0) counts from 0 up to 100. The call
     * also forces integer mode.
     */
    public RiseNumberTextView setRange(int end, int start) {
        endValue = end;
        startValue =start;
        integerMode = 1;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }
     
    public boolean isAnimating() {
        if (animating == 1)
            return true;
        return false;
    }
     
    public void startCount() {
        // A call made while a count is running is ignored, not queued.
        if (!isAnimating()) {
            animating = 1;
            if (integerMode == 1)
                animateInt();
            else
                animateFloat();
        }
    }
     
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        decimalFormat = new DecimalFormat("##0");
    }
    
    /**
     * 数字增长完成监听
     * 
     */
    public interface OnEndListener {
    	public void onEnd();
    }
    
    public void setOnEnd(OnEndListener l) {
    	this.endListener = l;
    }
}
