/*
 * Holds one schedule day, stored as a yyyyMMdd string, with its screenings, and turns that date
 * into a display title relative to now. The title, the parsed time and the selected flag are
 * transient, so Java serialization drops them. FilmSchedule sets the flag through the
 * package-private setter.
 */
package com.tencent.movieticket.cinema.model;

import android.content.Context;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.MovieCinemaSchedule;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FilmScheduleContent implements UnProguardable, Serializable {
    public String date;
    public List<FilmDailySchedule> info;
    private transient String dateTitle;
    /**
     * Stays -1 until getDateTitle parses date.
     */
    private transient long dateTime = -1L;//上映日期对应的时间
    private transient boolean selected;

    /**
     * 获取实际的电影可用日期，用于显示给用户
     */
    public String getDateTitle(Context ctx) {
        // Computed on the first call and cached, so the prefix reflects the time of that call; a
        // parse failure or a null date falls back to the raw date string.
        if (dateTitle == null) {
            try {
                String prefix = "";
                Calendar scheduleTime = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
                scheduleTime.setTime(new SimpleDateFormat("yyyyMMdd").parse(this.date));
                dateTime = scheduleTime.getTimeInMillis();

                // The parsed date is local midnight, so the gap in seconds to now places it: today
                // falls in -86400..0, the next day in 1..86400, and the day after in
                // 86401..172799. At 10:00 the next day's midnight is 50400 s away and takes the
                // prefix of the 0 < delta <= 86400 branch.
                long timeDelta = (scheduleTime.getTimeInMillis() / 1000 - System.currentTimeMillis()
                        / 1000);
                if (timeDelta < -86400L) {// 今天以前
                    prefix = "";
                    dateTitle = DateUtil.formatCalendar(ctx, scheduleTime, 
                            2);
                } else if (timeDelta >= -86400L && timeDelta <= 0) {// 今天
                    prefix = ctx.getString(
                            R.string.cinema_str_time_before_yestoday);
                    dateTitle = DateUtil.formatCalendar(ctx, scheduleTime, 
                            2);
                } else if (timeDelta > 0 && timeDelta <= 86400L) { // 明天
                    prefix = ctx.getString(
                            R.string.cinema_str_time_yestoday);
                    dateTitle = DateUtil.formatCalendar(ctx, scheduleTime, 
                            2);
                } else if (timeDelta > 86400L
                        && timeDelta < 172800L) {// 后天
                    prefix = ctx.getString(
                            R.string.cinema_str_time_tomorrow);
                    dateTitle = DateUtil.formatCalendar(ctx, scheduleTime, 
                            2);
                } else {
                    dateTitle = DateUtil.formatCalendar(ctx, scheduleTime, 
                            2);
                    // Two or more days ahead, the prefix comes from
                    // MovieCinemaSchedule.getWeekNumber instead of a string resource.
                    prefix = MovieCinemaSchedule.getWeekNumber(date, "yyyyMMdd");
                }
                dateTitle = prefix + dateTitle;
            } catch (Exception e) {
                dateTitle = this.date;
                e.printStackTrace();
            }
        }

        return dateTitle;
    }

    public List<FilmDailySchedule> getFilmSchedulesAvailabel() {
        // Returns the info list itself, unfiltered, so changes to it change this day.
        return this.info;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Package-private, so only classes in this package, such as FilmSchedule, change the flag.
     */
    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
