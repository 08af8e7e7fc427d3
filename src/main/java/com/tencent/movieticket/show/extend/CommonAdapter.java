/*
 * Generic base for list adapters: it inflates rows through ViewHolder.obtain, which reuses a
 * recycled row's holder, and hands each holder with its item to the subclass's convert to fill in.
 * Subclasses supply only convert and the row layout id.
 */
package com.tencent.movieticket.show.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected List<T> items;

    private int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the adapter keeps the caller's list reference, so outside
        // changes show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
