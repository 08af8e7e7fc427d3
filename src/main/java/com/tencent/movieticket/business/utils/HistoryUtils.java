/*
 * Keeps a most-recent-first list of History entries, stored as JSON under the key "history_list"
 * in a named SharedPreferences file. The constructor loads the list. Each change edits the
 * in-memory list and writes it back at once with commit(). Entries are matched by their content
 * field, and reads are capped at maxSize items.
 */
package com.tencent.movieticket.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.business.data.History;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtils
{
    private SharedPreferences preferences;
    private Gson gson;
    private HistoryList historyList;
    private int maxSize = 3;
    
    public HistoryUtils(final Context context, final String name, final int maxSize) {
        this.maxSize = maxSize;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.gson = new Gson();
        this.load();
    }
    
    private void save() {
        this.preferences.edit().putString("history_list", this.gson.toJson(this.historyList)).commit();
    }
    
    public void load() {
        final String string = this.preferences.getString("history_list", "");
        if (!TextUtils.isEmpty(string)) {
            this.historyList = this.gson.fromJson(string, HistoryList.class);
            return;
        }
        this.historyList = new HistoryList();
    }
    
    public void addHistory(final History history) {
        // A matching content moves the stored entry to the front, and the new object is dropped.
        // Returning at once keeps the loop from continuing over the list it just modified.
        for (final History history1 : this.historyList.mDatas) {
            if (history.content.equals(history1.content)) {
                this.historyList.mDatas.remove(history1);
                this.historyList.mDatas.add(0, history1);
                this.save();
                return;
            }
        }
        // Trims only when size exceeds maxSize, so the stored list settles at maxSize + 1. For
        // example, with maxSize 3: a list of 4 drops index 3, then the add brings it back to 4.
        // getHistories hides the extra entry.
        if (this.historyList.mDatas.size() > this.maxSize) {
            this.historyList.mDatas.remove(this.maxSize);
        }
        this.historyList.mDatas.add(0, history);
        this.save();
    }
    
    public int removeHistory(final History history) {
        // Searches only the visible first maxSize entries. Returns the index removed there, or -1.
        final int min = Math.min(this.historyList.mDatas.size(), this.maxSize);
        for (int i = 0; i < min; ++i) {
            final History history2 = this.historyList.mDatas.get(i);
            if (history.content.equals(history2.content)) {
                this.historyList.mDatas.remove(history2);
                this.save();
                return i;
            }
        }
        return -1;
    }
    
    public void clear() {
        this.historyList.mDatas.clear();
        this.save();
    }
    
    public List<History> getHistories() {
        // Returns a live view backed by the stored list, not a copy.
        return this.historyList.mDatas.subList(0, Math.min(this.historyList.mDatas.size(), this.maxSize));
    }
    
    public class HistoryList implements UnProguardable
    {
        public ArrayList<History> mDatas;
        
        public HistoryList() {
            this.mDatas = new ArrayList<History>();
        }
    }
}
