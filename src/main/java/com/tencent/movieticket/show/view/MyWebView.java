/*
 * A WebView that, once given a parent ScrollView, stops that parent from intercepting touches from
 * a down event until the up event, so gestures starting on the page stay with it. With no parent
 * set, it behaves as a plain WebView.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class MyWebView extends WebView {
	public ScrollView parentScrollView;

	public MyWebView(Context context, AttributeSet attrs, int defStyle,
					boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}

	private void setParentScrollAble(boolean flag) {
		// Passing !flag means false disallows parent interception and true allows it again;
		// parentScrollView must be non-null, which onInterceptTouchEvent checks first.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				setParentScrollAble(false);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				return super.onInterceptTouchEvent(ev);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setParentScrollView(ScrollView parentScollView) {
		this.parentScrollView = parentScollView;
	}
}
