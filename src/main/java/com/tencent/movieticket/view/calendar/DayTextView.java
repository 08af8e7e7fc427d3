/*
 * A day-number text view that can paint a small filled circle in its upper right area to mark a
 * day; setHighlighted switches the mark and requests a redraw.
 */
package com.tencent.movieticket.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.movieticket.R;

/**
 * 日期数字文本视图类，用于在日历拾取器中标示当天有电影的日期。
 *
 */
public class DayTextView extends TextView {

    private boolean highlighted = false;
    private TextPaint circlePaint;
    private Context context;
    
    public DayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Anti-aliased so the small circle has smooth edges.
        circlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(context.getResources().getColor(
                R.color.calendar_pick_circle_color));
    }
    
    public DayTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        
        if (highlighted) {
            // The circle's centre sits one radius right of three quarters of the width and one
            // radius below a quarter of the height; with width 80, height 80 and radius 4 it is
            // drawn at (64, 24).
            canvas.drawCircle(getWidth() * 3 / 4 + context.getResources()
                    .getDimension(R.dimen.calendar_pick_circle_radius), 
                    getHeight() / 4
                            + context.getResources().getDimension(
                                    R.dimen.calendar_pick_circle_radius),
                    context.getResources()
                            .getDimension(R.dimen.calendar_pick_circle_radius),
                    circlePaint);
        }

        canvas.restore();
    }
}
