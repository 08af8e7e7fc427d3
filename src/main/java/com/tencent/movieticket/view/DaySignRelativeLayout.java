/*
 * A RelativeLayout whose touch interception depends on two flags set from outside. With rightShow
 * true it intercepts every event; on the last page it takes over a leftward drag; otherwise it
 * behaves like a plain RelativeLayout.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DaySignRelativeLayout extends RelativeLayout {

	private double lastTouchX = 0.0f;
	private boolean lastPage = false;
	private boolean rightShow = false;
	
	public DaySignRelativeLayout(Context context) {
		super(context);
	}
	
	public DaySignRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DaySignRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean rlt = true;
		
		if(lastPage && !rightShow) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = ev.getX();
					rlt = super.onInterceptTouchEvent(ev);
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					// lastTouchX is set only on down, so the drag is measured from where the touch
					// began. A down at x 300 then a move to 270 is 30 px leftward, more than 20,
					// so it is intercepted; rightward moves go to super.
					if(lastTouchX > ev.getX()) {
						
						if(Math.abs(lastTouchX) - Math.abs(ev.getX()) > 20) {
							return true;
						} else {
							return super.onInterceptTouchEvent(ev);
						}
						
					}
					
					return super.onInterceptTouchEvent(ev);
	
				default:
					rlt = super.onInterceptTouchEvent(ev);
					break;
			}
		} else if(!rightShow) {
			return super.onInterceptTouchEvent(ev);
		}

		return rlt;
	}


	/**
	 * 设置是否是最后一页
	 * 
	 * @param lastPage 是否是最后一页
	 */
	public void setLastpage(boolean lastPage) {
		this.lastPage = lastPage;
	}


	/**
	 * 设置签到记录是否显示
	 */
	public void setRightShow(boolean rightShow) {
		this.rightShow = rightShow;
	}

	
}
