/*
 * Keeps a most-recent-first list of History items per key and stores it as JSON through
 * UIConfigManager. load must run before the other methods, since they all use the list it creates,
 * and each change is saved at once. Items are matched by content, so adding an existing one moves
 * the stored copy to the front.
 */
package com.tencent.movieticket.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.business.data.History;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于历史记录的添加与查询
 */
public class HistoryUtils {

    /**
     * The constructor always replaces this initial 3.
     */
    private int maxSize = 3;
    private HistoryList history;
    private String key;
    private Gson gson;

    public HistoryUtils(String key, int maxSize) {
        this.key = key;
        this.maxSize = maxSize;
        gson = new Gson();
    }

    private void save() {
        UIConfigManager.getInstance().setHistoryList(key,
                gson.toJson(history));
    }

    public void load() {
        String json = UIConfigManager.getInstance().getHistoryList(key);
        if (!TextUtils.isEmpty(json)) {
            history = gson.fromJson(json, HistoryList.class);
        } else {
            history = new HistoryList();
        }
    }

    public void add(History h) {
        for (History hl : history.mDatas) {
            if (h.content.equals(hl.content)) {
                // move to top
                history.mDatas.remove(hl);
                history.mDatas.add(0, hl);
                save();
                return;
            }
        }

        history.mDatas.add(0, h);

        // Only the item at index maxSize is removed, so a loaded list already larger than maxSize
        // stays larger; getRecent still caps what is shown.
        if (history.mDatas.size() > maxSize) {
            history.mDatas.remove(maxSize);
        }

        save();
    }

    /**
     * 移除指定的历史记录并返回序号
     */
    public int removeHistory(History h) {
        // Only the first maxSize items are searched, so an older match returns -1. The index
        // returned is the item's position before removal.
        int size = Math.min(history.mDatas.size(), maxSize);
        for (int i = 0; i < size; i++) {
            History hl = history.mDatas.get(i);
            if (h.content.equals(hl.content)) {
                history.mDatas.remove(hl);
                save();
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        history.mDatas.clear();
        save();
    }

    public List<History> getRecent() {
        // The result is a view backed by the stored list; after add, removeHistory or clear change
        // that list structurally, the view must not be used.
        return history.mDatas.subList(0, Math.min(history.mDatas.size(), maxSize));
    }

    public class HistoryList implements UnProguardable {
        public ArrayList<History> mDatas = new ArrayList<History>();
    }
}
