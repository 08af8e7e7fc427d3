/*
 * A ListView whose drag scrolling can be switched off through ScrollItemInterface; while it is
 * off, each move event snaps the list back to its first row instead of scrolling.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView implements ScrollItemInterface {

	private boolean scrollable = false;

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean isAtTop() {
		View first = getChildAt(0);
		// An empty list counts as at the top; otherwise the first row must be shown and flush with
		// the top edge.
		return (getFirstVisiblePosition() == 0) && (first == null || first.getTop() == 0);
	}

	@Override
	public void scrollToTop() {
		setSelectionFromTop(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;

		// Only move events are gated, so down and up still reach ListView and row taps keep
		// working; a blocked move returns false.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (scrollable)
				ret = super.onTouchEvent(ev);
			else
				scrollToTop();
			break;

		default:
			ret = super.onTouchEvent(ev);
			break;
		}

		return ret;
	}
}
