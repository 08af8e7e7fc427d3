/*
 * Paged query for the user's bonuses: callers set page, num and status, and status takes one of
 * the four string constants below.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

/**
 * 我的红包
 */
public class BonusListRequest extends BaseCacheRequest implements UnProguardable {
 
    public static final String STATUS_ALL = "0";  //全部红包
    public static final String STATUS_EFFECITIVE = "1";  //有效红包(未使用,未过期)
    public static final String STATUS_USED = "2"; //已使用/无效红包
    public static final String STATUS_OVERDUE = "3";// 已过期
 
    private String mpId;
    private String num;
    private String page;
    private String status;
 
    /**
     * Returns the from field inherited from the base request; this class never assigns it.
     */
    public String getFrom() {
        return from;
    }
 
    public String getNum() {
        return num;
    }
 
    public String getPage() {
        return page;
    }
 
    public String getStatus() {
        return status;
    }
 
    /**
     * num and page are Strings, so callers pass text such as "1" rather than ints.
     */
    public void setNum(String num) {
        this.num = num;
    }
 
    public void setPage(String page) {
        this.page = page;
    }
 
    /**
     * Expects one of the STATUS_ constants; "0" asks for all bonuses.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
