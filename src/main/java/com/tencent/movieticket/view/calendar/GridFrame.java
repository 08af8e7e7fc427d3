/*
 * Month grid of 42 day cells in six rows of seven, built on three MonthDisplayHelper objects for
 * the shown month and the months on either side, which every navigation step moves together. A
 * GestureDetector handles touches: a tap maps the touch point to a position, turns it into a
 * Calendar and selects it, while a mostly vertical fling changes month. Each month or data change
 * rebinds all cells through bindCell, and calendarToPosition then finds the kept selectedDate
 * again. Methods that read the helpers synchronize on a shared lock object.
 */
package com.tencent.movieticket.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.movie.IMovieSimple;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 日历拾取视图，即显示一个月的日历的选框视图。
 * 
 */
public class GridFrame extends LinearLayout {

    String logTag = "calendar.GridFrame";
    final int columns = 7;
    int cellCount = 6 * 7;
    /**
     * Set once the first layout sees a nonzero width; cell sizes are computed only that one time.
     */
    boolean sizeMeasured = false;
    int cellWidth = 0;
    int cellHeight = 0;
    int gridWidth = 0;
    private int defaultCellHeight = 40;
    private ArrayList movies = new ArrayList();
    private Object lock = new Object();
    private GridPickListener pickListener = null;
    /**
     * Captured once at construction; cells before it are dimmed and lose their movie mark.
     */
    private Calendar today = Calendar.getInstance();
    
    private MonthDisplayHelper currentMonthHelper = new MonthDisplayHelper(
            today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    /**
     * Shifted back one month in the constructor, and the next helper forward one, so the three
     * cover consecutive months.
     */
    private MonthDisplayHelper previousMonthHelper = new MonthDisplayHelper(
            today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    private MonthDisplayHelper nextMonthHelper = new MonthDisplayHelper(
            today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    /**
     * The picked day, kept across month changes; selectPosition reports this instance to the
     * listener, so it must be set before a cell is selected.
     */
    Calendar selectedDate = Calendar.getInstance();

    public GestureDetector gestureDetector;

    public GridFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        previousMonthHelper.previousMonth();
        nextMonthHelper.nextMonth();
        // Every row's height comes from the selected-day background's intrinsic height.
        defaultCellHeight = getResources().getDrawable(
                R.drawable.calendar_day_select_background).getIntrinsicHeight();
        // Cells must exist before refreshCells binds them and before the initial selection is
        // looked up.
        addCells(context);
        refreshCells();
        int initialSelectedIndex = calendarToPosition(selectedDate);
        selectPosition(initialSelectedIndex);
    }

    private int positionAt(MotionEvent e) {
        int j = (int) e.getX();
        int m = (int) e.getY();
        int i = 0;
        // Column is the first band, counted from the left padding, whose right edge is at or past
        // x; with padding 0 and cellWidth 100, x = 250 gives column 2.
        for (; i < columns; i++) {
            if (j <= getPaddingLeft() + (i + 1) * cellWidth) {
                break;
            }
        }
        if (i >= columns) {
            i = columns - 1;
        }
        // Row count is cellCount divided by columns, rounded up; 42 cells give six rows.
        int row = cellCount / columns;
        if (cellCount % columns != 0) {
            row++;
        }
        int j2 = 0;
        for (; j2 < row; j2++) {
            // Rows are measured from the top with no padding; with cellHeight 40, y = 90 gives row
            // 2, so the example above lands on position 2 + 2 * 7 = 16.
            if (m <= (j2 + 1) * cellHeight) {
                break;
            }
        }
        if (j2 >= row) {
            j2 = row - 1;
        }
        int position = i + j2 * columns;
        if (position >= getChildCount()) {
            position = getChildCount() - 1;
        }
        L.D("test.event", i + " " + j2 + ", " + position + ",x=" + j +",y="+m
                +",itemWidth="+cellWidth);
        return position;
    }

    private void addCells(Context context) {
        for (int i = 0; i < cellCount; i++) {
            GridItemView cellView = new GridItemView(context);
            int row = i / columns;
            int column = i % columns;
            cellView.setRow(row);
            cellView.setColumn(column);
            this.addView(cellView);
        }

        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            // Returning true here keeps the detector receiving the rest of the gesture so it can
            // report taps and flings.
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // a tap picks the day of the cell under it
            public boolean onSingleTapUp(MotionEvent e) {
                int position = positionAt(e);
                // selectedDate is updated before selectPosition because the listener is handed
                // selectedDate, not the cell's own date.
                selectedDate.setTimeInMillis(positionToCalendar(position).getTimeInMillis());
                selectPosition(position);
                return true;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                L.D("test.gusture","on fling " + e1.getRawY() + ",x=" + e1.getRawX()+" " + e2.getRawY() + ",x=" + e2.getRawX());
                // Both sides are doubled, so this holds when vertical speed is at least horizontal
                // speed and horizontal speed is under 200; a downward fling shows the previous
                // month, an upward one the next.
                if (Math.abs(velocityY)*2 >= 2*Math.abs(velocityX) && Math.abs(velocityX) < 200) {
                    if (velocityY > 0) {
                        prevMonth();
                        return true;
                    } else {
                        nextMonth();
                        return true;
                    }
                }
                return false;
            }
        });

    }
    
    /**
     * 绑定位置格子项视图和数据。
     * @param cellView
     * @param position
     */
    private synchronized void bindCell(GridItemView cellView, int position) {

        synchronized (lock) {
            int row = position / columns;
            int column = position % columns;
            // getDayAt also returns day numbers for the leading and trailing cells that belong to
            // the neighbouring months.
            int day = currentMonthHelper.getDayAt(row, column);

            // In-month state is set before setPast, which reads it to choose the normal or dim
            // colour.
            if (currentMonthHelper.isWithinCurrentMonth(row, column)) {
                cellView.setInMonth(true);
            } else {
                cellView.setInMonth(false);
            }

            // Flags are reset first because cells are reused across months; setDaySelected(false)
            // also reapplies the colour setPast just chose.
            cellView.setPast(false);
            cellView.setDaySelected(false);
            Calendar cellCalendar = positionToCalendar(position);
            if (cellCalendar.before(today)) {
                cellView.setPast(true);
            }

            cellView.setDayText("" + (day));
            
            int year = currentMonthHelper.getYear();
            int month = currentMonthHelper.getMonth() + 1;
            if (!cellView.isInMonth()) {
                // An out-of-month cell below the first-day value comes before the month, so the
                // month steps back, with December wrapping to the previous year; any other outside
                // cell is in the following month, with January wrapping to the next year.
                if (position < currentMonthHelper.getFirstDayOfMonth()) {
                    if (month == Calendar.JANUARY + 1) {
                        month = Calendar.DECEMBER + 1;
                        year--;
                    } else {
                        month--;
                    }
                } else {
                    if (month == Calendar.DECEMBER + 1) {
                        month = Calendar.JANUARY + 1;
                        year++;
                    } else {
                        month++;
                    }
                }
            }
            
            cellView.setDayHighlighted(this.hasMovieOn(year, month, day));

            // Past days never show the movie mark, even if the list holds their date.
            if (cellCalendar.before(today)) {
                cellView.setDayHighlighted(false);
            }

        }

    }
    
    /**
     * 判断某天是否有电影票购买
     * @param year
     * @param month
     * @param day
     * @return
     */
    private boolean hasMovieOn(int year, int month, int day) {
        boolean hasMovie = false;
        // Builds the year followed by a two-digit month and day, so year Y, month 3, day 5 becomes
        // Y followed by 0305, and compares it with each item's getDate string until one matches.
        String date = year + "";
        if (month < 10) {
            date += "0" + month;
        } else {
            date += month;
        }
        if (day < 10) {
            date += "0" + day;
        } else {
            date += day;
        }
        int size = movies.size();
        for (int i = 0; i < size; i ++) {
            if (date.equals(((IMovieSimple)this.movies.get(i)).getDate())) {
                hasMovie = true;
                break;
            }
        }
        return hasMovie;
    }

    /**
     * 根据日期获取对应的位置
     * @param cal
     * @return
     */
    private synchronized int calendarToPosition(Calendar cal) {
        // Stays -1 when the date is not in the visible grid; selectPosition ignores -1, leaving no
        // cell selected.
        int position = -1;
        synchronized (lock) {
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = currentMonthHelper.getMonth();
            int next = nextMonthHelper.getMonth();
            int nextYear = nextMonthHelper.getYear();
            int previous = previousMonthHelper.getMonth();
            int prevYear = previousMonthHelper.getYear();

            if (month == cal.get(Calendar.MONTH)) {
                if (currentMonthHelper.getYear() == cal.get(Calendar.YEAR)) {
                    // Same-month dates use the helper's row and column: a day in row 2, column 3
                    // gives 3 + 2 * 7 = 17.
                    position = currentMonthHelper.getColumnOf(day) + 
                            currentMonthHelper.getRowOf(day) * 7;
                }
            } else if (next == cal.get(Calendar.MONTH)) {
                if (nextYear == cal.get(Calendar.YEAR)) {
                    // Next-month days follow the current month's cells directly; with offset 3, a
                    // 30-day month and day 2, the position is 3 + 30 + 2 - 1 = 34.
                    position = currentMonthHelper.getOffset()
                            + currentMonthHelper.getNumberOfDaysInMonth()
                            + day - 1;
                }
            } else {
                if (previous == cal.get(Calendar.MONTH)) {
                    // Previous-month days can only sit in the first row's leading offset cells, so
                    // only those are scanned for the matching day number.
                    for (int i = 0; i < currentMonthHelper.getOffset(); i++) {
                        if (currentMonthHelper.getDayAt(0, i) == day) {
                            if (prevYear == cal.get(Calendar.YEAR)) {
                                position = i;
                            }
                            return position;
                        }
                    }
                }
                // Reached for dates outside the three tracked months, or previous-month days not
                // shown in the first row.
                L.E(logTag, "CalendarToPosByMonthDisplayHelper error!");
            }
        }
        return position;
    }

    /**
     * 根据位置获取对应的日期
     * @param position
     * @return
     */
    private synchronized Calendar positionToCalendar(int position) {
        synchronized (lock) {
            int row = position / columns;
            int column = position % columns;
            Calendar tempCal = Calendar.getInstance();
            tempCal.set(Calendar.DAY_OF_MONTH, currentMonthHelper.getDayAt(row, column));
            // The day comes from the cell; month and year come from the helper that owns it:
            // leading first-row cells belong to the previous month, in-month cells to the current
            // one, the rest to the next.
            if (row == 0 && column < currentMonthHelper.getOffset()) {
                tempCal.set(Calendar.MONTH, previousMonthHelper.getMonth());
                tempCal.set(Calendar.YEAR, previousMonthHelper.getYear());
            } else if (currentMonthHelper.isWithinCurrentMonth(row, column)) {
                tempCal.set(Calendar.MONTH, currentMonthHelper.getMonth());
                tempCal.set(Calendar.YEAR, currentMonthHelper.getYear());
            } else if (!currentMonthHelper.isWithinCurrentMonth(row, column)) {
                tempCal.set(Calendar.MONTH, nextMonthHelper.getMonth());
                tempCal.set(Calendar.YEAR, nextMonthHelper.getYear());
            }
            L.D(logTag, " TempCal year " + tempCal.get(Calendar.YEAR) + " ,month "
                    + tempCal.get(Calendar.MONTH) + ", day "
                    + tempCal.get(Calendar.DAY_OF_MONTH));
            return tempCal;
        }
    }

    final int getSelectedIndex() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            GridItemView view = (GridItemView) getChildAt(i);
            if (view.isDaySelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 进入后一个月。
     */
    public synchronized void nextMonth() {
        synchronized (lock) {
            L.D(logTag, "next month");
            // All three helpers advance together, so previous and next stay one month either side
            // of the current one.
            currentMonthHelper.nextMonth();
            previousMonthHelper.nextMonth();
            nextMonthHelper.nextMonth();
            refreshCells();
            // Finds the kept selectedDate again in the new grid; if that date is not visible, no
            // cell ends up selected, because refreshCells has already cleared every cell.
            selectPosition(calendarToPosition(selectedDate));
        }
    }

    /**
     * 选中指定位置的格子。
     * @param position
     */
    void selectPosition(int position) {
        int size = this.getChildCount();
        GridItemView childView;
        L.E(logTag, "setSel:"+position);
        // Out-of-range positions, including -1, return before any cell changes and without
        // notifying the listener.
        if (position < 0 || position >= size) {
            return;
        }
        for (int i = 0; i < size; i++) {
            childView = (GridItemView) getChildAt(i);
            if (i == position) {
                childView.setDaySelected(true);
            } else {
                childView.setDaySelected(false);
            }
        }
        if (pickListener != null) {
            pickListener.onDatePicked(selectedDate);
        }
    }

    public void setPickListener(GridPickListener pickListener) {
        this.pickListener = pickListener;
    }
    
    /**
     * 设置带有电影日期的格子。
     * @param movieList
     */
    public void setMovies(ArrayList movieList) {
        // Cells are not rebound here; callers call refreshCells to show the new dates, as
        // CalendarView.setMovies does.
        this.movies = movieList;
    }
    
    /**
     * 设置选的日期。
     * @param cal
     */
    public void setDate(Calendar cal){
        // The time is copied into the existing selectedDate, so the listener and later month
        // changes keep using the same instance; the shown month does not move.
        this.selectedDate.setTimeInMillis(cal.getTimeInMillis());
        int initialSelectedIndex = calendarToPosition(selectedDate);
        selectPosition(initialSelectedIndex);
        invalidate();
    }

    /**
     * 进入前一个月视图。
     */
    public synchronized void prevMonth() {
        synchronized (lock) {
            L.D(logTag, "prev month");
            currentMonthHelper.previousMonth();
            previousMonthHelper.previousMonth();
            nextMonthHelper.previousMonth();
            refreshCells();
            selectPosition(calendarToPosition(selectedDate));
        }
    }

    /**
     * 获取当月月份。
     * @return
     */
    public int getMonth() {
        synchronized (lock) {
            return currentMonthHelper.getMonth() + 1;
        }
    }

    /**
     * 获取当月年份。
     * @return
     */
    public int getYear() {
        synchronized (lock) {
            return currentMonthHelper.getYear();
        }
    }

    /**
     * 刷新当前月视图
     */
    public synchronized void refreshCells() {
        int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            GridItemView cellView = (GridItemView) getChildAt(i);
            bindCell(cellView,i); 
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!sizeMeasured) {
            gridWidth = getMeasuredWidth() - getPaddingLeft()
                    - getPaddingRight();
            if (gridWidth != 0) {
                sizeMeasured = true;
                // Cell width is the width inside the padding split over seven columns; 700 pixels
                // gives 100.
                cellWidth = gridWidth / columns;
                cellHeight = cellWidth;
                // add default length
                cellHeight = defaultCellHeight;
            }
        }
        L.D(logTag, "onLayout:" + cellWidth + " " + cellHeight);

        GridItemView childView = null;
        int childCount = this.getChildCount();
        int left = getPaddingLeft();
        int top = 0;
        for (int i = 0; i < childCount; i++) {
            childView = (GridItemView) getChildAt(i);
            childView.layout(left, top, left + cellWidth, top + cellHeight);
            // Each cell is followed by a one-pixel gap; after every seventh cell the row wraps
            // back to the left padding and moves down one cell plus one pixel.
            left += (cellWidth + 1);
            if ((i + 1) % columns == 0) {
                top += cellHeight + 1;
                left = getPaddingLeft();
            }
        }
        L.D(logTag, "onLayout:" + childView.getWidth() + " "+ childView.getHeight() 
                + ", " + childView.getMeasuredWidth() + " "+ childView.getMeasuredHeight() );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = (w - getPaddingLeft() - getPaddingRight()) / columns;
        int childHeight = this.defaultCellHeight;
        // Six rows, each one cell plus a one-pixel gap tall, matching the steps taken in onLayout;
        // a 40-pixel cell gives a grid 246 pixels high.
        int h = (childHeight + 1) * 6;
        setMeasuredDimension(w, h);
        L.D(logTag, "onMeasure:"+widthMeasureSpec +" "+heightMeasureSpec+","+w+" "+h
                + "  child:"+childWidth+" "+childHeight);
        int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            GridItemView cellView = (GridItemView) getChildAt(i);
            cellView.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the gesture detector; cells return false from their own onTouchEvent,
        // so events reach here.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 日期挑选监听接口
     *
     */
    public interface GridPickListener {
        /**
         * 挑选事件
         * @param cal
         */
        void onDatePicked(Calendar cal);
    }

}
