/*
 * Lets a gallery be dragged past its first or last item, moving the content by half the finger's
 * travel, and animates it back when the finger lifts or the gesture is cancelled. The touch
 * listener sets the offset with scrollTo and, on release, starts a 300 ms Scroller run.
 * computeScroll then plays that run one frame at a time.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.Scroller;

public class OverPullGallery extends Gallery implements View.OnTouchListener{
	boolean isFirst = true;
	Scroller mScroller;
	private float xLast;

	public OverPullGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		setOnTouchListener(this);
	}
	
	/**
	 * Stops parents from intercepting and feeds a cancel event into the gallery's own touch
	 * handling, keeping the pointer index bits, so its drag logic halts while the overscroll is
	 * shown.
	 */
	private void doCancel(MotionEvent ev) {
			requestDisallowInterceptTouchEvent(true);
			MotionEvent cancelEvent = MotionEvent.obtain(ev);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL | ev.getAction() &  0xff00);
			onTouchEvent(cancelEvent);
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			invalidate();
			if(mScroller.getCurrX() == mScroller.getFinalX())
				mScroller.forceFinished(true);
		}
	}
	
	
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
		boolean intercept = false;
		
		if (getAdapter() == null || getAdapter().getCount() <= 0 || getChildCount() <= 0)
			return false;
		
		// The limits are where a centred child's edges sit: a width of 480 and a child width of
		// 200 give 140 and 340.
		int leftLimit = ((int) Math.ceil(( getWidth() - getChildAt(0).getWidth()) * 0.5f)) ;
		int rightLimit = getWidth() - ((getWidth() - getChildAt(0).getWidth()) / 2);
		
		int x = 0;
		int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			 this.xLast = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			 // The cast binds before the division, so a 45.7 px drag becomes 45 and then 22.
			 x = (int) (ev.getX() - xLast)/2;
			 Log.e("ee", getFirstVisiblePosition() + " " +  getLastVisiblePosition() + " " + getChildCount() + ", " + getChildAt(0).getLeft()+ " " + getChildAt(0).getWidth() + " " + getWidth() + ", "+ getChildAt(getChildCount()-1).getRight()  + ", " + x + ", " + leftLimit + " " + rightLimit);
			 if (getFirstVisiblePosition() == 0 &&  getChildAt(0).getLeft() == leftLimit && x > 0) {
				 scrollTo(-x, 0);
				 doCancel(ev);
				 intercept = true;
			 } else if (getLastVisiblePosition() == getAdapter().getCount() - 1 && getChildAt(getChildCount()-1).getRight() == rightLimit && x < 0) {
				 scrollTo(-x, 0);
				 doCancel(ev);
				 intercept = true;
			 }
		 	 break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			 if (getScrollX() != 0){
				 mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
				 invalidate();
			 }
			break;
		default:
			break;
        }
        return intercept;
    }
	
}
