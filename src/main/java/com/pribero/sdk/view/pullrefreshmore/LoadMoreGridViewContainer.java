/*
 * Adapts the load-more container base to a grid view that is its first child, forwarding footer
 * changes to it.
 */
package com.pribero.sdk.view.pullrefreshmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase{
    private GridViewWithHeaderAndFooter gridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addFooterView(View footView) {
        gridView.addFooterView(footView);
    }

    @Override
    public AbsListView getAbsListView() {
        // Caches the first child cast to the grid; the footer methods read this field, so they
        // need this call first.
        gridView = (GridViewWithHeaderAndFooter) getChildAt(0);
        return gridView;
    }

    @Override
    public void removeFooterView(View footView) {
        gridView.removeFooterView(footView);
    }
}
