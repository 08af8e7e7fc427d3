/*
 * One still image of a film, used as an image pager item. getDownLoadUrl and getDisplayUrl both
 * return display_url, getDesc returns null, and the JSON and cursor conversions return null.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.tencent.movieticket.business.adapter.IImagePagerAdapterItem;

import org.json.JSONObject;

public class FilmImageBean extends BaseBean<FilmImageBean> implements IImagePagerAdapterItem {
    public static String KEY = "film_image";
    public String thumbnail_url;
    public String original_url;

    /**
     * Marked transient so Java serialization skips the title flag and the in-memory bitmap.
     */
    public transient boolean isTitle = false;
    public transient Bitmap bitmap;

    /**
     * Only display_url feeds the pager; this class never reads thumbnail_url or original_url.
     */
    public String display_url;

    @Override
    public FilmImageBean parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    // ------cursor-bean------
    @Override
    public FilmImageBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    // ----- IImagePagerAdapterItem -----
    @Override
    public String getDownLoadUrl() {
        return display_url;
    }

    public String getDesc() {
        return null;
    }

    @Override
    public String getDisplayUrl() {
        return display_url;
    }
}
