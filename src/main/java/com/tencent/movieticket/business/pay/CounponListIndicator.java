/*
 * Supplies the tab views for a SimpleViewPagerIndicator, inflating a titled tab from the inherited
 * titles array for each index.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pribero.sdk.view.SimpleViewPagerIndicator;
import com.tencent.movieticket.R;

public class CounponListIndicator extends SimpleViewPagerIndicator {

	public CounponListIndicator(Context context) {
		super(context);
	}

	public CounponListIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds one tab with its title. Only the first tab keeps view create_tab_view visible.
	 */
	@Override
	public View createTabView(int index) {
		View view = View.inflate(getContext(), R.layout.indicator_counpon_list, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		// titles comes from SimpleViewPagerIndicator, and index must be within its bounds.
		tv.setText(titles[index]);
		if (index != 0) {
			view.findViewById(R.id.create_tab_view).setVisibility(View.GONE);
		}
		return view;
	}

}
