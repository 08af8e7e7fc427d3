/*
 * Holds one slot of a day's schedule: descriptive text, a selection flag and its screenings in
 * seat_info, which CinemaFilmScheduleDay flattens into its day list. All four BaseBean conversion
 * methods return null.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.json.JSONObject;

public class CinemaFilmScheduleDayInfo extends BaseBean<CinemaFilmScheduleDayInfo> {
    public String type;
    public String time;
    public String lagu;
    public String seat;
    public boolean selected;
    public List<CinemaFilmSchedule> seat_info;

    @Override
    public CinemaFilmScheduleDayInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CinemaFilmScheduleDayInfo parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

}
