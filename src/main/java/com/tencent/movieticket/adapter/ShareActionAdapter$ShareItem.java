package com.tencent.movieticket.adapter;

import android.graphics.drawable.Drawable;

/**
 * Share target: the activity an intent is addressed to, plus its display icon and label.
 */
public class ShareActionAdapter$ShareItem {
   public String activityName;
   public Drawable icon;
   public String label;
   public String packageName;
}
