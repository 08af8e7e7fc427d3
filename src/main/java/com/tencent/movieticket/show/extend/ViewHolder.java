/*
 * Row view holder that inflates a layout, tags the row with itself and caches child-view lookups
 * by id. obtain either builds a new holder for a fresh row or takes the one from a recycled row's
 * tag, so a recycled row must have been created by this class. The setters return the holder so
 * calls can be chained.
 */
package com.tencent.movieticket.show.extend;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {

    private int position;
    private SparseArray<View> views;
    private View itemView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflated without attaching to parent, as adapters require; the list adds the row itself.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }

        return holder;
    }

    public View getItemView() {
        return this.itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        // A lookup that finds nothing stores null, so the same id is searched again on the next
        // call.
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        View v = findView(viewId);
        v.setVisibility(visibility);
        return this;
    }

    public ViewHolder setViewText(int viewId, CharSequence text) {
        TextView textView = (TextView) findView(viewId);
        textView.setText(text);
        return this;
    }
}
