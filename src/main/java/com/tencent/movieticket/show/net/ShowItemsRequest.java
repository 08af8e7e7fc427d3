/*
 * Builds a paged show-list query for one city and parent item type, always with recommend and
 * dateCount set to "1" and itemTypeId set to ItemType.TYPE_ALL. An optional setFilterTime call
 * adds a show time window.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.model.ShowItemQuery;

/**
 * 查询演出项目列表的request
 */
public class ShowItemsRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowItemsRequest(String curpage, String pagesize, String itemTypePid, String cityName) {
        forms.itemQuery = new ShowItemQuery();
        forms.itemQuery.allPlatform = false;
        forms.itemQuery.curpage = curpage;
        forms.itemQuery.pagesize = pagesize;
        forms.itemQuery.itemTypePid = itemTypePid;
        forms.itemQuery.itemTypeId = ShowItemTypeResponse.ItemType.TYPE_ALL;
        forms.itemQuery.cityName = cityName;
        forms.itemQuery.recommend = "1";
        forms.itemQuery.dateCount = "1";
    }

    /**
     * Works only after construction, because itemQuery is created in the constructor; both bounds
     * are overwritten together.
     */
    public void setFilterTime(long startTime, long endTime) {
        forms.itemQuery.showStartTime = startTime;
        forms.itemQuery.showEndTime = endTime;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        ShowItemQuery itemQuery;
    }

}
