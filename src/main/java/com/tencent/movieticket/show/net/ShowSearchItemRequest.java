/*
 * Builds the form for an item search, sent either as a city lookup or as a keyword query depending
 * on the flag, and returns the nested objects whole from getFormsObject.
 */
package com.tencent.movieticket.show.net;

public class ShowSearchItemRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowSearchItemRequest(final String data, final boolean returnTypeFlag) {
        forms.itemQuery.allPlatform = false;
        // True sets returnType to 1 and puts data in cityName, leaving keyword null; false puts
        // data in keyword, leaving returnType at 0 and cityName null.
        if (returnTypeFlag) {
            forms.itemQuery.returnType = 1;
            forms.itemQuery.cityName = data;
        } else {
            forms.itemQuery.keyword = data;
        }
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        ItemQuery itemQuery = new ItemQuery();
    }

    private class ItemQuery {
        String cityName;
        boolean allPlatform; //false
        int returnType;
        String keyword; //搜索词
        /**
         * Fixed page size, so one request asks for up to 1000 items.
         */
        int pageSize = 1000;

    }
}
