/*
 * Routes a tap on a week grid cell to the hosting activity's onDateChanged when the activity
 * implements ICaldroidListener. A tap on the date already held as the fragment model's selection
 * reports null, clearing it; a tap elsewhere reports the tapped cell's date from the fragment's
 * adapter.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.movieticket.view.calendar.date.DateTime;

class WeekdayGridFragmentOnItemClickListener implements AdapterView.OnItemClickListener {

	WeekdayGridFragment fragment;

	WeekdayGridFragmentOnItemClickListener(WeekdayGridFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.getActivity() instanceof ICaldroidListener) {

			ICaldroidListener date = (ICaldroidListener) fragment.getActivity();
			DateTime date2 = fragment.adapter.getDate(position);
			
			DateTime date3 = fragment.model.getSelected();
			if (date3 != null 
					&& date3.getYear().equals(date2.getYear())
					&& date3.getMonth().equals(date2.getMonth())
					&& date3.getDay().equals(date2.getDay())) {
				date.onDateChanged(null);
			} else {
				date.onDateChanged(date2);
			}

		}
	}
}
