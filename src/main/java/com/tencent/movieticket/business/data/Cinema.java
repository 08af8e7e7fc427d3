/*
 * Holds one cinema's listing data from the server plus client-side view state such as distance,
 * collection flag and whether its schedules are loaded, opened or failed. A short list of films
 * shown there grows through addSche, and a list of film schedules can be attached through its
 * setter. Today's schedule count and the joined specials text are parsed or built on first request
 * and cached in transient fields.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cinema implements UnProguardable, Serializable {
    private static final transient int MAX_RECENT_COUNT = 4;

    public long id;
    public String name;
    public String cinema_movie_min_price;
    public String cinema_ticket_min_price;
    public String cinema_ticket_max_price;
    public String discount_des;
    public String tele;
    public String min_price;
    public String max_price;
    public String addr;
    public String discount_info;
    public String movie_num_today;
    public String movie_num_tomorrow;
    public String sched_num_today;
    public String sched_num_tomorrow;
    public String latitude;
    public String longitude;
    public transient String distanceStr;
    public transient int distance;
    public transient boolean isCollection;

    public String flag_seat_status;

    public String flag_seat_ticket;

    public int snack_status;

    public String flag_groupon;

    public String flag_elec_ticket;

    /**
     * Starts at -1 until something assigns it.
     */
    public int refund = -1;

    public String agentId;

    public List<discount> discount_all;

    public String area;
    public String area_name;
    public String today_left_sche_count;
    public List<Special> special;
    public String cinema_brand;

    /**
     * discount, sche and Special are non-static inner classes, so each instance holds a reference
     * to its enclosing Cinema.
     */
    public class discount implements Serializable {
        public String id;
        public String des;
        public String type;
        public List<String> movies;
    }

    public List<sche> scheList = new ArrayList<sche>();

    /**
     * Appends a new entry on every call with no duplicate check, so a film added twice appears
     * twice.
     */
    public void addSche(String _id, String _name, String _poster_url) {
        sche item = new sche();
        item.id = _id;
        item.name = _name;
        item.poster_url = _poster_url;
        scheList.add(item);
    }

    public boolean isLoadSche = false;
    public boolean isOpenSche = false;
    public boolean isNetError = false;

    @Override
    public String toString() {
        return "name :" + name +
                "   flag_seat_status: " + flag_seat_status +
                "   flag_seat_ticket: " + flag_seat_ticket +
                "   sched_num_today: " + sched_num_today +
                "   latitude: " + latitude +
                "   longitude: " + longitude;
    }

    public class sche implements Serializable {
        public String id;
        public String name;
        public String poster_url;
    }


    public class Special implements Serializable {
        public String type;
        public String text;
    }

    public transient int schedTodayNum = -1;

    public int getSchedTodayNum() {
        // Parsed once from sched_num_today; a null or non-numeric value throws
        // NumberFormatException out of this method and the -1 mark stays, so the next call parses
        // again.
        if (schedTodayNum == -1) {
            schedTodayNum = Integer.parseInt(sched_num_today);
        }
        return schedTodayNum;
    }

    private transient String specialsString;

    public String getSpecialsString() {

        if (specialsString != null) return specialsString;

        StringBuilder builder = new StringBuilder();

        // Joins each special's text with commas and no spaces: texts "A" and "B" give "A,B", and a
        // single text gives just that text; the loop stops one short so no trailing comma is
        // added.
        if (!special.isEmpty()) {
            for (int i = 0; i < special.size() - 1; i++) {
                builder.append(special.get(i).text).append(',');
            }
            builder.append(special.get(special.size() - 1).text);
        }
        specialsString = builder.toString();
        return specialsString;
    }

    private List<CinemaFilmSchedule> movieScheList;

	public List<CinemaFilmSchedule> getMovieScheList() {
		return movieScheList;
	}

	public void setMovieScheList(List<CinemaFilmSchedule> movieScheList) {
		this.movieScheList = movieScheList;
	}

    public boolean isSnack() {
        // Snacks count as offered only when snack_status is exactly 1.
        return snack_status == 1;
    }

}
