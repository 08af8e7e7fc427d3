package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * Search result for one cinema. Flag fields such as refund, snack and change are ints, not
 * booleans, and their values are not checked here.
 */
public class CinemasSearchItem implements UnProguardable, Serializable {
    public String AreaName;
    public String Coordinate; // 经纬度
    public String distance; //距离
    public String CinemaNo; // 影院编号
    public String CinemaName; // 影院名称
    public String Address; // 影院地址
    public String CityName; // 影院所在城市
    public int star; // 影院评分
    public int snack; // 是否支持卖品
    public int refund; // 是否支持退款
    public int mem_card; // 是否支持会员卡
    public int FlagGroupon; // 是否支持团购
    public int change; // 是否可改签
    public int favor; // 是否可收藏
    public String discount_des; // 影院折扣描述
    public List<CinemaSpecial> special; // 影院活动特效
}
