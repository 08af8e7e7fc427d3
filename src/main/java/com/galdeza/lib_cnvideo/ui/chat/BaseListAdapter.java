/*
 * Base RecyclerView adapter that keeps its own untyped item list, which only grows; subclasses
 * create and bind view holders and read rows through getItem.
 */
package com.galdeza.lib_cnvideo.ui.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseListAdapter extends RecyclerView.Adapter {
    protected List items;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public Object getItem(int i){
        return items.get(i);
    }

    /**
     * A null item is ignored; otherwise the item goes at the end and only that one position is
     * announced, so with 3 items the new one lands at index 3.
     */
    public void addItem(Object data){
        if(data != null){
            int position = items.size();
            items.add(position, data);
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
