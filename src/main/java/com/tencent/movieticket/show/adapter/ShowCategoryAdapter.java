/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, using each view itself as
 * the page key.
 */
package com.tencent.movieticket.show.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ShowCategoryAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;

    public ShowCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return (views != null && views.size() > 0) ? views.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default, which treats every page as unchanged after a notify.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
