/*
 * Holds custom fields for a machine: an alarm time, a list of images, a description and a
 * location. All four BaseBean conversions return null.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.json.JSONObject;

public class MachineInfo extends BaseBean<MachineInfo> {

    /**
     * 以下内容为自定义参数
     */
    public long alarmTime;

    public List<CinemaInfoImgs> imgList;

    public String desc;

    public String location;

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public MachineInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public MachineInfo parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
