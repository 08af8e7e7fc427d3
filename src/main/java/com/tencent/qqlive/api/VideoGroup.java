/*
 * Holds a name and an ordered list of video items. getVideoList hands out the internal list
 * itself, so changes a caller makes through it show in getCount and getVideoItem.
 */
package com.tencent.qqlive.api;

import java.util.ArrayList;

public class VideoGroup {

    private String name;

    private ArrayList<VideoItem> mItems = new ArrayList<VideoItem>();

    public VideoGroup() {
    }

    public String getGroupName() {
        return name;
    }

    public void setGroupName(String name) {
        this.name = name;
    }

    public ArrayList<VideoItem> getVideoList() {
        return mItems;
    }
    
    public void addVideoItem(VideoItem vItem) {
        mItems.add(vItem);
    }

    public int getCount() {
        return mItems.size();
    }

    public VideoItem getVideoItem(int idex) {
        return mItems.get(idex);
    }
}
