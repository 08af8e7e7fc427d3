/*
 * One day cell. It inflates a layout holding a DayTextView and turns the in-month, past, selected
 * and highlighted flags into text colour, background and the movie mark. It keeps the last
 * non-selected colour so that deselecting can restore it, so calling setInMonth, then setPast,
 * then setDaySelected gives the right colour.
 */
package com.tencent.movieticket.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.movieticket.R;

/**
 * <p>
 * 格子项视图，用于绘制某个指定的日期。
 * 
 */
public class GridItemView extends FrameLayout {

    public String logTag = "calendar.GridItemView";
    private DayTextView dayText;
    private boolean selected = false;
    private boolean past = false;
    private boolean inMonth = false;
    private int row;
    private int column;
    /**
     * Colours are read from resources once per cell at construction.
     */
    private int selectedTextColor = getResources().getColor(R.color.calendar_selected_day_font_color);
    private int normalTextColor = getResources().getColor(R.color.calendar_normal_day_font_color);
    private int dimTextColor = getResources().getColor(R.color.calendar_dim_day_font_color);
    /**
     * The colour setPast last chose; setDaySelected(false) puts it back.
     */
    private int currentTextColor;

    public GridItemView(Context context) {
        this(context, null);
    }

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setRow(int row) {
        this.row = row;
    }

    /**
     * 初始化格子项的布局视图。
     * @param context
     */
    public void inflateLayout(Context context) {
        LayoutInflater.from(context)
        .inflate(R.layout.calendar_grid_item_layout, this);
        dayText = (DayTextView) findViewById(R.id.calendar_grid_item_day);
    }

    /**
     * 设置视图的文本字符。
     * @param day
     */
    public void setDayText(String day) {
        dayText.setText(day);
    }
    
    public void setInMonth(boolean isInMonth) {
        this.inMonth = isInMonth;
    }
    
    public boolean isInMonth() {
        return this.inMonth;
    }

    public void setColumn(int column) {
        this.column = column;
    }
    
    public void setPast(boolean past) {
        this.past = past;
        // Past days are dim whatever their month; other days are normal inside the month and dim
        // outside it.
        if (this.past) {
            dayText.setTextColor(dimTextColor);
            this.currentTextColor = dimTextColor;
        } else {
            if (inMonth) {
                dayText.setTextColor(normalTextColor);
                this.currentTextColor = normalTextColor;
            } else {
                dayText.setTextColor(dimTextColor);
                this.currentTextColor = dimTextColor;
            }
        }
    }

    public boolean isPast() {
        return this.past;
    }

    /**
     * 设置日期选中状态。
     * 
     * @param isSelected
     */
    public void setDaySelected(boolean isSelected) {
        this.selected = isSelected;
        if (this.selected) {
            // A selected day gets the selected background and colour, overriding the past or
            // in-month colour until it is deselected.
            dayText.setBackgroundResource(R.drawable.calendar_day_select_background);
            dayText.setTextColor(selectedTextColor);
        } else {
            dayText.setBackgroundResource(R.drawable.calendar_day_normal_background);
            dayText.setTextColor(currentTextColor);
        }
    }

    /**
     * 是否选中日期.
     * @return
     */
    public boolean isDaySelected() {
        return this.selected;
    }

    /**
     * 设置当天是否有上映电影。
     * @param isHighlighted
     */
    public void setDayHighlighted(boolean isHighlighted) {
        // Passed to the day text view, which draws or drops its circle and redraws.
        dayText.setHighlighted(isHighlighted);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches lets them pass to the parent grid, which resolves taps by
        // position.
        return false;
    }
    
}
