package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * A city that has shows, as the show city list returns it. ishot is "1" for a hot city.
 */
public class ShowCityBean implements UnProguardable, Serializable {

    public String id;
    public String name;
    public String pinyin;
    public String ishot;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }
}
