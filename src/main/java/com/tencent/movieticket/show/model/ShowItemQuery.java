/*
 * Query parameters for a show list request. The paging, count and flag values are strings, the
 * time bounds are boxed Longs that may be left null, and allPlatform defaults to false.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

public class ShowItemQuery implements UnProguardable {
    public String itemTypePid;
    public String itemTypeId; // 类型id
    public String valve;
    public String recommend; // 是否推荐 1:推荐
    public String curpage; // 当前页
    public String pagesize; // 每页显示个数
    public Long showStartTime;
    public Long showEndTime;
    public String dateCount;//查询多少天的数据
    public String cityName;//查询的城市
    public boolean allPlatform;
    
}
