/*
 * Long-press listener for a month grid that keeps a reference to the fragment but always returns
 * false, leaving every long press unconsumed.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.view.View;
import android.widget.AdapterView;

class MonthGridFragmentOnItemLongClickListener implements AdapterView.OnItemLongClickListener {		
		MonthGridFragment fragment;
		
		MonthGridFragmentOnItemLongClickListener(MonthGridFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return false;
		}


	}
