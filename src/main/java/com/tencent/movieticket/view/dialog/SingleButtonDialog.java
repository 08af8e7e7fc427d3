/*
 * Shows a one-button message dialog over a window dimmed to 40 percent, with or without an icon at
 * the top. Each show method re-inflates the layout, fills in the given texts and shows the dialog
 * at once, so one instance can be reused with different content. The button only reports the click
 * to the listener; closing the dialog is left to the listener.
 */
package com.tencent.movieticket.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.pribero.super8.R;

public class SingleButtonDialog extends TorvitorDialog {
	
	public SingleButtonDialog(Context context) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public SingleButtonDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Replaces any earlier content with a fresh layout, then makes the icon visible and loads
	 * resId into it.
	 */
	public void showWithImage(int resId, String title, String msg, String btnStr, final ShowSingleBtnDialogListener listener) {
		final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_single_button);
        
		final EnhancedImageView iconImageView = (EnhancedImageView) findViewById(R.id.iv_icon);
		iconImageView.setVisibility(View.VISIBLE);
		final TextView titleText = (TextView) findViewById(R.id.tv_title);
		final TextView msgText = (TextView) findViewById(R.id.tv_msg);
		final Button confirmButton = (Button) findViewById(R.id.confirm_button);
		
		iconImageView.setRadius(15, 15, 0, 0);
		iconImageView.setImageResource(resId);
		
		// A null or empty title, message or button text leaves the layout's own text in place.
		if(! TextUtils.isEmpty(title))
			titleText.setText(title);
		if(! TextUtils.isEmpty(msg))
			msgText.setText(msg);
		if(! TextUtils.isEmpty(btnStr))
			confirmButton.setText(btnStr);
		
		// With a null listener the click does nothing and the dialog stays open.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(listener != null)
					listener.onButtonClick(SingleButtonDialog.this);
			}
		});
		show();
	}
	
	public void showWithText(String title, String msg, String btnStr, final ShowSingleBtnDialogListener listener) {
		final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_single_button);
        
		final EnhancedImageView iconImageView = (EnhancedImageView) findViewById(R.id.iv_icon);
		// The icon is GONE rather than just invisible, so it takes no room and the text starts at
		// the top of the dialog.
		iconImageView.setVisibility(View.GONE);
		final TextView titleText = (TextView) findViewById(R.id.tv_title);
		final TextView msgText = (TextView) findViewById(R.id.tv_msg);
		final Button confirmButton = (Button) findViewById(R.id.confirm_button);
		
		if(! TextUtils.isEmpty(title))
			titleText.setText(title);
		if(! TextUtils.isEmpty(msg))
			msgText.setText(msg);
		if(! TextUtils.isEmpty(btnStr))
			confirmButton.setText(btnStr);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(listener != null)
					listener.onButtonClick(SingleButtonDialog.this);
			}
		});
		show();
	}

	/**
	 * Passes every argument unchanged to showWithImage, so resId is loaded as the icon image.
	 */
	public void showSingleButton(int resId, String title, String msg, String btnStr, ShowSingleBtnDialogListener listener) {
		showWithImage(resId, title, msg, btnStr, listener);
	}
}
