/*
 * Builds an unsigned hot-items query for one city. The nested ShowItemQuery gets allPlatform false
 * and recommend and valve both "1" as fixed values, and only cityName comes from the caller.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.model.ShowItemQuery;

public class ShowHotItemsRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowHotItemsRequest(String cityName) {
        forms = new Forms();
        forms.itemQuery = new ShowItemQuery();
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
