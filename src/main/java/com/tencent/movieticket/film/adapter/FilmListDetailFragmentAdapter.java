/*
 * Supplies a ViewPager with one FilmListDetailFragment per id, all using the same filter type.
 * Every fragment is created up front in the constructor and stored, so getItem returns the stored
 * instance and callers can reach any page's fragment through getFragment or getFragments.
 */
package com.tencent.movieticket.film.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tencent.movieticket.film.fragment.FilmListDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class FilmListDetailFragmentAdapter extends FragmentStatePagerAdapter {
    private List<FilmListDetailFragment> fragments;

    public FilmListDetailFragmentAdapter(FragmentManager fm, List<String> ids, String filterType) {
        super(fm);
        fragments = new ArrayList<>();
        for (String id : ids) {
            fragments.add(FilmListDetailFragment.newInstance(id, filterType));
        }
    }

    public FilmListDetailFragment getFragment(int index) {
        // index must lie within the list; values out of range throw from List.get.
        return fragments != null ? fragments.get(index) : null;
    }

    public List<FilmListDetailFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}
