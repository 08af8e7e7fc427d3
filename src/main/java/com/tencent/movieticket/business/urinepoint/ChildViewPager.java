/*
 * A ViewPager that keeps horizontal drags for itself but hands clearly vertical drags to its
 * parent, so it can sit inside a vertically scrolling container. It records where each gesture
 * started and where it is now, and sets the parent's intercept permission on every event.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends WrapContentHeightViewPager {
	PointF downPoint = new PointF();
	
	PointF movePoint = new PointF();

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With one child or none there is nothing to page, so the default handling applies.
		if(getChildCount() <= 1) {
			return super.onTouchEvent(ev);
		}
		
		movePoint.x = ev.getX();
		movePoint.y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Only a mostly vertical drag releases the parent: down (100,100) and move (110,170)
			// give dy 70 and dx 10, so the parent may take over.
			if(Math.abs(downPoint.y - movePoint.y) > 60 && Math.abs(downPoint.x - movePoint.x) < 30) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			getParent().requestDisallowInterceptTouchEvent(false);
			// An UP or CANCEL at exactly the down coordinates is consumed here without reaching
			// the ViewPager.
			if (downPoint.x == movePoint.x && downPoint.y == movePoint.y) {
				return true;
			}
		}
		super.onTouchEvent(ev);
		return true;
	}
}
