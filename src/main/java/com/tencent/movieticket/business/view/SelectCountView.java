/*
 * A stepper that shows an integer count between minCount and maxCount, with buttons that change it
 * by increment. Both clicks and setCount go through setCountInternal, which drops out-of-range
 * values. For an accepted value, it disables the button at each bound, updates the text and
 * notifies the listener.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

public class SelectCountView extends LinearLayout implements View.OnClickListener {
    /**
     * The upper bound defaults to Integer.MAX_VALUE, so the count is effectively unbounded above
     * until setMaxCount is called.
     */
    private int maxCount = Integer.MAX_VALUE;

    private int minCount = 1;

    private int increment = 1;

    private View decreaseButton;

    private View increaseButton;

    private TextView countText;

    public interface ICountChangeListener {
        void onCountChanged(int count);
    }

    private ICountChangeListener countChangeListener;

    private int currentCount;

    public SelectCountView(Context context) {
        super(context);
        initView();
    }

    public SelectCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectCountView(Context context, AttributeSet attrs, int defStyowRAttr) {
        super(context, attrs, defStyowRAttr);
        initView();
    }

    private void initView() {
        // 当前控件的布局方式应该是横向的
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.layout_select_count_view, this);
        countText = (TextView) findViewById(R.id.ticket_count);
        findViewById(R.id.decrease_ticket).setOnClickListener(this);
        findViewById(R.id.increase_ticket).setOnClickListener(this);
        increaseButton = findViewById(R.id.increase_button);
        decreaseButton = findViewById(R.id.decrease_button);

        // Runs before any listener or limits can be set, so the view starts at the default minimum
        // of 1 without a callback. Limits set later are checked only on the next count change.
        setCountInternal(minCount);
    }

    /**
     * Out-of-range values are silently ignored. With min 1, increment 5 and count 3, a decrease
     * asks for -2, and the count stays at 3 with no callback.
     */
    private void setCountInternal(int c) {
        if (c <= maxCount && c >= minCount) {
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
            // Both buttons are re-enabled first, so a value at a bound disables only the matching
            // button; when min equals max, both are disabled.
            if (c == maxCount) {
                increaseButton.setEnabled(false);
            }

            if (c == minCount) {
                decreaseButton.setEnabled(false);
            }

            countText.setText(c + "");
            currentCount = c;
            if (countChangeListener != null) {
                countChangeListener.onCountChanged(currentCount);
            }
        }
    }


    public int getCount() {
        return currentCount;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The listeners sit on decrease_ticket and increase_ticket, while enabling is applied to
        // decrease_button and increase_button.
        switch (view.getId()) {
            case R.id.decrease_ticket:
                setCountInternal(getCount() - increment);
                break;
            case R.id.increase_ticket:
                setCountInternal(getCount() + increment);
                break;
            default:
                break;
        }
    }

    // ----------- 对外的接口 ------------------
    public void setCount(int c) {
        setCountInternal(c);
    }

    public void setCountChangeListener(ICountChangeListener listener) {
        this.countChangeListener = listener;
    }

    public void setIncrement(int value) {
        this.increment = value;
    }

    public void setMaxCount(int value) {
        this.maxCount = value;
    }

    public void setMinCount(int value) {
        this.minCount = value;
    }
}
