/*
 * Holds order-machine data in public fields: a seat or row location, a service end timestamp, a
 * description and detail images. Each of its BaseBean conversions returns null, so none of them
 * builds or parses data for this bean.
 */
package com.tencent.movieticket.mall;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.movieticket.business.data.BaseBean;
import com.tencent.movieticket.business.data.CinemaInfoImgs;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

import org.json.JSONObject;

/**
 * 点餐机数据
 */
public class MachineInfo extends BaseBean<MachineInfo> implements UnProguardable {

    /**
     * 桌位号或者排位号
     */
    public String location;

    /**
     * 服务结束时间戳
     */
    public long alarmTime;

    /**
     * 描叙
     */
    public String desc;

    /**
     * 详细图
     */
    public List<CinemaInfoImgs> imgList;


    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public MachineInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public MachineInfo parseJSON(JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
