/*
 * Shows a month-by-month calendar pager under a weekday header, with a horizontally scrolling
 * strip of month titles kept in step with it. The title strip's slide listener moves the pager.
 * Each page change updates currentPage and selectedMonth, reports selectedMonth to the activity if
 * it implements ICaldroidListener, and clicks the matching title when the page differs from
 * lastPage. Months come from the constructor or later through setAdapterData, and selection and
 * date marks are forwarded to the MonthFragmentAdapter. The view slides vertically by up to 30% of
 * its height.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.calendar.DayInYear;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CalendarMonthTitleView extends LinearLayout {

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

    private int firstDayOfWeek = CalendarMonthTitleView.defaultFirstDay;
    /**
     * 默认，一个星期中第一天的日期difine,1=Sunday,2=Monday,...,7=Saturday
     */
    public static int defaultFirstDay = 1;

    /**
     * 月日期控件
     */

    private ViewPager monthPager;

    /**
     * 月的adapter
     */

    private MonthFragmentAdapter adapter;

    private GridView weekdayGrid;

    private Context context;
    /**
     * 被选中的日期
     */
    private DayInYear selectedDay;

    /**
     * 当前页面月份
     */
    private MonthModel selectedMonth;

    /**
     * 当前页码
     */
    private int currentPage = 0;

    /**
     * Box holding the month titles; setLayoutParams fixes its width from the screen width.
     */
    private View titleView;

    /**
     * Optional; onSizeChanged passes it the new height.
     */
    private ICalendarSizeChanged sizeListener;

    /**
     * Last page handled by onPageSelected. It starts at 0, and a title is clicked only when the
     * new page differs from it.
     */
    private int lastPage;
    private MonthTitleAdapter titleAdapter;
    private LinearLayout titleContainer;
    private HorizontalScrollView titleScroll;

    public CalendarMonthTitleView(Context context) {
        super(context);
        this.context = context;
        // With no months given, the adapter starts empty until setAdapterData supplies them.
        initView(null);
    }

    public CalendarMonthTitleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView(null);
    }

    public CalendarMonthTitleView(Context context, ArrayList<MonthModel> months) {
        super(context);
        this.context = context;
        // Months given here go straight to the MonthFragmentAdapter.
        initView(months);
    }

    /**
     * 初始化控件并创建adapter
     */

    private void initView(ArrayList<MonthModel> months) {
        /**
         * 加载布局
         */
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_month_adapter, this);
        /**
         * 月份头
         */
        titleView = findViewById(R.id.titleContainer);
        // Sizes the title box before the title adapter receives it.
        setLayoutParams(titleView);

        /**
         * 滑动标识区域
         */
        titleScroll = (HorizontalScrollView) findViewById(R.id.scrollTitle);
        titleContainer = (LinearLayout) findViewById(R.id.monthTitleContainer);

        titleAdapter = new MonthTitleAdapter(context, titleScroll, titleView, titleContainer);
        titleAdapter.setSlideListener(new ICalendarSlideListener() {
            @Override
            public void onPageSlide(int page) {
                // monthPager is assigned further down in initView, hence the null check.
                if (monthPager != null) {
                    monthPager.setCurrentItem(page);
                }
            }
        });
        /**
         * 星期控件
         */
        weekdayGrid = (GridView) view.findViewById(R.id.calendar_weekday_grid);
        /**
         * 日期控件
         */
        weekdayGrid.setAdapter(getNewWeekdayAdapter());
        monthPager = (ViewPager) view.findViewById(R.id.pager);
        monthPager.setCurrentItem(currentPage);
        monthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {/**/}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {/**/}

            @Override
            public void onPageSelected(int index) {
                // currentPage must change before updateSelectedMonth reads it, and selectedMonth
                // must be updated before notifyMonthSelected sends it.
                currentPage = index;
                updateSelectedMonth();
                notifyMonthSelected();
                // Skips the click when the page equals lastPage. When it clicks, the title strip
                // must hold a child at this index.
                if (index != lastPage) {
                    titleContainer.getChildAt(index).performClick();
                }
                lastPage = index;
            }
        });

        /**
         * 表示第一次加载
         */
        if (month == -1 || year == -1) {
            // month and year start at -1, so they take today's date in the default time zone.
            DateTime dateTime = DateTime.today(TimeZone.getDefault());
            month = dateTime.getMonth();
            year = dateTime.getYear();
        }

        /**
         * adpter转换
         */
        if (context instanceof FragmentActivity) {
            // Month pages are fragments and need the activity's support FragmentManager; any other
            // context makes the constructor throw NullPointerException.
            FragmentActivity fagment = (FragmentActivity) context;
            if (months != null) {
                adapter = new MonthFragmentAdapter(fagment.getSupportFragmentManager(), months);
            } else {
                adapter = new MonthFragmentAdapter(fagment.getSupportFragmentManager());
            }
            monthPager.setAdapter(adapter);
            // Picks the model for the current page once the adapter exists; with no months yet,
            // selectedMonth stays null.
            updateSelectedMonth();
        } else {
            throw new NullPointerException("out activity mush instanceof FragmentActivity");
        }
    }

    /**
     * Notify listener the month has changed
     */

    private void notifyMonthSelected() {
        // Sends selectedMonth, which stays null if no model existed for the page.
        if (getContext() != null && getContext() instanceof ICaldroidListener) {
            ICaldroidListener iCaldroidListener = (ICaldroidListener) getContext();
            iCaldroidListener.onMonthSelected(selectedMonth);
        }
    }

    private void setLayoutParams(View title) {
        // Each term uses integer division: a 1080-pixel screen gives 360 - 40 = 320 pixels. The
        // title's params must be RelativeLayout.LayoutParams, or the cast throws
        // ClassCastException.
        int width = DimensionUtils.getScreenWidth() / 3 - DimensionUtils.getScreenWidth() / 27;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        layoutParams.width = width;
        title.setLayoutParams(layoutParams);
    }

    protected void updateSelectedMonth() {
        // setAdapterData doesn't call this, so selectedMonth follows new data only after the next
        // page change.
        if (adapter != null && adapter.getCount() > currentPage) {
            selectedMonth = adapter.getMonthModel(currentPage);
        }
    }

    public void applySlideOffset(float percent) {
        // Moves opposite to CaldroidWeekdayView: percent 1 leaves it in place and percent 0 lifts
        // it by 30% of its height. With height 600 and percent 0.5 it lifts 90 pixels.
        setTranslationY(-getHeight() * 0.3f * (1 - percent));
    }

    public void selectDay(DayInYear day) {
        if (day != null) {
            // Pages only when the year or month differs from the last selected day; a null day is
            // ignored.
            if (selectedDay == null || selectedDay.year != day.year || selectedDay.month != day.month) {
                selectedDay = day;
                int i = adapter.indexOfMonth(day);
                if (i >= 0 && i < adapter.getCount()) {
                    monthPager.setCurrentItem(i);
                }
            }
        }

    }

    public void selectDate(DateTime dateTime) {
        if (adapter != null) {
            // Marks the date in every month model and in the month fragments already attached.
            adapter.updateSelectedDate(dateTime);
        }
    }

    public void markDates(Map<String, DateTime> validDates) {
        // A null or empty map is ignored, so an empty map leaves the existing marks in place.
        if (adapter != null && validDates != null && validDates.size() > 0) {
            adapter.markDates(validDates);
        }
    }

    protected List<String> getDaysOfWeek() {
        List<String> list = new ArrayList<String>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        // Same rule as in CaldroidWeekdayView: the fixed start date is shifted by firstDayOfWeek -
        // 1, then seven English abbreviations are produced in upper case.
        DateTime initialSunday = new DateTime(2013, 2, 17).plusDays(firstDayOfWeek - 1);
        for (int i = 0; i < 7; i++) {
            list.add(dateFormat.format(CalendarHelper.toDate(initialSunday)).toUpperCase());
            initialSunday = initialSunday.plusDays(1);
        }
        return list;
    }

    public GridWeekAdapter getNewWeekdayAdapter() {
        return new GridWeekAdapter(context, getDaysOfWeek());
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // The height isn't stored here; it is only reported, and only when it changes.
        if (oldHeight != newHeight) {
            if (sizeListener != null) {
                sizeListener.onHeightChanged((int) newHeight);
            }
        }
    }

    /**
     * 更新数据
     */
    public void setAdapterData(List<MonthModel> monthModels) {
        if (adapter != null) {
            // Replaces the month list and makes the adapter rebuild every page, while
            // selectedMonth stays as it was.
            adapter.setMonths(monthModels);
        }
    }

    /**
     * 设置当前月份
     */
    public void setCurrentMonth(int month) {
        // month is a page index, not a calendar month; outside 0 to count - 1 nothing happens.
        if (month >= 0 && month < adapter.getCount()) {
            monthPager.setCurrentItem(month);
        }
    }

    public void setIViewSizeChanged(ICalendarSizeChanged sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * 设置月标题
     */
    public void setMonthTitleData(List<String> titles) {
        // Null titles are ignored; otherwise the title adapter gets the whole list.
        if (titleAdapter != null && titles != null) {
            titleAdapter.setTitles(titles);
        }
    }
}
