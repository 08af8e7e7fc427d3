/*
 * Keeps one process-wide list of urls so callers can check whether a url has already been
 * recorded. isNewUrl is true only for a non-empty url not yet added. add stores the url as given,
 * duplicates included, and clear forgets them all.
 */
package com.tencent.movieticket.url;

import android.text.TextUtils;

import java.util.ArrayList;

class UrlShareManager {

    private ArrayList<String> urls;

    private static final UrlShareManager INSTANCE = new UrlShareManager();

    private UrlShareManager() {
        urls = new ArrayList<>();
    }

    public static UrlShareManager getInstance() {
        return INSTANCE;
    }

    public boolean isNewUrl(String url) {
        if (!TextUtils.isEmpty(url) && !urls.contains(url)) {
            return true;
        }
        return false;
    }

    public void clear() {
        urls.clear();
    }

    public void add(String url) {
        urls.add(url);
    }
}
