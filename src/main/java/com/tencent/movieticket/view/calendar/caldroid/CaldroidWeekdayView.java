/*
 * Shows a one-week strip of days under a row of weekday names, paged sideways through the weeks of
 * 24 months that start at the current month. initView inflates the layout, fills the weekday
 * header, hooks page changes and then builds the week list. getMonths makes one MonthModel per
 * month from CalendarHelper's grid, keepDatesUpToMonth drops the next-month padding, and
 * splitMonthsIntoWeeks cuts each month into runs of seven for the WeekdayFragmentAdapter. Each
 * page change updates currentPage and reports that page's model to the hosting activity if it
 * implements ICaldroidListener. The view also slides vertically by its own measured height, and
 * starts fully shifted up after its first size change.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.calendar.DayInYear;
import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CaldroidWeekdayView extends LinearLayout {

    private Context context;
    /**
     * 月份，-1代表当月
     */

    private int month = -1;
    /**
     * 年份，-1代表当年
     */

    private int year = -1;
    /**
     * 一个星期中第一天的日期difine，1=Sunday,2=Monday,...7=Saturday
     */

    private int firstDayOfWeek = CaldroidWeekdayView.defaultFirstDay;
    /**
     * 默认，一个星期中第一天的日期difine,1=Sunday,2=Monday,...,7=Saturday
     */
    public static int defaultFirstDay = 1;

    /**
     * 周日期控件
     */

    private CalendarViewPager calendarPager;

    /**
     * 周的adapter
     */

    private WeekdayFragmentAdapter adapter;

    /**
     * Header row of weekday labels, filled once in initView by getNewWeekdayAdapter.
     */
    private GridView weekdayGrid;
    /**
     * 控件高度
     */

    private float height;
    /**
     * 被选中的日期
     */
    private DayInYear selectedDay;

    /**
     * Optional receiver of the new height; when null, onSizeChanged only stores the height and
     * shifts the view.
     */
    private ICalendarSizeChanged sizeListener;

    /**
     * 当前页码
     */
    private int currentPage = 0;

    /**
     * 日期拆分为周
     */
    private List<MonthModel> splitMonthIntoWeeks(MonthModel month) {
        // Cuts the month's dates into consecutive runs of seven, and each run becomes its own
        // MonthModel carrying the parent's year and month. The final run keeps whatever is left,
        // so 3 leading days plus 30 month days (33 dates) give weeks of 7, 7, 7, 7 and 5 dates. An
        // empty date list yields an empty result.
        List<MonthModel> weeks = new ArrayList<>();
        List<DateTime> dates = month.getDates();
        for (int index = 0; index < dates.size(); index += 7) {
            MonthModel weekMonthModel = new MonthModel();
            weekMonthModel.setYear(month.getYear());
            weekMonthModel.setMonth(month.getMonth());
            // This branch takes the tail when no more than seven dates remain, so subList never
            // runs past the end.
            if (dates.size() <= (index + 7)) {
                List<DateTime> weekDates = new ArrayList<>();
                // Copying the subList into a new ArrayList detaches the week from the month's
                // list, so later changes to one don't show through the other.
                weekDates.addAll(dates.subList(index, dates.size()));
                weekMonthModel.setDates(weekDates);
            } else {
                List<DateTime> weekDates = new ArrayList<>();
                weekDates.addAll(dates.subList(index, index + 7));
                weekMonthModel.setDates(weekDates);
            }
            weeks.add(weekMonthModel);
        }
        return weeks;
    }

    /**
     * 日期拆分为周
     */
    private List<MonthModel> splitMonthsIntoWeeks(List<MonthModel> months) {
        // Weeks are appended in month order, so page indices run without a break from the first
        // week of the first month to the last week of the last.
        List<MonthModel> weekMonths = new ArrayList<>();
        for (int index = 0; index < months.size(); index++) {
            weekMonths.addAll(splitMonthIntoWeeks(months.get(index)));
        }
        return weekMonths;
    }

    public CaldroidWeekdayView(Context context) {
        super(context);
        this.context = context;
        // context must be set before initView, which inflates the layout through it.
        initView();
    }

    public CaldroidWeekdayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    /**
     * 初始化控件并创建adapter
     */

    private void initView() {
        /**
         * 加载布局
         */
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_weekday, this);
        /**
         * 星期控件
         */
        weekdayGrid = (GridView) view.findViewById(R.id.calendar_weekday_grid);
        /**
         * 日期控件
         */
        weekdayGrid.setAdapter(getNewWeekdayAdapter());
        calendarPager = (CalendarViewPager) view.findViewById(R.id.weekday_container);
        // Page changes are the only trigger for month notifications, and currentPage must be
        // updated before notifyMonthChanged reads it.
        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {/**/}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {/**/}

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                notifyMonthChanged();
            }
        });

        /**
         * 表示第一次加载
         */
        if (month == -1 || year == -1) {
            // month and year start at -1, so they fall back to today's date in the default time
            // zone. getMonths reads them right after, which is why this runs before the adapter is
            // built.
            DateTime dateTime = DateTime.today(TimeZone.getDefault());
            month = dateTime.getMonth();
            year = dateTime.getYear();
        }
        /**
         * adpter转换
         */
        if (context instanceof FragmentActivity) {
            // The week pages are fragments and need the activity's support FragmentManager; any
            // other context makes the constructor throw NullPointerException.
            FragmentActivity fagment = (FragmentActivity) context;
            adapter = new WeekdayFragmentAdapter(fagment.getSupportFragmentManager(), getMonths());
            calendarPager.setAdapter(adapter);
        } else {
            throw new NullPointerException("out activity mush instanceof FragmentActivity");
        }
    }

    /**
     * Keeps each date whose year and month are not later than those of dates.get(8). This drops
     * the next-month days that end a calendar grid and keeps the previous-month days that start
     * it. getCalendarDates puts at most six days before the 1st, so index 8 always lands inside
     * the displayed month. The list needs at least nine entries.
     */
    private static List<DateTime> keepDatesUpToMonth(List<DateTime> dates) {
        List<DateTime> result = new ArrayList<DateTime>();
        DateTime dateTime = dates.get(8);
        int currYear = dateTime.getYear();
        int currMonth = dateTime.getMonth();
        for (int i = 0; i < dates.size(); i++) {
            DateTime dt = dates.get(i);
            int month = dt.getMonth();
            int year = dt.getYear();
            if (year < currYear) {
                result.add(dt);
            } else if (year == currYear) {
                if (month < currMonth) {
                    result.add(dt);
                } else if (month == currMonth) result.add(dt);
                continue;
            }
            continue;
        }

        return result;
    }

    /**
     * Notify listener the month has changed
     */

    private void notifyMonthChanged() {
        // Reports only when the page index is below the adapter's count and the context implements
        // ICaldroidListener; otherwise the page change goes unreported.
        if (adapter != null && adapter.getCount() > currentPage &&
                getContext() != null && getContext() instanceof ICaldroidListener) {
            ICaldroidListener iCaldroidListener = (ICaldroidListener) getContext();
            iCaldroidListener.onMonthChanged(adapter.getMonth(currentPage));
        }
    }

    /**
     * 跳至相应日期
     */
    private void scrollToDate(DateTime dateTime) {
        int index = adapter.indexOfDate(dateTime);
        int currentIndex = calendarPager.getCurrentItem();
        // Moves only for an index from 0 up to count - 1 that differs from the current page. Any
        // other index leaves the pager where it is.
        if (index >= 0 && index < adapter.getCount() &&
                index != currentIndex) {
            calendarPager.setCurrentItem(index);
        }

    }

    /**
     * 创建周
     */

    private List<MonthModel> getMonths() {
        List<MonthModel> listResult = new ArrayList<MonthModel>();
        // Starts from day 1 of the current month, so adding one month on each pass never triggers
        // the LastDay overflow rule.
        DateTime loadDate = new DateTime(year, month, 1);
        // Builds 24 consecutive months; starting at month 11, the list runs from month 11 of this
        // year to month 10 two years later.
        for (int index = 0; index < 24; index++) {
            MonthModel monthModel = new MonthModel();
            monthModel.setYear(loadDate.getYear());
            monthModel.setMonth(loadDate.getMonth());
            monthModel.setSelected(null);
            List<DateTime> months = CalendarHelper.getCalendarDates(loadDate.getMonth(), loadDate.getYear(), firstDayOfWeek);
            // Trailing next-month days are removed here, so each month's last week ends on that
            // month's final day, while the leading previous-month days stay.
            List<DateTime> dateTimes = keepDatesUpToMonth(months);
            monthModel.setDates(dateTimes);
            listResult.add(monthModel);
            loadDate = loadDate.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        }
        return splitMonthsIntoWeeks(listResult);
    }

    /**
     * 翻转动画
     */
    public void applySlideOffset(float percent) {
        // percent 0 leaves the view in place and percent 1 shifts it up by its full height; with
        // height 120 and percent 0.5 it moves up 60 pixels.
        setTranslationY(-height * percent);
    }

    /**
     * 选中日期
     */
    public void selectDay(DayInYear day) {
        if (day != null) {
            // Scrolls only when the year or month differs from the last selected day. Another day
            // in the same month changes nothing, and a null day is ignored.
            if (selectedDay == null || selectedDay.year != day.year || selectedDay.month != day.month) {
                selectedDay = day;
                // The index from indexOfMonth is used only if it is a valid page index.
                int i = adapter.indexOfMonth(day);
                if (i >= 0 && i < adapter.getCount()) {
                    calendarPager.setCurrentItem(i);
                }
            }
        }

    }

    /**
     * Marks the date in the adapter, then pages to the week that holds it if that index is valid
     * and not already current.
     */
    public void selectDate(DateTime dateTime) {
        if (adapter != null) {
            adapter.setSelectedDate(dateTime);
        }
        scrollToDate(dateTime);
    }

    /**
     * Forwards the valid dates for the month named by the month string to the adapter, and does
     * nothing while no adapter exists.
     */
    public void markValidDates(List<DateTime> dates, String month) {
        if (adapter != null) {
            adapter.applyValidDates(dates, month);
        }
    }


    protected List<String> getDaysOfWeek() {
        List<String> list = new ArrayList<String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // Shifts a fixed start date by firstDayOfWeek - 1 days, then formats seven consecutive
        // days as uppercased English three-letter names, so the header order follows
        // firstDayOfWeek.
        DateTime initialSunday = new DateTime(2013, 2, 17).plusDays(firstDayOfWeek - 1);
        for (int i = 0; i < 7; i++) {
            list.add(dateFormat.format(CalendarHelper.toDate(initialSunday)).toUpperCase());
            initialSunday = initialSunday.plusDays(1);
        }
        return list;
    }

    /**
     * Builds a new adapter on each call from the current firstDayOfWeek.
     */
    public GridWeekAdapter getNewWeekdayAdapter() {
        return new GridWeekAdapter(context, getDaysOfWeek());
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Acts only when the height changes. It stores the height, shifts the view up by all of it
        // (the same position as applySlideOffset(1)) and reports the height truncated to int.
        if (oldHeight != newHeight) {
            height = newHeight;
            setTranslationY(-height);
            if (sizeListener != null) {
                sizeListener.onHeightChanged((int) height);
            }
        }
    }

    public void setIViewSizeChanged(ICalendarSizeChanged sizeListener) {
        this.sizeListener = sizeListener;
    }
}
