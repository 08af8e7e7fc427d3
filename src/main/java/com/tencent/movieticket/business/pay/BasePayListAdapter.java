/*
 * Backs an Android list with a replaceable raw List. A null list counts as empty, positions out of
 * range give a null item, and each item's id is its position.
 */
package com.tencent.movieticket.business.pay;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasePayListAdapter extends BaseAdapter {
    protected List items;

    public void setItems(List list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
