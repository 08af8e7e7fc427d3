/*
 * Day-sign result that holds one page of DaySign items along with its paging counts.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * 日签结果
 */
public class DaySignResponse extends BaseHttpResponse {

    public DaySignContents data;

    /**
     * Checks only that data was parsed; an empty or null Item list still counts as success.
     */
    public boolean isDataSuccess() {
        return data != null;
    }

    public static class DaySignContents implements UnProguardable {
        public int currentPage;
        public List<DaySign> Item;
        public int TotalItems;
        public int PageSize;
        public int PageCount;
    }
}
