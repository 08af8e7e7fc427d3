// Stand-in for the daimajia swipe library's BaseSwipeAdapter (not served): a list adapter of rows holding
// a SwipeLayout. A row is made by generateView and filled by fillValues; a reused row's SwipeLayout
// (found by getSwipeLayoutResourceId) is closed before it is filled, so a new item never shows open.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        } else {
            View swipe = view.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                ((SwipeLayout) swipe).j();
            }
        }
        fillValues(position, view);
        return view;
    }
}
