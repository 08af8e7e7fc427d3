/*
 * A scroll view that treats a drop in its height as the soft keyboard appearing and notifies a
 * listener. It also scrolls with its own Scroller through smoothTo. While disableSuperScroll is
 * true, ScrollView's own computeScroll is skipped and only the own Scroller moves the content.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

public class ImmDetectorScrollView extends ScrollView {

	/**
	 * Starts true, so super.computeScroll is skipped until a size change that is not a shrink.
	 */
	boolean disableSuperScroll = true;
	private OnSoftKeyboardShowListener mOnSoftKeybordShowListener;
	private Scroller mSmoothScroller;

	public ImmDetectorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSmoothScroller = new Scroller(context);
	}
	
	public interface OnSoftKeyboardShowListener {
		public void onKeyboardShown();
	}

	@Override
	public void computeScroll() {
		if (!disableSuperScroll) {
			super.computeScroll();
		}
		if (mSmoothScroller.computeScrollOffset()) {
			scrollTo(0, mSmoothScroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An oldh of 0 is the first layout, so it never counts as a keyboard. Without a listener,
		// a shrink does not disable super scrolling.
		if (h < oldh && oldh != 0 && mOnSoftKeybordShowListener != null) {
			disableSuperScroll = true;
			mOnSoftKeybordShowListener.onKeyboardShown();
		} else {
			disableSuperScroll = false;
		}
	}

	public void setOnSoftKeybordShowListener(
			OnSoftKeyboardShowListener mOnSoftKeybordShowListener) {
		this.mOnSoftKeybordShowListener = mOnSoftKeybordShowListener;
	}

	public void smoothTo(int y) {
		// Scrolls by the difference from the current position. For example, going from 100 to 400
		// gives dy 300, and invalidate starts the computeScroll loop.
		mSmoothScroller.startScroll(0, getScrollY(), 0, y - getScrollY());
		invalidate();
	}
}
