/*
 * Builds the item-list query for hot shows in one city by wrapping a ShowItemQuery in a Forms
 * holder that getFormsObject returns.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.show.model.ShowItemQuery;

/**
 * 查询热门演出项目列表的request
 */
public class ShowHotItemsRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowHotItemsRequest(String cityName) {
        forms.itemQuery = new ShowItemQuery();
        // These flags are fixed: allPlatform is off, and recommend and valve are both sent as the
        // string "1"; only cityName varies per call.
        forms.itemQuery.allPlatform = false;
        forms.itemQuery.recommend = "1";
        forms.itemQuery.valve = "1";
        forms.itemQuery.cityName = cityName;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        ShowItemQuery itemQuery;
    }

}
