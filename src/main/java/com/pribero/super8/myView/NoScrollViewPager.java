/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false, so the pager neither takes touches from its children nor consumes drags itself.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止滑动的viewpager
 * 
 */
public class NoScrollViewPager extends ViewPager {

	/**
	 * 是否响应滑动的外部控制开关
	 */
	private boolean pagingEnabled = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);

		}

		return false;
	}

	public boolean getPagingEnabled() {
		return this.pagingEnabled;
	}

	/**
	 * 外部控制是否可以滑动
	 * 
	 * @param b
	 *            是否可以滑动
	 */
	public void setPagingEnabled(boolean b) {
		// Takes effect from the next touch event. Paging is on by default.
		this.pagingEnabled = b;
	}
}
