/*
 * Builds a form holding one search word, stored under searchWords, which getFormsObject returns
 * for sending.
 */
package com.tencent.movieticket.net.show;

public class ShowSearchHotRequest extends BaseShowCacheRequest {
    private transient Forms forms = new Forms();

    public ShowSearchHotRequest(String searchWord) {
        this.forms.searchWords = searchWord;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        String searchWords;

        private Forms() {
        }
    }
}
