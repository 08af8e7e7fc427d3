/*
 * Linear layout that, after drawing its children, paints a #282828 rectangle over the area exposed
 * above its top when scrolled to a negative offset.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPagerWrapper extends LinearLayout {

	private Paint mPaint = new Paint();
	private Rect mRect;
	
	public ViewPagerWrapper(Context context, AttributeSet attr) {
		super(context, attr);
		
		mPaint.setColor(Color.parseColor("#282828"));
		mRect = new Rect();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// The rect spans from scrollY down to 0; with scrollY -40 it fills the strip from y -40 to
		// 0.
		mRect.set(0, this.getScrollY(), this.getWidth(), 0);
		canvas.drawRect(mRect, mPaint);
	}
}
