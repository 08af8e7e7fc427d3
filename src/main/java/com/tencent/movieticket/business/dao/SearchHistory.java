/*
 * Plain record of one search entry: its text and a long lasttime, which SearchHistoryDao stores
 * with the text as primary key, so each distinct text has at most one row.
 */
package com.tencent.movieticket.business.dao;

public class SearchHistory {

    private String content;
    private long lasttime;

    public SearchHistory() {

    }

    public SearchHistory(String content, long lasttime) {

        this.content = content;
        this.lasttime = lasttime;
    }


    public String getContent() {
        return content;
    }


    public long getLasttime() {
        return lasttime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }
}
