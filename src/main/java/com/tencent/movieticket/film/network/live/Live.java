/*
 * Holds the live-stream banner picture and link, which Gson fills from the banner-info response in
 * LiveEnterResponse. All four BaseBean conversion methods return null, so Gson field mapping is
 * the only way this class gets data.
 */
package com.tencent.movieticket.film.network.live;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.movieticket.business.data.BaseBean;
import com.pribero.sdklite.share.build.UnProguardable;

import org.json.JSONObject;

public class Live extends BaseBean<Live> implements UnProguardable {

    public static String KEY = "Live";

    /**
     * These field names must match the JSON keys that Gson reads.
     */
    private String banner_pic;
    private String link;

    public String getBanner_pic() {
        return banner_pic;
    }

    public String getLink() {
        return link;
    }

    @Override
    public Live cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public Live parseJSON(JSONObject object) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
