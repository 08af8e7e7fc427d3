package com.tencent.movieticket.business.view;

/**
 * A scrolling container told when a child starts or stops handling a gesture that the container
 * would otherwise take (for example a pull-to-refresh list holding a horizontal pager).
 */
public interface IConflictViewGroup {
    void onConflict(boolean conflicting);
}
