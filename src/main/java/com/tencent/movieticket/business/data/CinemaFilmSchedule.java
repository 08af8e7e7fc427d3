/*
 * Describes one screening and answers whether it can still be sold, whether seats are short or
 * gone, and its display end time. canSale estimates the current server time from serverTime, the
 * elapsed-realtime seconds stored in getTimeElapsedSec and the device's elapsed realtime now.
 * Schedules sort by start time, and the BaseBean database and JSON conversions return null here.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.movieticket.business.utils.TorvitorUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CinemaFilmSchedule extends BaseBean<CinemaFilmSchedule> implements Comparable<CinemaFilmSchedule> {
    public static final String AGENT_ID_WANDA = "5";
    public String mpid;
    public String price;
    public String resource_type;
    public String type;
    public String day;
    public String wdcinemaid;
    public long start_unixtime;
    public long end_unixtime;
    public String traderid;
    public String discount_des;
    public String discount_id;
    public String is_discount;
    public String discount;
    public String time;
    public List<RoomType> roomspecial;
    public String roomid;
    public String roomname;
    public String cinematype;
    public String cinema_price;
    public String market_price;
    public String bis_mpid;
    public int seat_num;
    public int seat_num_valid;
    public int stop_time;
    public String discount_introduce;
    public String discount_newbie;
    public String ticket_type;
    public String lagu;
    public String ticketid;

    public String agentid;

    public long serverTime;
    public long getTimeElapsedSec;

    public String bisServerId;

    public static class RoomType implements Serializable{
        public static final String TYPE_DOLBY = "0";
        public static final String TYPE_IMAX = "1";
        public String text;
        public String type;
    }

    public int seatStatus;

    /**
     * Seats are short only when seatStatus is 1 and the screening is still on sale.
     */
    public boolean isSeatNervous() {
        return seatStatus == 1 && canSale();
    }

    public boolean isNoSeat() {
        return seatStatus == 2;
    }

    public boolean hasDiscount() {
        // is_discount must not be null here; any value other than "0" with a non-empty description
        // counts as a discount.
        return !is_discount.equals("0") && !TextUtils.isEmpty(discount_des);
    }

    public boolean canSale() {
        long curTimeStamp = SystemClock.elapsedRealtime() / 1000;
        // Estimated server now = serverTime + (elapsed seconds now - getTimeElapsedSec). Sale
        // stays open while at least stop_time minutes remain; with stop_time 30, a start 1800 s
        // after that estimate is on sale and one at 1799 s is not.
        return (start_unixtime - (curTimeStamp + serverTime - getTimeElapsedSec)) >= (stop_time * 60);
    }

    public boolean isOutOfDate() {
        return TorvitorUtils.isTimeOut(start_unixtime,serverTime,getTimeElapsedSec);
    }

    public boolean isWanDaCinema() {
        return AGENT_ID_WANDA.equals(agentid);
    }

    private String endTimeStr;

    public void prepare() {
        // Fills the end-time cache ahead of use and turns an empty or null lagu into "".
        getEndTime();
        if (TextUtils.isEmpty(lagu)) lagu = "";
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTimeStr)) {
            // end_unixtime is in seconds, so it is multiplied by 1000 for millis; hour and minute
            // are zero-padded, so 9:05 gives "09:05", and the string is cached once built.
            Calendar cal = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            cal.setTimeInMillis(end_unixtime * 1000);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int mintue = cal.get(Calendar.MINUTE);
            String h = hour < 10 ? "0" + hour : "" + hour;
            String m = mintue < 10 ? "0" + mintue : "" + mintue;
            endTimeStr = h + ":" + m;
        }
        return endTimeStr;
    }

    @Override
    public CinemaFilmSchedule cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CinemaFilmSchedule parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public int compareTo(CinemaFilmSchedule another) {
        // Ascending by start_unixtime, so earlier screenings come first.
        return another.start_unixtime < this.start_unixtime ? 1 : another.start_unixtime > this.start_unixtime ? -1 : 0;
    }

}
