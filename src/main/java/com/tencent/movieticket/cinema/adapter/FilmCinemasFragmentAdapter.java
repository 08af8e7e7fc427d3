/*
 * Pages through one FilmCinemaFragment per date, each built from that date with the shared city,
 * movie and filter values. Because getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged from setFilterItem or setDates makes the pager drop and rebuild its pages
 * with the new values.
 */
package com.tencent.movieticket.cinema.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.tencent.movieticket.cinema.CinemaFilterItem;
import com.tencent.movieticket.cinema.fragment.FilmCinemaFragment;
import com.tencent.movieticket.utils.misc.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FilmCinemasFragmentAdapter extends
        FragmentStatePagerAdapter {
    private String cityId;
    private String movieId;

    private CinemaFilterItem filterItem;
    private List<String> dates = new ArrayList<String>();

    public FilmCinemasFragmentAdapter(FragmentManager fm, String cityId,
            String movieId, CinemaFilterItem filterItem) {
        super(fm);
        this.fragmentManager = fm;
        this.cityId = cityId;
        this.movieId = movieId;
        this.filterItem = filterItem;
    }

    /**
     * Page index equals date index, and the position is also passed on to the fragment.
     */
    public FilmCinemaFragment createFragment(int pos) {
        int day = pos;
        return FilmCinemaFragment.newInstance(dates.get(day), cityId, movieId,
                filterItem, pos);
    }

    public void setFilterItem(CinemaFilterItem filterItem) {
        this.filterItem = filterItem;
        notifyDataSetChanged();
    }

    public void setDates(List<String> list,
            String movieId, CinemaFilterItem filterItem) {
        // Copies the entries into the adapter's own list, so later changes to list do not affect
        // the pages.
        this.dates.clear();
        this.dates.addAll(list);
        this.movieId = movieId;
        this.filterItem = filterItem;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position outside the date list instead of throwing.
     */
    public String getDate(int position) {
        if (position < 0 || position >= dates.size())
            return null;
        return dates.get(position);
    }

    private FragmentManager fragmentManager;

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
    


    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the date string formatted by StringUtils.getDateStr.
        return StringUtils.getDateStr(dates.get(position));
    }
}
