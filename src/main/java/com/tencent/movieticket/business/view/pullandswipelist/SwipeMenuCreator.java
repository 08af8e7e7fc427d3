package com.tencent.movieticket.business.view.pullandswipelist;

/**
 * Fills the menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
