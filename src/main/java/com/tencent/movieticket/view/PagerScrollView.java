/*
 * ScrollView that lets its children keep horizontal drags and downward pulls at the top, while
 * still scrolling vertically itself. Every event offered for interception goes through a
 * GestureDetector whose onScroll sets interceptState, and onInterceptTouchEvent refuses to
 * intercept while that state is 1. overScrollBy also reports each scroll step to an optional
 * listener.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class PagerScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	/**
	 * -1 means undecided, 0 means this view may scroll, and 1 means children keep the gesture; it
	 * is reset at the start and end of each gesture.
	 */
	private int interceptState = -1;
	private OnScrollListener scrollListener;

	public PagerScrollView(Context context) {
		super(context);
		initGestureDetector();
	}

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestureDetector();
	}

	public PagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestureDetector();
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(getContext(),
				new YScrollDetector());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		gestureDetector.onTouchEvent(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			interceptState = -1;
			break;
		// MOVE keeps the decision made so far, so it lasts for the rest of the gesture.
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			interceptState = -1;
			break;
		}

		return interceptState == 1 ? false : super.onInterceptTouchEvent(ev);
	}

	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Movements under 15 px on both axes decide nothing. Example: distanceX 20 with
			// distanceY 5 is horizontal and sets 1; distanceY -20 at scrollY 0 is a downward pull
			// at the top and also sets 1.
			if (Math.abs(distanceY) < 15 && Math.abs(distanceX) < 15)
				return false;
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				// Once the state is 1, the gesture cannot switch back to 0.
				if ((getScrollY() > 0 || distanceY > 0)
						&& interceptState != 1) {
					interceptState = 0;
				} else {
					interceptState = 1;
				}
			} else {
				interceptState = 1;
			}

			return true;
		}

	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (this.scrollListener != null) {
			this.scrollListener.onOverScrolled(scrollY, scrollRangeY,
					maxOverScrollY);
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public static abstract interface OnScrollListener {
		public abstract void onOverScrolled(int scrollY, int scrollRangeY,
				int maxOverScrollY);
	}

}
