package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.calendar.DayInYear;
import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A month calendar backed by a pager of 24 monthly pages. It starts at the current month, with a
 * title and prev/next arrows. The hosting context must be a FragmentActivity.
 */
public class CaldroidView extends LinearLayout
{
	  public static int DEFAULT_FIRST_DAY = Calendar.SUNDAY;
	  private TextView titleText;
	  private ImageView prevButton;
	  private ImageView nextButton;
	  private GridView weekdayGrid;
	  private CalendarViewPager pager;
	  private MonthFragmentAdapter adapter;
	  private DayInYear selectedDay;
	  private MonthModel currentMonth;
	  private ICalendarSizeChanged sizeChangedListener;
	  private Time time = new Time();
	  private final StringBuilder stringBuilder = new StringBuilder(50);
	  private Formatter formatter;
	  private int startMonth = -1;
	  private int startYear = -1;
	  private int firstDayOfWeek;
	  private int currentPage;
	  private Context context;

	  public CaldroidView(Context context)
	  {
		  super(context);
	      this.context = context;
	      this.formatter = new Formatter(this.stringBuilder, Locale.getDefault());
	      this.firstDayOfWeek = DEFAULT_FIRST_DAY;
	      this.currentPage = 0;
	      initView();
	  }

	  
	  public CaldroidView(Context context, AttributeSet attrs) {
		  super(context, attrs);
		  this.context = context;
	      this.formatter = new Formatter(this.stringBuilder, Locale.getDefault());
	      this.firstDayOfWeek = DEFAULT_FIRST_DAY;
	      this.currentPage = 0;
	      initView();
	  }

	  /**
	   * Item 8 is taken as the month being shown, so the list needs at least 9 entries. Earlier
	   * dates and dates in that month are kept. Dates from later months are dropped.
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

	  private void initView()
	  {
		  View root = LayoutInflater.from(context).inflate(R.layout.calendar_date_view, this);
		  this.titleText = ((TextView)root.findViewById(R.id.date_title));
		  this.prevButton = ((ImageView)root.findViewById(R.id.left_arrow));
		  this.nextButton = ((ImageView)root.findViewById(R.id.right_arrow));
		  this.prevButton.setOnClickListener(new View.OnClickListener()
		  {
			  // Reports the click to the tracing agent before paging back.
			  public void onClick(View view) {
				  NBSEventTrace.onClickEvent(view);
				  CaldroidView.this.goToPreviousPage();
			  }
		  });
		  this.nextButton.setOnClickListener(new View.OnClickListener()
		  {
			  // Reports the click to the tracing agent before paging forward.
			  public void onClick(View view) {
				  NBSEventTrace.onClickEvent(view);
				  CaldroidView.this.goToNextPage();
			  }
		  });
	      this.weekdayGrid = ((GridView)root.findViewById(R.id.weekday_gridview));
	      this.weekdayGrid.setAdapter(getNewWeekdayAdapter());
	      this.pager = ((CalendarViewPager)root.findViewById(R.id.months_infinite_pager));
	      this.pager.setCurrentItem(this.currentPage);
	      this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	          public void onPageScrollStateChanged(int state) {
	          }
	        
	          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	          {
	          }

	          // updateTitle must run before notifyDateSelected, because it sets the currentMonth
	          // that gets reported.
	          public void onPageSelected(int position) {
	        	  CaldroidView.this.currentPage = position;
	        	  CaldroidView.this.updateArrows();
	        	  CaldroidView.this.updateTitle();
	        	  CaldroidView.this.notifyDateSelected();
	          }
	      });
	      // Both fields start at -1, so this always picks the current month.
	      if ((this.startMonth == -1) || (this.startYear == -1)) {
	        DateTime today = DateTime.today(TimeZone.getDefault());
	        this.startMonth = today.getMonth();
	        this.startYear = today.getYear();
	      }
	      
	      // The month pages are fragments and need the activity's support FragmentManager. Any
	      // other context throws.
	      if(context instanceof FragmentActivity){
	    	  Context activity = (FragmentActivity)context;
	    	  this.adapter = new MonthFragmentAdapter(((FragmentActivity)activity).getSupportFragmentManager(), getMonths());
	    	  this.pager.setAdapter(this.adapter);
	    	  this.updateArrows();
	    	  this.updateTitle();
	      }else{
	    	  throw new NullPointerException("out activity mush instanceof FragmentActivity");
	      }
	  }
	  
	  private void updateArrows()
	  {
	    // The next arrow is disabled on the last page and the previous arrow on page 0.
	    if (this.currentPage >= this.adapter.getCount() - 1)
	      this.nextButton.setImageResource(R.drawable.calendar_right_arrow_disable);
	    else
	      this.nextButton.setImageResource(R.drawable.calendar_right_arrow);
	    if (this.currentPage == 0)
	      this.prevButton.setImageResource(R.drawable.calendar_left_arrow_disable);
	    else
	      this.prevButton.setImageResource(R.drawable.calendar_left_arrow);
	  }

	  private void goToNextPage()
	  {
	    if (this.currentPage < this.adapter.getCount())
	      this.pager.setCurrentItem(1 + this.currentPage);
	  }

	  private void goToPreviousPage()
	  {
	    if (this.currentPage > 0)
	      this.pager.setCurrentItem(-1 + this.currentPage);
	  }

	  private void notifyDateSelected()
	  {
	    // Only fires when the hosting context implements ICaldroidListener.
	    if ((getContext() != null) && ((getContext() instanceof ICaldroidListener)))
	      ((ICaldroidListener)getContext()).onMonthSelected(this.currentMonth);
	  }

	  /**
	   * Builds 24 months from day 1 of the start month. For example, a start at month 11 ends at
	   * month 10 two years later. Adding a month to day 1 never overflows.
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
	    return months;
	  }

	  protected void updateTitle()
	  {
	    if ((this.adapter != null) && (this.adapter.getCount() > this.currentPage))
	    {
	      this.currentMonth = this.adapter.getMonthModel(this.currentPage);
	      if (this.currentMonth != null)
	      {
	        this.time.year = this.currentMonth.getYear().intValue();
	        // MonthModel months are 1-based, while Time months are 0-based.
	        this.time.month = (-1 + this.currentMonth.getMonth().intValue());
	        // Any day inside the month works for a title that only shows month and year.
	        this.time.monthDay = 15;
	        long l = this.time.toMillis(true);
	        // The formatter appends into the shared builder, so it is cleared first; otherwise
	        // titles would pile up.
	        this.stringBuilder.setLength(0);
	        String str = DateUtils.formatDateRange(this.context, this.formatter, l, l, 52).toString();
	        this.titleText.setText(str.toUpperCase(Locale.getDefault()));
	      }
	    }
	  }

	  public void setSlideProgress(float progress)
	  {
	    // Progress 1 leaves the view in place, while progress 0 lifts it by 30% of its height. For
	    // example, height 300 at progress 0.5 gives -45.
	    setTranslationY(-0.3F * getHeight() * (1.0F - progress));
	  }

	  public void selectDay(DayInYear day)
	  {
	    if ((day == null) || ((this.selectedDay != null) && (this.selectedDay.year == day.year) && (this.selectedDay.day == day.day)))
	      return;
	    // The day is stored before the range check, so a repeated call with the same day returns
	    // early even if no page change happened.
	    this.selectedDay = day;
	    int i = this.adapter.indexOfMonth(day);
	    if ((i < 0) || (i >= this.adapter.getCount()))
	      return;
	    this.pager.setCurrentItem(i);
	  }

	  public void selectDate(DateTime date)
	  {
	    if (this.adapter != null)
	      this.adapter.updateSelectedDate(date);
	  }

	  /**
	   * Expects "yyyy-MM-dd". If parsing fails, the calendar keeps the current time, so today's
	   * month is used.
	   */
	  public void scrollToDate(String date) {
	    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	    // 当前的月份
	    Calendar currC = Calendar.getInstance();
	    int currMonth = currC.get(Calendar.MONTH) + 1;

	    // 目标日期的年份和月份
	    Calendar c = Calendar.getInstance();
	    try {
	      c.setTime(sdf.parse(date));
	    } catch (ParseException e) {
	      e.printStackTrace();
	    }
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH) + 1;
	    // 当前月距离目标月相隔几个月
	    int step = 0;
	    if(year - startYear == 0){ // 同一年
	      step = month - currMonth;
	    } else if(year - startYear == 1){ // 跨年
	      step = 12 - currMonth + month;
	    } else{ // 距离大于一年
	      step = (year - startYear - 1) * 12 + (12 - currMonth) + month;
	    }
	    // Negative steps and steps beyond the last page leave the pager where it is.
	    if(step >= 0 && (step < adapter.getCount())){
	    	pager.setCurrentItem(step);
	    }
	  }

	  public void setDatesWithTag(List<DateTime> matrix, String tag) {
	    if (adapter != null)
	      adapter.markValidDates(matrix, tag);
	  }

	  protected List<String> getDaysOfWeek()
	  {
	    ArrayList days = new ArrayList();
	    SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.ENGLISH);
	    // The fixed date is shifted by firstDayOfWeek - Calendar.SUNDAY days so the labels begin
	    // on firstDayOfWeek. With Sunday first, the shift is 0.
	    DateTime date = new DateTime(Integer.valueOf(2013), Integer.valueOf(2), Integer.valueOf(17)).plusDays(this.firstDayOfWeek - Calendar.SUNDAY);
	    for (int i = 0; i < 7; i++)
	    {
	      // Names are in English and upper-cased, whatever the device locale.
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
			// Listeners hear only about height changes; width-only changes are ignored.
			if(oldh != h && sizeChangedListener != null){
				sizeChangedListener.onHeightChanged(h);
			}
		}

		public void setIViewSizeChanged(ICalendarSizeChanged sizeChangedListener) {
			this.sizeChangedListener = sizeChangedListener;
		}
}
