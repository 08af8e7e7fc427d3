/*
 * Plain serializable holder of a cinema's member card display data and the user's card discount,
 * with no logic; every field is public.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class CinemaVipCard implements UnProguardable, Serializable {
    public String icon; // 影院会员卡images地址
    public String label; // 影院会员卡标签
    public int discount;// 用户的会员卡折扣
    public String cardNo;// 用户的会员卡号
    public int status; // 当前电影场次会员卡折扣促销状态
    public String link;// 影院卡会员优惠h5活动地址
    public String tips;// 影院会员卡特价提示语
}
