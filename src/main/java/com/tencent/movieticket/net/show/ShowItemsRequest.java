/*
 * Builds a paged show-list query. The constructor fills a ShowItemQuery with the caller's page,
 * size, type and city plus fixed defaults. setFilterTime can then add a time window before
 * getFormsObject hands the form out.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.model.ShowItemQuery;

public class ShowItemsRequest extends BaseShowCacheRequest {
    private transient Forms forms;

    public ShowItemsRequest(String curpage, String pagesize, String typePid, String cityName) {
        this.forms = new Forms();
        this.forms.itemQuery = new ShowItemQuery();
        this.forms.itemQuery.allPlatform = false;
        this.forms.itemQuery.curpage = curpage;
        this.forms.itemQuery.pagesize = pagesize;
        this.forms.itemQuery.itemTypePid = typePid;
        // itemTypeId is sent as an empty string rather than null. allPlatform, recommend and
        // dateCount get fixed values that the caller cannot change.
        this.forms.itemQuery.itemTypeId = "";
        this.forms.itemQuery.cityName = cityName;
        this.forms.itemQuery.recommend = "1";
        this.forms.itemQuery.dateCount = "1";
    }

    public Object getFormsObject() {
        return this.forms;
    }

    /**
     * Writes into the query that the constructor created. start and end are stored as given, with
     * no check that start comes before end.
     */
    public void setFilterTime(long start, long end) {
        this.forms.itemQuery.showStartTime = start;
        this.forms.itemQuery.showEndTime = end;
    }

    private class Forms {
        ShowItemQuery itemQuery;
    }
}
