/*
 * Wires up the film-detail comment pager. The constructor finds the ViewPager and tab indicator
 * inside the given view, attaches a CommentsPagerAdapter built from the film and listener, and
 * styles the indicator. It then registers a page listener that reports tab switches through
 * TCAgent. Callers reach the adapter through getAdapter and can reload both lists with
 * refreshComments.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.SimpleViewPagerIndicator;

/**
 * 电影短评翻页控制器
 */
public class CommentPagerController {

	/**
	 * Taken from the host view and reused by the page listener for its analytics calls.
	 */
	Context context;
	private Film film;

	// 控件
	private ViewPager viewPager;

	// 适配器
	private CommentsPagerAdapter adapter;

	public CommentPagerController(Film film, View view,
			CommentsListWidget.CommentWidgetListener commentWidgetListener) {

		context = view.getContext();

		this.film = film;

		// 翻页控件
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		SimpleViewPagerIndicator mIndicator = (SimpleViewPagerIndicator) view
				.findViewById(R.id.tabs);

		// With only two pages, a limit of 2 keeps both list widgets attached, so their loaded
		// comments survive swiping.
		viewPager.setOffscreenPageLimit(2);
		adapter = new CommentsPagerAdapter(context, this.film, commentWidgetListener);
		viewPager.setAdapter(adapter);

		mIndicator.setTexTSizeSP(15);
		// Converts 2dp to pixels for the current screen density, e.g. 6px at density 3.0.
		float underLineThickness = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
						.getDisplayMetrics());
		mIndicator.setUnderline(context.getResources()
				.getColor(R.color.yellow_ffd306), underLineThickness);

		mIndicator.setViewPager(viewPager);

		addPageListener();
	}

	private void addPageListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only page indexes 0 and 1 send an event, and each index has its own fixed event
				// id.
				if (position == 0) {
					TCAgent.onEvent(context, "3101");
				} else if (position == 1) {
					TCAgent.onEvent(context, "3100");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public CommentsPagerAdapter getAdapter() {
		return adapter;
	}

	public void refreshComments() {
		adapter.refreshAll();
	}

}
