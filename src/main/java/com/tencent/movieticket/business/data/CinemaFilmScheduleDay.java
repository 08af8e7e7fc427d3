/*
 * Groups one day's screenings for a cinema, flattening the per-slot info lists into one list and
 * deriving a sorted subset that is not out of date. The title and the sort key dateTime come from
 * parsing date as yyyyMMdd in getDateTitle, so getDateTitle must run on both objects before
 * compareTo. Both lists and the title are built on first request and cached, so later changes to
 * info or date are not reflected.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CinemaFilmScheduleDay extends BaseBean<CinemaFilmScheduleDay> implements Comparable<CinemaFilmScheduleDay>{
    public String date;
    public long serverTime;
    private boolean selected;
    private String dateTitle;
    private long dateTime= -1;
    private List<CinemaFilmScheduleDayInfo> info;

    private List<CinemaFilmSchedule> schedulesAll;
    
    private List<CinemaFilmSchedule> schedulesAvailable;

    public void setDate(String date) {
        this.date = date;
    }

    public List<CinemaFilmSchedule> getAllFilmSchedules() {
        // Built once from the seat_info list of each info entry, skipping null ones; a null info
        // gives an empty list.
        if (schedulesAll == null) {
        	schedulesAll = new ArrayList<CinemaFilmSchedule>();
            if (info != null){
                for (CinemaFilmScheduleDayInfo time: info){
                    if (time.seat_info != null){
                    	schedulesAll.addAll(time.seat_info);
                    }
                }
            }
        }  
        return schedulesAll;
    }

    public List<CinemaFilmSchedule> getFilmSchedulesAvailabel() {
    	// Keeps each schedule whose isOutOfDate is false, then sorts with
    	// CinemaFilmSchedule.compareTo so the earliest start comes first; being cached, a
    	// screening that times out later stays in the list.
    	if (schedulesAvailable == null) {
    		schedulesAvailable = new ArrayList<CinemaFilmSchedule>();
            for (CinemaFilmSchedule schedule: getAllFilmSchedules()){
                if (! schedule.isOutOfDate()){
                	schedulesAvailable.add(schedule);
                }
            }
            Collections.sort(schedulesAvailable);
        }
        return schedulesAvailable;
    }

    
    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }
    
    /**
     * Package-private, so only classes in this package can change the selection.
     */
    void setSelected(boolean selected){
        this.selected = selected;
    }
    
    public  String getDateTitle(Context context){
    	if (dateTitle == null) {
    		try {
    			String day ="";
    			String monthDay = "";
    			Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);  
    			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    			// The date is read as yyyyMMdd at local midnight; storing its millis in dateTime
    			// is what lets compareTo work.
    			Date date = format.parse(this.date);
    			cal.setTime(date);  
    			dateTime = cal.getTimeInMillis();
    			
    			// Seconds from local midnight of the date to serverTime, plus one day. The bands are: at or
    			// below -86400, no day word; up to 0, the yesterday string; up to 86400, the today
    			// string; below 172800, the tomorrow string; otherwise the weekday.
    			long diff = cal.getTimeInMillis()/1000 - serverTime + 60 * 60 * 24;
    			// With serverTime at local midnight of this date, diff is 86400, today; one day
    			// later it is 0, yesterday; one day earlier it is 172800, which falls to the
    			// weekday branch.
    			if (diff < -60 * 60 * 24 ) {
    				monthDay = DateFormatUtils.formatCalendar(context, cal, 2);
    			}
    			else if (diff >= -60 * 60 * 24  && diff <= 0 ) {
    				day = context.getString(R.string.yesterday);
    				monthDay = DateFormatUtils.formatCalendar(context, cal, 2);
    			}
    			else if (diff > 0 && diff <= 60 * 60 * 24 ) {
    				day = context.getString(R.string.today);
    				monthDay = DateFormatUtils.formatCalendar(context, cal, 2);
    			}
    			else if (diff > 60 * 60 * 24  && diff < 60 * 60 * 24 * 2) {
    				day = context.getString(R.string.tomorrow);
    				monthDay = DateFormatUtils.formatCalendar(context, cal, 2);
    			}
    			else {
    				monthDay = DateFormatUtils.formatCalendar(context, cal, 2);
    				// Weekday text comes from MovieCinemaSchedule.getWeekNumber for the same
    				// yyyyMMdd string.
    				day = MovieCinemaSchedule.getWeekNumber(this.date, "yyyyMMdd");
    			}
    			dateTitle = day + monthDay;
			} catch (Exception e) {
				// On a parse failure the raw date string becomes the title and dateTime stays -1,
				// so compareTo on this object throws.
				dateTitle = date;
				e.printStackTrace();
			}
    	}
    	return dateTitle;
    }

    @Override
    public CinemaFilmScheduleDay cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CinemaFilmScheduleDay parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public int compareTo(CinemaFilmScheduleDay another) {
        // dateTime is only set once getDateTitle has parsed the date
        if (dateTime < 0 || another.dateTime < 0) {
            throw new IllegalStateException("must call getDateTitle first");
        }
        // Ascending by the parsed date millis.
        return dateTime < another.dateTime ? -1 : dateTime > another.dateTime ? 1 : 0;
    }

}
