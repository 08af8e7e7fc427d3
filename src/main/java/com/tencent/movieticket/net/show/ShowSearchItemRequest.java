/*
 * Builds a search form whose ItemQuery either names a city or carries a keyword, chosen by isCity.
 * The Forms constructor creates the query before the request constructor body runs.
 */
package com.tencent.movieticket.net.show;

public class ShowSearchItemRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    private class ItemQuery {
        boolean allPlatform;
        String cityName;
        String keyword;
        /**
         * Page size defaults to 1000, and no constructor path changes it.
         */
        int pageSize = 1000;
        int returnType;

    }

    public ShowSearchItemRequest(String keyword, boolean isCity) {
        this.forms.itemQuery.allPlatform = false;
        // When isCity is true, the keyword goes into cityName with returnType 1, and keyword stays
        // null. Otherwise keyword is set, cityName stays null and returnType keeps 0.
        if (isCity) {
            this.forms.itemQuery.returnType = 1;
            this.forms.itemQuery.cityName = keyword;
            return;
        }
        this.forms.itemQuery.keyword = keyword;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        ItemQuery itemQuery;

        private Forms() {
            this.itemQuery = new ItemQuery();
        }
    }
}
