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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A pager of one-week pages under weekday titles. It sits above its own top edge and slides down
 * as progress grows. The hosting context must be a FragmentActivity.
 */
public class CaldroidWeekdayTitleView extends LinearLayout
{
	  public static int DEFAULT_FIRST_DAY = Calendar.SUNDAY;
	  private GridView weekdayGrid;
	  private CalendarViewPager pager;
	  private WeekdayFragmentAdapter adapter;
	  private DayInYear selectedDay;
	  private ICalendarSizeChanged sizeChangedListener;
	  private int startMonth = -1;
	  private int startYear = -1;
	  private int firstDayOfWeek = DEFAULT_FIRST_DAY;
	  private int currentPage = 0;
	  private Context context;
	  private float slideHeight;

	  public CaldroidWeekdayTitleView(Context context) {
		  super(context);
		  this.context = context;
		  initView();
	  }
	  
	  public CaldroidWeekdayTitleView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  this.context = context;
		  initView();
	  }
	  
	  /**
	   * Cuts a month's dates into pages of 7; the last page may be shorter. For example, 33 dates
	   * give 5 pages, and the last holds 5. Each page keeps the month's year and month.
	   */
	  private List<MonthModel> splitIntoWeeks(MonthModel month)
	  {
	    ArrayList weeks = new ArrayList();
	    List<DateTime> dates = month.getDates();

	    for (int i = 0; i < dates.size(); i += 7) {
	      MonthModel week = new MonthModel();
	      week.setYear(month.getYear());
	      week.setMonth(month.getMonth());
	      if(dates.size() <= (i + 7)){
	    	  List<DateTime> weekDates = new ArrayList<DateTime>();
	    	  // Copies each slice so every page owns its list instead of a view into the month's
	    	  // list.
	    	  weekDates.addAll(dates.subList(i, dates.size()));
	    	  week.setDates(weekDates);
	      }else{
	    	  List<DateTime> weekDates = new ArrayList<DateTime>();
	    	  weekDates.addAll(dates.subList(i, i + 7));
	    	  week.setDates(weekDates);
	      }
	      weeks.add(week);
	    }
	    return weeks;
	  }

	  private void initView()
	  {
		  View root = LayoutInflater.from(context).inflate(R.layout.calendar_weekday_title, this);
		  this.weekdayGrid = ((GridView)root.findViewById(R.id.weekday_gridview));
	      this.weekdayGrid.setAdapter(getNewWeekdayAdapter());
	      this.pager = ((CalendarViewPager)root.findViewById(R.id.weekday_viewpager));
	      this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	          public void onPageScrollStateChanged(int state) {
	          }
	        
	          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	          {
	          }

	          public void onPageSelected(int position) {
	        	  CaldroidWeekdayTitleView.this.currentPage = position;
	        	  CaldroidWeekdayTitleView.this.notifyPageSelected();
	          }
	      });
	      // Both fields start at -1, so this always picks the current month.
	      if ((this.startMonth == -1) || (this.startYear == -1)) {
	        DateTime today = DateTime.today(TimeZone.getDefault());
	        this.startMonth = today.getMonth();
	        this.startYear = today.getYear();
	      }
	      
	      // Week pages are fragments and need the activity's support FragmentManager. Any other
	      // context throws.
	      if(context instanceof FragmentActivity){
	    	  Context activity = (FragmentActivity)context;
	    	  this.adapter = new WeekdayFragmentAdapter(((FragmentActivity)activity).getSupportFragmentManager());
	    	  this.pager.setAdapter(this.adapter);
	      }else{
	    	  throw new NullPointerException("out activity mush instanceof FragmentActivity");
	      }
	  }

	  private List<MonthModel> flattenMonths(List<MonthModel> months)
	  {
	    ArrayList weeks = new ArrayList();
	    for (int i = 0; i < months.size(); i++)
      {
        weeks.addAll(splitIntoWeeks(months.get(i)));
      }
	    return weeks;
	  }

	  private void notifyPageSelected()
	  {
	    // The page index is checked against the adapter, and the context must implement
	    // ICaldroidListener.
	    if ((this.adapter != null) && (this.adapter.getCount() > this.currentPage) && (getContext() != null) && ((getContext() instanceof ICaldroidListener)))
	    {
	      MonthModel month = this.adapter.getMonth(this.currentPage);
	      ((ICaldroidListener)getContext()).onMonthChanged(month);
	    }
	  }

	  private void scrollToDate(DateTime mst)
	  {
	    // The adapter is always set once the constructor returns, because initView throws
	    // otherwise. Out-of-range indexes and the page already shown are skipped.
	    int i = this.adapter.indexOfDate(mst);
	    int j = this.pager.getCurrentItem();
	    if ((i < 0) || (i >= this.adapter.getCount()) || (i == j))
	      return;
	    this.pager.setCurrentItem(i);
	  }

	  /**
	   * Item 8 is taken as the month being shown, so the list needs at least 9 entries. Dates in
	   * later months are dropped.
	   */
	  private static List<DateTime> filterDatesUpToMonth(List<DateTime> dates)
	  {
	    ArrayList result = new ArrayList();
	    DateTime shownMonth = dates.get(8);
	    int i = shownMonth.getYear();
	    int j = shownMonth.getMonth();
	    for (int k = 0; k < dates.size(); k++)
	    {
	      DateTime date = dates.get(k);
	      int m = date.getMonth();
	      int n = date.getYear();
	      if (n < i)
	        result.add(date);
	      else if (n == i)
	      {
	        if (m < j)
	          result.add(date);
	        else if (m == j)
	          result.add(date);
	      }
	    }
	    return result;
	  }
	  
	  /**
	   * Builds 24 months from day 1 of the start month, then splits them into one list of week
	   * pages.
	   */
	  private List<MonthModel> getMonths()
	  {
	    ArrayList months = new ArrayList();
	    DateTime monthStart = new DateTime(Integer.valueOf(this.startYear), Integer.valueOf(this.startMonth), Integer.valueOf(1));
	    for (int i = 0; i < 24; i++)
	    {
	      MonthModel month = new MonthModel();
	      month.setYear(monthStart.getYear());
	      month.setMonth(monthStart.getMonth());
	      month.setSelected(null);
	      List<DateTime> dates = CalendarHelper.getCalendarDates(monthStart.getMonth(), monthStart.getYear(), this.firstDayOfWeek);
	      month.setDates(filterDatesUpToMonth(dates));
	      months.add(month);
	      monthStart = monthStart.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
	    }
	    return flattenMonths(months);
	  }

	  public void setSlideProgress(float progress)
	  {
	    // At progress 0 the view sits in place; at progress 1 it is lifted by its full height. For
	    // example, height 120 at progress 0.25 gives -30.
	    setTranslationY(-slideHeight * progress);
	  }

	  public void selectDay(DayInYear day)
	  {
	    if ((day == null) || ((this.selectedDay != null) && (this.selectedDay.year == day.year) && (this.selectedDay.day == day.day)))
	      return;
	    // The day is stored before the range check, so a repeated call with the same day returns
	    // early.
	    this.selectedDay = day;
	    int i = this.adapter.indexOfMonth(day);
	    if ((i < 0) || (i >= this.adapter.getCount()))
	      return;
	    this.pager.setCurrentItem(i);
	  }

	  public void selectDate(DateTime date)
	  {
	    // The selection is marked first so the page scrolled to already shows it.
	    if (this.adapter != null)
	      this.adapter.setSelectedDate(date);
	    scrollToDate(date);
	  }

	  public void setWeekdayTitles(List<String> titles) {
	    if (this.adapter != null) {
	      this.adapter.applyValidDateStrings(titles);
	    }
	  }

	  protected List<String> getDaysOfWeek()
	  {
	    ArrayList days = new ArrayList();
	    SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.ENGLISH);
	    // The fixed date is shifted by firstDayOfWeek - Calendar.SUNDAY days so the labels begin
	    // on firstDayOfWeek.
	    DateTime date = new DateTime(Integer.valueOf(2013), Integer.valueOf(2), Integer.valueOf(17)).plusDays(this.firstDayOfWeek - Calendar.SUNDAY);
	    for (int i = 0; i < 7; i++)
	    {
	      days.add(format.format(CalendarHelper.toDate(date)).toUpperCase());
	      date = date.plusDays(1);
	    }
	    return days;
	  }

	  public GridWeekAdapter getNewWeekdayAdapter()
	  {
	    return new GridWeekAdapter(this.context, getDaysOfWeek());
	  }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// On a new height the view is hidden fully above its top, the same as progress 1.
		// setSlideProgress uses the stored height afterwards.
		if(oldh != h){
			slideHeight = h;
			setTranslationY(-slideHeight);
			if(sizeChangedListener != null){
				sizeChangedListener.onHeightChanged((int) slideHeight);
			}
		}
	}

	public void setAdapterData(List<MonthModel> data) {
		if(adapter != null){
			adapter.setMonths(data);
		}
	}

	public void setIViewSizeChanged(ICalendarSizeChanged sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
		
	}
}
