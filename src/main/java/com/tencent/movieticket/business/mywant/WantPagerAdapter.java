/*
 * Pages a fixed list of ready-made views for a ViewPager. instantiateItem adds the view at the
 * given position to the container and returns that same view as the page key. isViewFromObject
 * matches by identity and destroyItem removes the view again. A null list counts as zero pages.
 */
package com.tencent.movieticket.business.mywant;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WantPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public WantPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never calls the position-based methods.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = pages.get(position);
        container.addView(child);
        return child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the view itself as the key.
        return view == object;
    }

}
