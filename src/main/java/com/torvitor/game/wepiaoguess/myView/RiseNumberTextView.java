/*
 * Counts the text of a TextView from a start value to an end value over a duration, rewriting the
 * text on each animator update. Set the values with setRange (end first, then start) and
 * setDuration, then call start. While running is set, further start calls are ignored; the update
 * listener clears it and calls the EndListener when its finishing check passes.
 */
package com.torvitor.game.wepiaoguess.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {
    private float startValue;
    private float endValue;
    /**
     * 1 while an animation is in progress and 0 otherwise; read by isRunning.
     */
    int running = 0;
    private long duration = 1500;
    static final int[] numberThresholds = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    /**
     * 1 selects the integer animation in start; setRange sets it to 1.
     */
    private int mode = 1;
    DecimalFormat format;
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context) {
        super(context);

    }

    private void animateFloat() {
       ValueAnimator animator = ValueAnimator.ofFloat(this.startValue, this.endValue);
        animator.c(this.duration);
        animator.a(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Uses format, which is created only in onFinishInflate.
                RiseNumberTextView.this.setText(format.format(Float.parseFloat(animation.i().toString())));
                if (animation.j() >= 1) {
                    running = 0;
                    if (RiseNumberTextView.this.endListener != null) {
                        RiseNumberTextView.this.endListener.onEnd();
                    }
                }
            }
        });
        animator.a();
    }

    private void animateInt() {
        // Start and end are cut to int for the integer animation, e.g. 9.8 becomes 9.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{(int) this.startValue, (int) this.endValue});
        animator.c(this.duration);
        animator.a(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.i().toString());
                if (animation.j() >= 1) {
                    running = 0;
                    if (RiseNumberTextView.this.endListener != null) {
                        RiseNumberTextView.this.endListener.onEnd();
                    }
                }
            }
        });
        animator.a();
    }

    /**
     * The end value comes first: setRange(100, 0) counts from 0 up to 100.
     */
    public RiseNumberTextView setRange(int end, int start) {
        this.endValue = end;
        this.startValue = start;
        this.mode = 1;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean isRunning() {
        return this.running == 1;
    }

    /**
     * A call made while running is ignored; it does not restart the count.
     */
    public void start() {
        if (!isRunning()) {
            this.running = 1;
            if (this.mode == 1)
                animateInt();
            else
                animateFloat();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // "##0" prints whole numbers with at least one digit, e.g. 12.6 becomes 13 and 0.4 becomes
        // 0.
        this.format = new DecimalFormat("##0");
    }

    EndListener endListener = null;

    public void setOnEnd(EndListener listener) {
        this.endListener = listener;
    }

    public static interface EndListener {
        void onEnd();
    }

}
