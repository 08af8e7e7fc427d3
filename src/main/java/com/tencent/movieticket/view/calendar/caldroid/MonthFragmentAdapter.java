/*
 * Supplies one MonthGridFragment per MonthModel to a month pager and keeps the selection and
 * valid-date marks on the shared models. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged after setMonths, markValidDates or markDates makes the pager rebuild its
 * pages from the updated models. updateSelectedDate writes the selection into the models and also
 * pushes it to the month fragments already attached to the FragmentManager.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tencent.movieticket.show.calendar.DayInYear;
import com.tencent.movieticket.view.calendar.date.DateTime;
import com.tencent.movieticket.view.calendar.date.MonthModel;

import java.util.List;
import java.util.Map;

public class MonthFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept so updateSelectedDate can reach the attached fragments.
     */
    private FragmentManager fragmentManager;

    /**
     * Null when built without months until setMonths is called. indexOfMonth, markValidDates and
     * markDates iterate it directly.
     */
    private List<MonthModel> months;

    public MonthFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public MonthFragmentAdapter(FragmentManager fragmentManager, List<MonthModel> months) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.months = months;
    }

    /**
     * 获取某日日期在我们的adapter对应的position
     */
    public int indexOfMonth(DayInYear dateInYear) {
        // Linear scan by year and month that returns the first match or -1; months must be
        // non-null here.
        int index = 0;
        for (MonthModel monthModel : months) {
            if (monthModel.getYear() == dateInYear.year && monthModel.getMonth() == dateInYear.month) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public MonthGridFragment createMonthFragment(int position) {
        // Returns null for an empty list; getItem reaches this only for positions below getCount.
        if (months != null && months.size() > 0) {
            return MonthGridFragment.newInstance(months.get(position));
        } else {
            return null;
        }
    }

    public void updateSelectedDate(DateTime selectedDateTime) {
        if (months != null && !months.isEmpty()) {
            // Every model gets the selection, so pages created later show it.
            for (MonthModel month : months) {
                month.setSelected(selectedDateTime);
            }
        }
        // Fragments already attached get the date directly, because setting it on the models
        // doesn't rebuild them.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof MonthGridFragment) {
                    MonthGridFragment monthGridFragment = (MonthGridFragment) fragment;
                    monthGridFragment.updateSelectedDate(selectedDateTime);
                }
            }
        }
    }

    public void setMonths(List<MonthModel> months) {
        this.months = months;
        notifyDataSetChanged();
    }

    public void markValidDates(List<DateTime> validDateList, String monthString) {
        for (MonthModel monthModel : months) {
            // Only the month whose string equals monthString is touched. Each of its dates becomes
            // valid exactly when validDateList contains an equal DateTime, so dates left out of
            // the list are cleared.
            if (monthModel.toString().equals(monthString)) {
                for (DateTime month : monthModel.getDates()) {
                    if (validDateList.contains(month)) {
                        month.isValid = true;
                    } else {
                        month.isValid = false;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void markDates(Map<String, DateTime> validDates) {
        for (MonthModel monthModel : months) {
            for (DateTime month : monthModel.getDates()) {
                // Keys are the dates' own strings. A matching date becomes valid and copies the
                // entry's status, and every other date in every month is cleared but keeps its old
                // status.
                if (validDates.containsKey(month.toString())) {
                    month.isValid = true;
                    DateTime dateTime = validDates.get(month.toString());
                    month.status = dateTime.status;
                } else {
                    month.isValid = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public MonthModel getMonthModel(int position) {
        // Returns null for a null or empty list, or for a position at or past the end.
        return months != null && !months.isEmpty() && months.size() > position ? months.get(position) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (months != null && months.size() > 0) {
            return months.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return createMonthFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (months != null && months.size() > 0) {
            // The model's string, which is also the key CalendarViewPager matches against a
            // child's R.id.monthString tag.
            return months.get(position).toString();
        } else {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        return object;
    }


}
