/*
 * Serializable holder of four strings for one StarSeat entry, listed by CinemaStarSeat; it has no
 * logic.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class StarSeat implements UnProguardable, Serializable {
    public String audio;//明星语音播放地址
    public String desc;//明星文案
    public String gif;//明星gif地址
    public String icon;//明星小图标地址
}
