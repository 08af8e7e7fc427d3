/*
 * A ViewPager that still pages by swipe but also reports a single tap to a click listener. The tap
 * comes from a GestureDetector fed by the pager's own touch handling.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class AdViewPager extends ViewPager implements GestureDetector.OnGestureListener {
	GestureDetector mDetector;
	private OnClickListener mOnClickListener;

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown keeps the detector tracking the gesture, so onSingleTapUp can
		// fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(this);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Asks parent views not to intercept, so an enclosing scrolling view does not take the
		// swipe away from the pager.
		requestDisallowInterceptTouchEvent(true);
		mDetector.onTouchEvent(ev);
		return true;
	}

	/**
	 * Stores the listener here for onSingleTapUp to call, instead of passing it to View.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

}
