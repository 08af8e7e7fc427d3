package com.tencent.movieticket.show.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Locale;

/**
 * Pay button of an unpaid order: shows its label with the time left to pay, "label mm:ss", and
 * tells its listener when the time is up. The label is the text the button was created with.
 */
public class OrderPayButton extends Button {

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }

    private final CharSequence payLabel;
    private CountDownTimer timer;
    private OnTimeFinishListener timeFinishListener;

    public OrderPayButton(Context context) {
        this(context, null);
    }

    public OrderPayButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public OrderPayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        payLabel = getText();
    }

    public void setOnTimeFinishListener(OnTimeFinishListener listener) {
        this.timeFinishListener = listener;
    }

    /**
     * Starts the countdown over the given seconds left, replacing any countdown already running
     * (a recycled list row). Zero or less finishes at once.
     */
    public void setEndTime(int secondsLeft) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (secondsLeft <= 0) {
            setText(payLabel);
            if (timeFinishListener != null) {
                timeFinishListener.onTimeFinish();
            }
            return;
        }
        showTimeLeft(secondsLeft * 1000L);
        timer = new CountDownTimer(secondsLeft * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(payLabel);
                if (timeFinishListener != null) {
                    timeFinishListener.onTimeFinish();
                }
            }
        };
        timer.start();
    }

    private void showTimeLeft(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.US, "%s %02d:%02d", payLabel, seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
