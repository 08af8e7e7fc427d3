package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pribero.sdk.view.SimpleViewPagerIndicator;

public class CounponListIndicator extends SimpleViewPagerIndicator {

	public CounponListIndicator(Context context) {
		super(context);
	}

	public CounponListIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds one tab with its title. Only the first tab keeps view 2131624114 visible.
	 */
	@Override
	public View createTabView(int index) {
		View view = View.inflate(getContext(), 2130903228, null);
		TextView tv = (TextView) view.findViewById(2131624429);
		tv.setText(titles[index]);
		if (index != 0) {
			view.findViewById(2131624114).setVisibility(View.GONE);
		}
		return view;
	}

}
