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

	  public CaldroidWeekdayTitleView(Context paramContext) {
		  super(paramContext);
		  this.context = paramContext;
		  initView();
	  }
	  
	  public CaldroidWeekdayTitleView(Context paramContext, AttributeSet attrs) {
		  super(paramContext, attrs);
		  this.context = paramContext;
		  initView();
	  }
	  
	  /**
	   * Cuts a month's dates into pages of 7; the last page may be shorter. For example, 33 dates
	   * give 5 pages, and the last holds 5. Each page keeps the month's year and month.
	   */
	  private List<MonthModel> splitIntoWeeks(MonthModel paramMonthModel)
	  {
	    ArrayList localArrayList = new ArrayList();
	    List<DateTime> dates = paramMonthModel.getDates();

	    for (int i = 0; i < dates.size(); i += 7) {
	      MonthModel localMonthModel = new MonthModel();
	      localMonthModel.setYear(paramMonthModel.getYear());
	      localMonthModel.setMonth(paramMonthModel.getMonth());
	      if(dates.size() <= (i + 7)){
	    	  List<DateTime> localObject = new ArrayList<DateTime>();
	    	  // Copies each slice so every page owns its list instead of a view into the month's
	    	  // list.
	    	  localObject.addAll(dates.subList(i, dates.size()));
	    	  localMonthModel.setDates(localObject);
	      }else{
	    	  List<DateTime> localObject = new ArrayList<DateTime>();
	    	  localObject.addAll(dates.subList(i, i + 7));
	    	  localMonthModel.setDates(localObject);
	      }
	      localArrayList.add(localMonthModel);
	    }
	    return localArrayList;
	  }

	  private void initView()
	  {
		  View localView1 = LayoutInflater.from(context).inflate(R.layout.calendar_weekday_title, this);
		  this.weekdayGrid = ((GridView)localView1.findViewById(R.id.weekday_gridview));
	      this.weekdayGrid.setAdapter(getNewWeekdayAdapter());
	      this.pager = ((CalendarViewPager)localView1.findViewById(R.id.weekday_viewpager));
	      this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	          public void onPageScrollStateChanged(int paramInt) {
	          }
	        
	          public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	          {
	          }

	          public void onPageSelected(int paramInt) {
	        	  CaldroidWeekdayTitleView.this.currentPage = paramInt;
	        	  CaldroidWeekdayTitleView.this.notifyPageSelected();
	          }
	      });
	      // Both fields start at -1, so this always picks the current month.
	      if ((this.startMonth == -1) || (this.startYear == -1)) {
	        DateTime localDateTime = DateTime.today(TimeZone.getDefault());
	        this.startMonth = localDateTime.getMonth();
	        this.startYear = localDateTime.getYear();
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

	  private List<MonthModel> flattenMonths(List<MonthModel> paramList)
	  {
	    ArrayList localArrayList = new ArrayList();
	    for (int i = 0; i < paramList.size(); i++)
      {
        List<MonthModel> localList = splitIntoWeeks(paramList.get(i));
        localArrayList.addAll(localList);
      }
	    return localArrayList;
	  }

	  private void notifyPageSelected()
	  {
	    // The page index is checked against the adapter, and the context must implement
	    // ICaldroidListener.
	    if ((this.adapter != null) && (this.adapter.getCount() > this.currentPage) && (getContext() != null) && ((getContext() instanceof ICaldroidListener)))
	    {
	      MonthModel localMonthModel = this.adapter.getMonth(this.currentPage);
	      ((ICaldroidListener)getContext()).onMonthChanged(localMonthModel);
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
	  private static List<DateTime> filterDatesUpToMonth(List<DateTime> paramList)
	  {
	    ArrayList localArrayList = new ArrayList();
	    DateTime localDateTime1 = (DateTime)paramList.get(8);
	    int i = localDateTime1.getYear();
	    int j = localDateTime1.getMonth();
	    for (int k = 0; k < paramList.size(); k++)
	    {
	      DateTime localDateTime2 = (DateTime)paramList.get(k);
	      int m = localDateTime2.getMonth();
	      int n = localDateTime2.getYear();
	      if (n < i)
	        localArrayList.add(localDateTime2);
	      else if (n == i)
	      {
	        if (m < j)
	          localArrayList.add(localDateTime2);
	        else if (m == j)
	          localArrayList.add(localDateTime2);
	      }
	    }
	    return localArrayList;
	  }
	  
	  /**
	   * Builds 24 months from day 1 of the start month, then splits them into one list of week
	   * pages.
	   */
	  private List<MonthModel> getMonths()
	  {
	    ArrayList localArrayList = new ArrayList();
	    DateTime localDateTime = new DateTime(Integer.valueOf(this.startYear), Integer.valueOf(this.startMonth), Integer.valueOf(1));
	    for (int i = 0; i < 24; i++)
	    {
	      MonthModel localMonthModel = new MonthModel();
	      localMonthModel.setYear(localDateTime.getYear());
	      localMonthModel.setMonth(localDateTime.getMonth());
	      localMonthModel.setSelected(null);
	      List<DateTime> dates = CalendarHelper.getCalendarDates(localDateTime.getMonth(), localDateTime.getYear(), this.firstDayOfWeek);
	      localMonthModel.setDates(filterDatesUpToMonth(dates));
	      localArrayList.add(localMonthModel);
	      localDateTime = localDateTime.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
	    }
	    return flattenMonths(localArrayList);
	  }

	  public void setSlideProgress(float paramFloat)
	  {
	    // At progress 0 the view sits in place; at progress 1 it is lifted by its full height. For
	    // example, height 120 at progress 0.25 gives -30.
	    setTranslationY(-slideHeight * paramFloat);
	  }

	  public void selectDay(DayInYear paramDayInYear)
	  {
	    if ((paramDayInYear == null) || ((this.selectedDay != null) && (this.selectedDay.year == paramDayInYear.year) && (this.selectedDay.day == paramDayInYear.day)))
	      return;
	    // The day is stored before the range check, so a repeated call with the same day returns
	    // early.
	    this.selectedDay = paramDayInYear;
	    int i = this.adapter.indexOfMonth(paramDayInYear);
	    if ((i < 0) || (i >= this.adapter.getCount()))
	      return;
	    this.pager.setCurrentItem(i);
	  }

	  public void selectDate(DateTime paramDateTime)
	  {
	    // The selection is marked first so the page scrolled to already shows it.
	    if (this.adapter != null)
	      this.adapter.setSelectedDate(paramDateTime);
	    scrollToDate(paramDateTime);
	  }

	  public void setWeekdayTitles(List<String> paramArrayList) {
	    if (this.adapter != null) {
	      this.adapter.applyValidDateStrings(paramArrayList);
	    }
	  }

	  protected List<String> getDaysOfWeek()
	  {
	    ArrayList localArrayList = new ArrayList();
	    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
	    // The fixed date is shifted by firstDayOfWeek - Calendar.SUNDAY days so the labels begin
	    // on firstDayOfWeek.
	    DateTime localDateTime = new DateTime(Integer.valueOf(2013), Integer.valueOf(2), Integer.valueOf(17)).plusDays(this.firstDayOfWeek - Calendar.SUNDAY);
	    for (int i = 0; i < 7; i++)
	    {
	      localArrayList.add(localSimpleDateFormat.format(CalendarHelper.toDate(localDateTime)).toUpperCase());
	      localDateTime = localDateTime.plusDays(1);
	    }
	    return localArrayList;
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
