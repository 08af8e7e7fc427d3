/*
 * Reports isAtTop from a scroll offset of 0, which ScrollContiner checks before it moves itself;
 * setScrollable decides whether flings and drags reach ScrollView.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollItemInterface whose own scrolling is switched by ScrollContiner: on only while collapsed.
 */
public class ScrollTextView extends ScrollView implements ScrollItemInterface {

	/** 是否允许该View滚动 */
	private boolean mVerScrollEnabled;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void fling(int velocityY) {
		if (mVerScrollEnabled) {
			super.fling(velocityY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
		boolean ret = false;

		// While disabled, down, up and other non-move events still reach ScrollView, so taps keep
		// working; a disabled move snaps back to the top and returns false.
		if (mVerScrollEnabled || actionMasked != MotionEvent.ACTION_MOVE) {
			ret = super.onTouchEvent(ev);
		} else {
			scrollToTop();
		}
		return ret;
	}

	@Override
	public boolean isAtTop() {
		int scrollY = getScrollY();
		return scrollY == 0;
	}

	@Override
	public void scrollToTop() {
		scrollTo(0, 0);
	}

	@Override
	public void setScrollable(boolean enabled) {
		mVerScrollEnabled = enabled;
	}
}
