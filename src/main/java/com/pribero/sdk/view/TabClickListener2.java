package com.pribero.sdk.view;

import android.view.View;

/**
 * Tab click of a {@link TabContainer}: selects the clicked child, unselects the previous one and
 * tells the listener; a click on the current tab changes nothing.
 */
class TabClickListener2 implements View.OnClickListener {

    private final TabContainer container;

    TabClickListener2(TabContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        int index = container.indexOfChild(v);
        if (index < 0 || index == container.mCurrentTab) {
            return;
        }
        if (container.mCurrentTab >= 0 && container.mCurrentTab < container.getChildCount()) {
            container.getChildAt(container.mCurrentTab).setSelected(false);
        }
        v.setSelected(true);
        container.mCurrentTab = index;
        if (container.mOnTabSelectChangeListener != null) {
            container.mOnTabSelectChangeListener.onTabSelected(index, v);
        }
    }
}
