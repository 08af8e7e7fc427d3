/*
 * Serves as the base for animated emoji views: playIn and playOut are empty hooks for subclasses
 * to override, and the listener field is package-visible so subclasses can report when their entry
 * animation ends.
 */
package com.tencent.movieticket.business.view.myEmjoiView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyBaseEmjoi extends LinearLayout {
	/**
	 * Stays null until setAnimEndListener is called.
	 */
	AnimEndListener animEndListener;

	public MyBaseEmjoi(Context context) {
		super(context);
	}

	public MyBaseEmjoi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBaseEmjoi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void playIn() {

	}

	public void playOut() {

	}

	public interface AnimEndListener {
		public void onAnimEnd();
	};

	public void setAnimEndListener(AnimEndListener listener) {
		animEndListener = listener;
	}

}
