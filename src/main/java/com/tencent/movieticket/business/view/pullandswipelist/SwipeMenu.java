package com.tencent.movieticket.business.view.pullandswipelist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu that a swipe reveals on a list row: its items in order.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
