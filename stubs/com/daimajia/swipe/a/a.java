// Stand-in for the daimajia swipe library's list adapter under its short name a.a (not served): the same
// adapter as BaseSwipeAdapter, whose three methods it takes as a(position) (the SwipeLayout's id),
// a(position, parent) (make a row) and a(position, row) (fill it).
package com.daimajia.swipe.a;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;

public abstract class a extends BaseSwipeAdapter {

    public abstract int a(int position);

    public abstract View a(int position, ViewGroup parent);

    public abstract void a(int position, View convertView);

    @Override
    public final int getSwipeLayoutResourceId(int position) {
        return a(position);
    }

    @Override
    public final View generateView(int position, ViewGroup parent) {
        return a(position, parent);
    }

    @Override
    public final void fillValues(int position, View convertView) {
        a(position, convertView);
    }
}
