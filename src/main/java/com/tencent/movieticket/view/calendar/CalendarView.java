/*
 * Header of a month calendar. It inflates a layout with a title, previous and next buttons and a
 * GridFrame day grid, and keeps the title in step with that grid. Each button, and setDate, first
 * moves the grid and then calls updateTitle, so the title always shows the grid's current month.
 * The movie dates and the pick listener are passed through to the grid.
 */
package com.tencent.movieticket.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日历视图。
 * 
 */
public class CalendarView extends LinearLayout {
    
    View rootView;
    private Context context;
    GridFrame gridFrame;
    
    private TextView mMonthYearTextView;
    private View mNextMonthButton;
    private View mPreviousMonthButton;
    private String[] monthNames;
    private ArrayList movies = new ArrayList();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Loaded before initViews because updateTitle, which runs during initViews, indexes this
        // array.
        monthNames = getResources().getStringArray(R.array.months);
        initViews();
    }
    
    /**
     * 设置电影日期集合
     * @param movieList
     */
    public void setMovies(ArrayList movieList) {
        this.movies = movieList;
        gridFrame.setMovies(movieList);
        // Rebinding every cell is what makes the new dates appear as highlights; storing the list
        // alone changes nothing on screen.
        gridFrame.refreshCells();
    }
    
    /**
     * 创建界面视图。
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.calendar_view, this);
        mPreviousMonthButton = rootView.findViewById(R.id.calendar_view_prev_month_button);
        mNextMonthButton = rootView.findViewById(R.id.calendar_view_next_month_button);
        mMonthYearTextView = (TextView) rootView.findViewById(R.id.calendar_view_month_year_textview);
        gridFrame = (GridFrame) rootView.findViewById(R.id.calendar_view_days_frame);
        
        updateTitle();
        mPreviousMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gridFrame.prevMonth();
                updateTitle();
            }
        });
        mNextMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gridFrame.nextMonth();
                updateTitle();
            }
        });
        setFocusable(true);
    }
    
    /**
     * 更新顶上月份年份。
     */
    final void updateTitle() {
        // getMonth is 1-based, so month 3 reads monthNames[2]; a month past the array's length
        // falls back to the number followed by 月.
        String monthStr = gridFrame.getMonth() + "月";
        if (gridFrame.getMonth() <= monthNames.length) {
            monthStr = monthNames[gridFrame.getMonth() - 1];
        }
        mMonthYearTextView.setText(monthStr + "  " + gridFrame.getYear());
    }
    
    public void setGridPickListener(GridFrame.GridPickListener listener) {
        this.gridFrame.setPickListener(listener);
    }

    public void setDate(Calendar date){
        // Skips the update when the layout yielded no grid.
        if(gridFrame != null){
            gridFrame.setDate(date);
            updateTitle();
        }
    }

    /**
     * 日历拾取事件接口
     *
     */
    public interface DatePickListener {
    }

}
