/*
 * A ViewPager whose touch interception stays off until setActive(true). Even then, a move reaches
 * the pager's own interception only when it travels at least 160 px since the previous move event.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager，仅在水平移动距离超过阈值时拦截触摸事件
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Compared with the x distance between two consecutive move events, not the whole drag,
	 * because lastX is updated on every move. For example, moves at x 100 and then 150 give 50,
	 * which is not intercepted.
	 */
	private final double	swipeThreshold	= 160.0d;

	private double			lastX			= 0.0d;
	private double			deltaX			= 0.0d;
	private double			absDeltaX		= 0.0d;

	/**
	 * 是否允许滑动
	 */
	private boolean interceptEnabled = false;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;

		if (this.interceptEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				this.deltaX = Math.abs(event.getX() - lastX);
				this.absDeltaX = Math.abs(deltaX);
				this.lastX = event.getX();

				if (this.absDeltaX < this.swipeThreshold) {
					return result;
				}
				break;
			}
			result = super.onInterceptTouchEvent(event);
		}

		return result;
	}

	public void setActive(boolean active) {
		this.interceptEnabled = active;
	}
}
