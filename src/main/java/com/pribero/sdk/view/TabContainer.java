/*
 * A LinearLayout whose children act as tabs: every added child gets one shared click listener and
 * starts unselected. setCurrentTab selects a tab by performing a click on it, so programmatic and
 * user selection follow the same click path.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabContainer extends LinearLayout {

	OnTabSelectChangeListener mOnTabSelectChangeListener;
	int mCurrentTab = -1;
	private View.OnClickListener mOnClickListener = new TabClickListener2(this);

	public TabContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// ViewGroup's other addView overloads end in this one, so children inflated from XML get
		// the listener too.
		child.setOnClickListener(mOnClickListener);
		child.setSelected(false);
	}

	public void setCurrentTab(int index) {
		if (getChildCount() == 0 || index < 0 || index > getChildCount() - 1) {
	        return;
	    }
		
		getChildAt(index).performClick();
	}

	public void setOnTabSelectChangeListener(
			OnTabSelectChangeListener onTabSelectChangeListener) {
		mOnTabSelectChangeListener = onTabSelectChangeListener;
	}
	/**
	 * 选中Tab变化时调用的接口
	 * 
	 */
	public interface OnTabSelectChangeListener {
		/**
		 * 
		 * @param index
		 *            当前选中项的索引
		 * @param view
		 *            当前选中项的View
		 */
		public void onTabSelected(int index, View view);
	}
}
