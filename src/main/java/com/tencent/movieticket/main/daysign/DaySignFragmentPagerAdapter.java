/*
 * Holds the DaySign list behind a pager of DaysignDetailFragment pages, and the list grows at the
 * front or the back. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page, so items prepended at index 0 never reuse a fragment
 * made for another position.
 */
package com.tencent.movieticket.main.daysign;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.movieticket.business.data.DaySign;

import java.util.ArrayList;
import java.util.List;

public class DaySignFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<DaySign> signs = new ArrayList<DaySign>();

    public DaySignFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<DaySign> getSigns() {
        return signs;
    }
    
    /** 在开始填充list数据 */
    public void prependSigns(List<DaySign> ls) {
        if (null != ls) {
            // Both branches give the same order, with the new items ahead of the existing ones.
            if (signs.size() == 0) {
                signs.addAll(ls);
            } else {
                signs.addAll(0, ls);
            }
        }
        // Notifies even when ls is null, which still triggers a full page rebuild.
        notifyDataSetChanged();
    }

    /** 在后面填充list数据 */
    public void appendSigns(List<DaySign> ls) {
        if (null != ls) {
            signs.addAll(ls);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return signs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for the entry at each requested position.
        return DaysignDetailFragment.newInstance(signs.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
