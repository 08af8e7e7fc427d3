/*
 * Adapts the load-more container base to a list view that is its first child, forwarding footer
 * changes to it.
 */
package com.pribero.sdk.view.pullrefreshmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {
    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addFooterView(View footView) {
        listView.addFooterView(footView);
    }

    @Override
    public AbsListView getAbsListView() {
        // Caches the first child cast to a list view; the footer methods read this field, so they
        // need this call first.
        listView = (ListView) getChildAt(0);
        return listView;
    }

    @Override
    public void removeFooterView(View footView) {
        listView.removeFooterView(footView);
    }
}
