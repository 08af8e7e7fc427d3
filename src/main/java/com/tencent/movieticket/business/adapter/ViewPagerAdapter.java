/*
 * Shows a caller-supplied list of views as ViewPager pages. Each view is added to the container as
 * is and serves as its own page key. Because getItemPosition always answers POSITION_NONE, every
 * page is destroyed and rebuilt after setViews().
 */
package com.tencent.movieticket.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public void setViews(final List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After setViews(), a stale position may not match the new list, so the page object
        // returned by instantiateItem() is removed instead.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list, before the first setViews(), yields zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing page as gone on each data change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Assumes views was set; the pager only asks for positions below getCount().
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
