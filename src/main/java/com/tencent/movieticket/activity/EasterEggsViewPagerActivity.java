package com.tencent.movieticket.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;

/**
 * 彩蛋ViewPager
 * 
 */
public class EasterEggsViewPagerActivity extends BaseActivity {
	private ViewPager pager = null;
	ImageView indicator = null;
	/**
	 * Page order equals this array's order. The adapter sets fonts by position, so reordering
	 * needs matching changes there.
	 */
	int[] pageLayouts = new int[] { R.layout.easter_eggs_2, R.layout.easter_eggs_3, R.layout.easter_eggs_4, R.layout.easter_eggs_5,
			R.layout.easter_eggs_6, R.layout.easter_eggs_7, R.layout.easter_eggs_8, R.layout.easter_eggs_9, };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easter_eggs_view_pager);
		
		pager = (ViewPager) findViewById(R.id.easter_eggs_vp_pager);
		indicator = (ImageView) findViewById(R.id.easter_eggs_vp_page_indicator);
		// Level 0 marks the first page.
		indicator.setImageLevel(0);
		
		/* 设置控件PagerAdapter */
		EasterEggsViewPagerActivity$EasterEggsAdapter adapter = new EasterEggsViewPagerActivity$EasterEggsAdapter(this,
				EasterEggsViewPagerActivity.this);
		pager.setAdapter(adapter);
		/* 设置控件页面改变监听器 */
		pager.setOnPageChangeListener(new EasterEggsPageChangeListener(EasterEggsViewPagerActivity.this));
	}
}
