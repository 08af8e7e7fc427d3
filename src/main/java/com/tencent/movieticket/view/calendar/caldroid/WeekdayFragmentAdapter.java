/*
 * Pages through a list of MonthModel objects with one WeekdayGridFragment per month, each built
 * fresh from the model at its position. Selection and validity live in the shared models.
 * setSelectedDate writes the date into every model and pushes it to each WeekdayGridFragment the
 * fragment manager holds. The apply methods set isValid on dates and call notifyDataSetChanged.
 * Because getItemPosition always returns POSITION_NONE, each notify makes the pager discard and
 * recreate its pages from the updated models.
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

public class WeekdayFragmentAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fragmentManager;
	private List<MonthModel> months;

	public WeekdayFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	public WeekdayFragmentAdapter(FragmentManager fm, List<MonthModel> months) {
		super(fm);
		this.fragmentManager = fm;
		this.months = months;
	}

	/**
	 * Linear search by year and month that returns -1 when nothing matches; months must already be
	 * set.
	 */
	public int indexOfMonth(DayInYear dayInYear) {
		for (int i = 0; i < months.size(); i++) {
			MonthModel model = months.get(i);
			if (model.getYear() == dayInYear.year && model.getMonth() == dayInYear.month) {
				return i;
			}
		}
		return -1;
	}

	public WeekdayGridFragment createFragment(int position) {
		return (months != null && months.size() > 0) ? WeekdayGridFragment
				.newInstance(months.get(position)) : null;
	}

	/**
	 * Models are updated too, so pages created later start with the same selection; the manager
	 * may hold other fragment types, hence the type check.
	 */
	public void setSelectedDate(DateTime date) {
		if (months != null && !months.isEmpty()) {
			for (MonthModel model : months) {
				model.setSelected(date);
			}
		}
		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof WeekdayGridFragment) {
					((WeekdayGridFragment) fragment).setSelectedDate(date);
				}
			}
		}
	}

	public void setMonths(List<MonthModel> months) {
		this.months = months;
		notifyDataSetChanged();
	}

	/**
	 * Only models whose toString equals month are touched; each of their dates becomes valid
	 * exactly when dates contains it, which relies on DateTime equality.
	 */
	public void applyValidDates(List<DateTime> dates, String month) {
		
		for (MonthModel model : months) {
			String tmp = model.toString();
			if (tmp.equals(month)) {
				for (DateTime date : model.getDates()) {
					if (dates.contains(date)) {
						date.isValid = true;
					} else {
						date.isValid = false;
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Returns the index of the first month, in list order, whose dates include one with equal
	 * year, month and day, or -1 for null input, no months or no match.
	 */
	public int indexOfDate(DateTime date) {
		if (date == null) {
			return -1;
		}
		if (months == null || months.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < months.size(); i++) {
			MonthModel model = months.get(i);
			if (model.getDates() == null || model.getDates().isEmpty()) {
				continue;
			}
			for (DateTime dt : model.getDates()) {
				if (dt.getYear().equals(date.getYear())
						&& dt.getMonth().equals(date.getMonth())
						&& dt.getDay().equals(date.getDay())) {
					return i;
				}
			}
		}
		return -1;
	}

	public MonthModel getMonth(int index) {
		// Indices at or past the end, including an empty or unset list, give null rather than
		// throwing.
		if (months == null || months.isEmpty() || months.size() <= index) {
			return null;
		} else {
			return months.get(index);
		}
	}

	/**
	 * Matches each date by its toString, so the strings must share DateTime.toString's format; any
	 * date not listed becomes invalid.
	 */
	public void applyValidDateStrings(List<String> dateStrings) {
		for (MonthModel month : months) {
			for (DateTime date : month.getDates()) {
				if (dateStrings.contains(date.toString())) {
					date.isValid = true;
				} else {
					date.isValid = false;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return (months != null && months.size() > 0) ? months.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return createFragment(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as changed makes notifyDataSetChanged rebuild all pages, which is
		// how selection and validity reach the grids.
		return FragmentStatePagerAdapter.POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (months != null && months.size() > 0) ? months.get(position).toString() : "";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
