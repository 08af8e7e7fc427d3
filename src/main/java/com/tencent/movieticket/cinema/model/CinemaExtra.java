/*
 * Stores paging totals for a cinema list. Both fields are private and have only setters named
 * after them, so nothing here reads them back.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

/**
 * 影院列表分页信息实体
 */

public class CinemaExtra implements UnProguardable, Serializable {

    private int total_count;
    private int total_page;

    public void total_count(int count) {
        this.total_count = count;
    }

    public void total_page(int page) {
        this.total_page = page;
    }
}
