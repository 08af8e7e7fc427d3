/*
 * Ranks danmu rows by pending load for ChatDanmuMessageLayout.addMessage, so the least busy row
 * sorts first.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import java.util.Comparator;

class ViewOrderComparator implements Comparator {
    final ChatDanmuMessageLayout layout;

    ViewOrderComparator(ChatDanmuMessageLayout layout) {
        this.layout = layout;
    }

    // fewest pending messages first, ties broken by the lower row index
    public int compareViews(ChatDanmuAnimationView view1, ChatDanmuAnimationView view2) {
        // Example: equal counts of 2 with indexes 3 and 1 return 1, putting index 1 first; counts
        // 0 and 2 return -1 whatever the indexes.
        int order = view1.getIndex() > view2.getIndex() ? 1 : -1;
        return view1.getShowCount() > view2.getShowCount() ? 1 : (view1.getShowCount() == view2.getShowCount() ? order : -1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareViews((ChatDanmuAnimationView) lhs, (ChatDanmuAnimationView) rhs);
    }
}
