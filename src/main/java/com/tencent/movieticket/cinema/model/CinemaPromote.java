/*
 * Holds a member-card promotion's name and text. isNull treats the promotion as absent when both
 * are null or empty, even though the object itself exists.
 */
package com.tencent.movieticket.cinema.model;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院会员卡优惠实体
 */

public class CinemaPromote implements UnProguardable, Serializable {

    public String name;
    public String text;

    public boolean isNull(){
        return TextUtils.isEmpty(this.name) && TextUtils.isEmpty(this.text);
    }
}
