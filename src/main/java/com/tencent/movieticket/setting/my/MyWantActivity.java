/*
 * Hosts two list pages in a ViewPager, switched by a two-button toggle in the title bar, each page
 * driven by its own WantController. toggleTab is created in getCustomTitleView, and
 * ensureRightVisible uses it, so getCustomTitleView must run before onCreate reaches that call.
 * Swiping a page updates the toggle and clicking the toggle moves the pager, which keeps the two
 * in step. Results from screens this one launched refresh one page, both pages or neither,
 * depending on the result code.
 */
package com.tencent.movieticket.setting.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.mywant.MyWantSettingActivity;
import com.tencent.movieticket.business.mywant.WantController;
import com.tencent.movieticket.business.mywant.WantPagerAdapter;
import com.tencent.movieticket.business.view.ToggleTextView;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

public class MyWantActivity extends WYBaseTitleActivity {

	private ToggleTextView toggleTab;
	private ViewPager viewPager;

	/**
	 * The two inflated page views in tab order, so index 0 and 1 match the pager positions and the
	 * toggle's left and right buttons.
	 */
	private List<View> pageViews = new ArrayList<View>();

	private WantController firstController;
	private WantController secondController;

	public static void start(Activity act) {
		AnimaUtils.startActivityFromContext(act,new Intent(act,MyWantActivity.class));
	}

	private void ensureLeftVisible(){
	}

	/**
	 * Maps a pager position to a toggle button; positions other than 0 and 1 leave the toggle
	 * unchanged.
	 */
	private void selectTab(int index){
		switch(index){
			case 0:
				toggleTab.setClickStatus(ToggleTextView.LEFT);
				break;
			case 1:
				toggleTab.setClickStatus(ToggleTextView.RIGHT);
				break;
		}
	}

	private void ensureRightVisible(){
		viewPager = (ViewPager)findViewById(R.id.view_pager_id);

		// Both pages inflate the same layout; each is then set up by either initFirstTab or
		// initSecondTab.
		View firstView = View.inflate(this,R.layout.item_want_list_view,null);
		firstController = new WantController(this,firstView);
		firstController.initFirstTab();

		View secondView = View.inflate(this,R.layout.item_want_list_view,null);
		secondController = new WantController(this,secondView);
		secondController.initSecondTab();

		pageViews.add(firstView);
		pageViews.add(secondView);

		toggleTab.setClickStatus(ToggleTextView.LEFT);
		// Sets the icon for the title bar's right button, whose click opens the settings screen.
		setRightDrawable(R.drawable.want_list_set);
	}

	private void bindPageListener(){
		// Only onPageSelected does anything: it moves the toggle when the user swipes between
		// pages.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void setPagerAdapter(){
		// pageViews must already hold both views, so this runs after ensureRightVisible.
		WantPagerAdapter adapter = new WantPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
	}

	@Override
	public View getCustomTitleView() {
		toggleTab = new ToggleTextView(this);
		toggleTab.setStyle(R.drawable.show_mywant_wantlist_view_left_unselected, R.drawable.show_mywant_wantlist_view_left_selected,
				R.drawable.show_mywant_wantlist_view_right_unselected, R.drawable.show_mywant_wantlist_view_right_selected, R.color.back_button_color,  R.color.white);
		toggleTab.setToggleClickListener(new ToggleTextView.ToggleClickListener() {
			@Override
			public void onRightClick() {
				TCAgent.onEvent(MyWantActivity.this,"4015");
				ShowReport.reportWantTab();
				// The right button also sends a show report before moving the pager to the second
				// page.
				viewPager.setCurrentItem(1);
			}
			@Override
			public void onMiddleClick(){
			}
			@Override
			public void onLeftClick() {
				TCAgent.onEvent(MyWantActivity.this,"4014");
				viewPager.setCurrentItem(0);
			}
		});
		toggleTab.setButtonText(R.string.show_mywant_btn_heard,ToggleTextView.LEFT);
		toggleTab.setButtonText(R.string.show_mywant_btn_wanted,ToggleTextView.RIGHT);
		return toggleTab;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Worked: result code 1001 refreshes both pages, 103 or 104 refreshes neither, and any
		// other code, including 1002, refreshes only the first page.
		if(resultCode != 103 && resultCode != 104) {
			firstController.refresh();
		}
		if(resultCode != 1002) {
			if(resultCode == 1001) {
				secondController.refresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_want);	
		ensureLeftVisible();
		ensureRightVisible();
		bindPageListener();
		setPagerAdapter();
	}

	@Override
	public void onTitleBarRightButtonClick(View v) {
		MyWantSettingActivity.start(this);
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		finish();
	}

}
