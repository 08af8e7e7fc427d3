/*
 * Draws an on/off switch as a LinearLayout whose background swaps between the toggle_on and
 * toggle_off drawables, with one ImageView child pushed left or right through gravity. A click
 * anywhere on the view flips the state through setToggle and then reports the new state to the
 * listener. Calling setToggle directly changes the state without notifying anyone.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class ToggleView extends LinearLayout implements View.OnClickListener {

	private int onResId = R.drawable.toggle_on;
	private int offResId = R.drawable.toggle_off;
	private boolean toggled = false;
	
	private ImageView icon;
	private OnToggleClickListener toggleListener;
	
	public ToggleView(Context context) {
		super(context);
		init(null);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public ToggleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	/**
	 * attrs is not read, so every instance starts off; this class sets no image on the icon.
	 */
	private void init(AttributeSet attrs){
		icon = new ImageView(getContext());
		addView(icon);
		
		setOnClickListener(ToggleView.this);
		// Applies the off state at once so background and gravity are set before the first draw.
		setToggle(toggled);
	}

	public interface OnToggleClickListener {
		public void onToggle(View v, boolean isToggled);
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		// Flipped before the listener runs, so onToggle receives the state now shown.
		toggled = !toggled;
		setToggle(toggled);
		if(toggleListener != null){
			toggleListener.onToggle(v, toggled);
		}
	}
	
	public void setOnToggleClickListener(OnToggleClickListener listener){
		this.toggleListener = listener;
	}
	
	public void setToggle(boolean toggled){
		this.toggled = toggled;
		// On places the child at the left over the on background; off places it at the right over
		// the off background.
		setGravity(toggled ? Gravity.LEFT : Gravity.RIGHT);
		setBackgroundResource(this.toggled ? onResId : offResId);
	}
}
