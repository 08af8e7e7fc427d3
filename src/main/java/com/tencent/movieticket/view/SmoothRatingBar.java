/*
 * Rating bar that keeps its change listener for itself and calls it on every touch event, before
 * the superclass updates the rating, always flagged as coming from the user.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class SmoothRatingBar extends RatingBar {

	RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener;
	
	public SmoothRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnRatingBarChangeListener != null) {
			mOnRatingBarChangeListener.onRatingChanged(this, getRating(), true);
		}
		
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
		// Not passed to super, so the base class never reports changes itself.
		mOnRatingBarChangeListener = listener;
	}
}
