/*
 * Sends the search words to the hot-search query; the Forms holder returned by getFormsObject
 * carries only that one field.
 */
package com.tencent.movieticket.show.net;

/**
 * 查询热搜关键字的request
 */
public class ShowSearchHotRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowSearchHotRequest(String searchWords) {
        forms.searchWords = searchWords;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String searchWords;
    }

}
