/*
 * Pages through eight credit layouts in a ViewPager, with an indicator image that starts at level
 * 0. pageLayouts sets both the order and the number of pages, and the adapter reads it through its
 * activity reference. instantiateItem inflates the layout for a position and then adds it to the
 * pager. On SDK 10 and above it first sets the asset fonts on that page's own text views. On the
 * last page it also wires two click targets. Page changes go to EasterEggsPageChangeListener.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.sdk.utils.AppUtils;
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
	 * The array order is the page order. getCount and inflatePage follow it directly, but the font
	 * and click wiring in instantiateItem is keyed to positions 0 to 7, so any change to the array
	 * must be matched there.
	 */
	int[] pageLayouts = new int[] { R.layout.easter_eggs_2, R.layout.easter_eggs_3, R.layout.easter_eggs_4, R.layout.easter_eggs_5,
			R.layout.easter_eggs_6, R.layout.easter_eggs_7, R.layout.easter_eggs_8, R.layout.easter_eggs_9, };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easter_eggs_view_pager);
		
		pager = (ViewPager) findViewById(R.id.easter_eggs_vp_pager);
		indicator = (ImageView) findViewById(R.id.easter_eggs_vp_page_indicator);
		// Level 0 is set before any page change has happened.
		indicator.setImageLevel(0);
		
		/* 设置控件PagerAdapter */
		EasterEggsAdapter adapter = new EasterEggsAdapter(this,
				EasterEggsViewPagerActivity.this);
		pager.setAdapter(adapter);
		/* 设置控件页面改变监听器 */
		pager.setOnPageChangeListener(new EasterEggsPageChangeListener(EasterEggsViewPagerActivity.this));
	}

	/**
	 * 彩蛋ViewPager适配器
	 *
	 */
	public static class EasterEggsAdapter extends PagerAdapter
	{
		private LayoutInflater inflater = null;
		private Typeface primaryTypeface = null; // 主字体
		private Typeface secondaryTypeface = null; // 字体
		/**
		 * Field initialisers run before the constructor body, so this listener is built while
		 * activity is still null; it must not read activity while it is being constructed.
		 */
		private View.OnClickListener clickListener = new EasterEggsAdapterClickListener(EasterEggsAdapter.this);
		final EasterEggsViewPagerActivity activity;
	
		public EasterEggsAdapter(EasterEggsViewPagerActivity activity, Context context)
		{
			super();
			this.activity = activity;
		
			inflater = LayoutInflater.from(context);
		
			// Below SDK 10 both typefaces stay null. instantiateItem checks the same condition, so
			// the null values are never applied.
			if (AppUtils.getAndroidSDKVersion() >= 10)
			{
				primaryTypeface = Typeface.createFromAsset(activity.getAssets(), "font1.ttf");
				secondaryTypeface = Typeface.createFromAsset(activity.getAssets(), "NettoOT.otf");
			}
		}
	
		/**
		 * 填充彩蛋页面
		 * 
		 * @param parent 父容器
		 * @param pageIndex 页面索引
		 * @return  页面
		 */
		private View inflatePage(ViewGroup parent, int pageIndex)
		{
			// attachToRoot is false: parent only supplies layout params, and instantiateItem adds
			// the view itself.
			return inflater.inflate(activity.pageLayouts[pageIndex], parent, false);
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The key object is the page view that instantiateItem returned, so the cast holds.
			container.removeView((View) object);
		}
	
		@Override
		public int getCount()
		{
			return activity.pageLayouts.length;
		}
	
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View page = inflatePage(container, position);
		
			//设置字体
			if (AppUtils.getAndroidSDKVersion() >= 10)
			{
				// findViewById searches only this page, so each ID must exist in the layout at
				// that position; otherwise the chained setTypeface call throws
				// NullPointerException.
				if (position == 0)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member1_detail_1))
							.setTypeface(secondaryTypeface, Typeface.ITALIC);
					((TextView) page.findViewById(R.id.easter_eggs_1_member1_detail_2))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member2_detail_1))
							.setTypeface(secondaryTypeface, Typeface.ITALIC);
					((TextView) page.findViewById(R.id.easter_eggs_1_member2_detail_2))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_1))
							.setTypeface(secondaryTypeface, Typeface.ITALIC);
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_2))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member4_detail_1))
							.setTypeface(secondaryTypeface, Typeface.ITALIC);
				}
				else if (1 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member4_detail_2))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member4_detail_3))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member4_detail_4))
							.setTypeface(primaryTypeface);
				}
				else if (2 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_3))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_4))
							.setTypeface(primaryTypeface);
				}
				else if (3 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_5))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member5_detail_1))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member5_detail_2))
							.setTypeface(primaryTypeface);
				}
				else if (4 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member6_detail_1))
							.setTypeface(primaryTypeface);
					((TextView) page.findViewById(R.id.easter_eggs_1_member7_detail_1))
							.setTypeface(primaryTypeface);
				}
				else if (5 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member8_detail_1))
							.setTypeface(primaryTypeface);
				}
				else if (6 == position)
				{
					((TextView) page.findViewById(R.id.easter_eggs_1_member3_detail_6))
							.setTypeface(primaryTypeface);
				}
			}
		
			// This check is outside the SDK check, so the last page, index 7 of eight, gets its
			// two click targets on every version. Both views must be TextViews for the casts to
			// hold.
			if (7 == position)
			{
				((TextView) page.findViewById(R.id.easter_eggs_hi)).setOnClickListener(clickListener);
				((TextView) page.findViewById(R.id.easter_eggs_1_next)).setOnClickListener(clickListener);
			}
		
			container.addView(page);
			return page;
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// The view is used as its own key, so an identity comparison is enough.
			return view == object;
		}
	}
}
