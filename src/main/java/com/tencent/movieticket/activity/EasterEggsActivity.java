/*
 * Shows a horizontally scrolling credits screen whose first view is sized to one full screen.
 * onCreate sizes that view, applies two asset fonts to the credit text views when the reported SDK
 * version is 10 or higher, and attaches click and touch listeners. Scrolling runs through the
 * handler: onResume sends it a delayed message, and scheduleScroll posts one
 * EasterEggsScrollRunnable 15 ms ahead. The handler, the runnable and the listeners are all given
 * this activity, and the non-private fields scrollView, container, currentIndex, scrollOffset and
 * paused stay visible to the package.
 */
package com.tencent.movieticket.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.sdk.utils.AppUtils;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;

/**
 * 彩蛋1幕
 *
 */
public class EasterEggsActivity extends BaseActivity
{
	HorizontalScrollView scrollView = null;
	LinearLayout container = null;
	private Typeface primaryTypeface = null; // 主字体
	private Typeface secondaryTypeface = null; // 字体
	
	/**
	 * Built during field initialisation, before onCreate, and given this activity.
	 */
	Handler handler = new EasterEggsHandler(EasterEggsActivity.this);
	/**
	 * volatile makes a write visible to reads on any other thread without locking; the value
	 * starts at -1.
	 */
	volatile int currentIndex = -1;
	int scrollOffset = 0;
	/**
	 * Set in onPause and cleared in onResume; volatile for the same reason as currentIndex.
	 */
	volatile boolean paused = false;
	
	/**
	 * 调度滚屏
	 */
	final void scheduleScroll()
	{
		// Each call posts a single run; scrolling on continuously needs another call for every
		// step.
		handler.postDelayed(new EasterEggsScrollRunnable(EasterEggsActivity.this), 15L);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easter_eggs_1);
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		View logo = findViewById(R.id.easter_eggs_hi);
		// Full display width and height make this view take up an entire screen.
		logo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		logo.setOnClickListener(new EasterEggsClickListener(EasterEggsActivity.this));
		
		scrollView = (HorizontalScrollView) findViewById(R.id.easter_eggs_1_sc_scroll_view);
		container = (LinearLayout) findViewById(R.id.easter_eggs_1_container);
	
		// Below SDK 10, as AppUtils reports it, the fonts are not loaded and every text view keeps
		// its layout typeface.
		if (AppUtils.getAndroidSDKVersion() >= 10)
		{
			primaryTypeface = Typeface.createFromAsset(getAssets(), "font1.ttf");
			secondaryTypeface = Typeface.createFromAsset(getAssets(), "NettoOT.otf");
			
			((TextView) findViewById(R.id.easter_eggs_1_member1_detail_1))
					.setTypeface(secondaryTypeface, Typeface.ITALIC);
			((TextView) findViewById(R.id.easter_eggs_1_member1_detail_2))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member2_detail_1))
					.setTypeface(secondaryTypeface, Typeface.ITALIC);
			((TextView) findViewById(R.id.easter_eggs_1_member2_detail_2))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_1))
					.setTypeface(secondaryTypeface, Typeface.ITALIC);
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_2))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member4_detail_1))
					.setTypeface(secondaryTypeface, Typeface.ITALIC);
			((TextView) findViewById(R.id.easter_eggs_1_member4_detail_2))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member4_detail_3))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member4_detail_4))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_3))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_4))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_5))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member5_detail_1))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member5_detail_2))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member6_detail_1))
					.setTypeface(primaryTypeface);
			((TextView) findViewById(R.id.easter_eggs_1_member7_detail_1))
					.setTypeface(primaryTypeface);	
			((TextView) findViewById(R.id.easter_eggs_1_member8_detail_1))
					.setTypeface(primaryTypeface);	
			((TextView) findViewById(R.id.easter_eggs_1_member3_detail_6))
					.setTypeface(primaryTypeface);	
		}
		
		scrollView.setOnTouchListener(new EasterEggsTouchListener(EasterEggsActivity.this));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		// paused is cleared before the message goes out, and the message code 198502 arrives at
		// the handler one second later.
		handler.sendEmptyMessageDelayed(198502, 1000);
	}
}
