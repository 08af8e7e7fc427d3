/*
 * Holds one cinema's listing data: ids, address, prices, service and discount fields. It also
 * holds transient display state such as the schedule entries built with addSche and the load and
 * open flags. getSpeStr joins the special labels into one display string.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 影院实体
 */

public class Cinema implements UnProguardable, Serializable {
    public String cinema_no;
    public String cinema_name;
    public String cinema_brand;
    public String addr;
    public String tele;

    public String coordinate; // 经纬度
    public String distance;
    public String movie_num_tomorrow;

    public int area;
    public List<Object> recent_show;
    public String area_name;

    public List<CinemaDiscount> discount_all;
    public CinemaPromote card_dis;
    public CinemaLabel label;
    public List<CinemaSpecial> special;

    public int sched_num_today;
    public int sched_num_tomorrow;
    public int movie_num_today;

    public float min_price; // 最低价
    public float max_price; // 最高价
    public float mem_price;

    public String discount_des;

    public int snack; // 是否有零食
    public int refund;
    public int favor;
    public int flag_groupon;
    public int star;

    public int mem_card;  // 是否有会员卡
    public int change;  // 是否有换座

    /**
     * Java serialization skips transient fields and does not rerun this initializer, so a
     * deserialized Cinema has a null scheList and all three flags false.
     */
    public transient List<CinemaSche> scheList = new ArrayList<>();
    /**
     * Not transient, so unlike scheList it is written out when the object is serialized.
     */
    private List<FilmDailySchedule> movieScheList;

    public transient boolean isLoadSche = false;
    public transient boolean isOpenSche = false;
    public transient boolean isNetError = false;

    /**
     * Appends a new CinemaSche built from the three values; calling it twice with the same id adds
     * two entries.
     */
    public void addSche(String movie_id, String name, String poster_url){
        CinemaSche tmpSche = new CinemaSche();
        tmpSche.id = movie_id;
        tmpSche.name = name;
        tmpSche.poster_url = poster_url;

        scheList.add(tmpSche);
    }

    public List<FilmDailySchedule> getMovieScheList() {
        return movieScheList;
    }

    public void setMovieScheList(List<FilmDailySchedule> movieScheList) {
        this.movieScheList = movieScheList;
    }

    /**
     * Returns null for a null or empty list; otherwise it joins each special's text with commas,
     * e.g. texts A and B give "A,B". An entry that throws is logged and adds no text, but its
     * comma is still written.
     */
    public String getSpeStr() {
        if (special == null || special.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < special.size(); i++) {
            if (i != 0) builder.append(',');
            try {
                builder.append(special.get(i).text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }
}
