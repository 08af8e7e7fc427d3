package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.movieticket.R;

/**
 * Shows three TopicDetailFragment pages that differ only in "fragment_from" (0, 1, 2). All pages
 * share the launching intent's "city_id".
 */
public class TopicDetailActivity extends BaseFragmentActivity {
	private Context context = null;
	protected TabHost tabHost = null;
	private ViewPager viewPager = null;
	private TopicDetailActivity$TabsAdapter tabsAdapter = null;
	
	private RelativeLayout cityLayout = null;
	private TextView cityNameView = null;

	/**
	 * 创建每个tab的indicator
	 * */
	private View createTabIndicator(LayoutInflater inflater, String tag) {
		// Only the three known tags set a label. Any other tag returns the view with its layout
		// defaults.
		View view = inflater.inflate(R.layout.movie_main_tab, null);
		TextView txtTtile = (TextView) view.findViewById(R.id.tab_label);
		TextView txtHasInfo = (TextView) view.findViewById(R.id.tab_has_info);
		TextView txtCount = (TextView) view.findViewById(R.id.tab_count);
		if (tag.equals("tab_free_ticket")) {
			txtTtile.setText(R.string.tab_free_ticket);
			txtHasInfo.setVisibility(View.GONE);
			txtCount.setVisibility(View.GONE);
		} else if (tag.equals("tab_movie_view")) {
			txtTtile.setText(R.string.tab_movie_view);
			txtHasInfo.setVisibility(View.VISIBLE);
			txtCount.setVisibility(View.VISIBLE);
		} else if (tag.equals("tab_promotions")) {
			txtTtile.setText(R.string.tab_promotions);
			txtHasInfo.setVisibility(View.GONE);
			txtCount.setVisibility(View.GONE);
		} 
		return view;
	}

	@Override
	protected void onCreate(Bundle inState) {
		super.onCreate(inState);
		setContentView(R.layout.activity_topic_detail);
		context = this;
		
		findViewById(R.id.top_left_menu).setOnClickListener(new TopicBackClickListener(this));

		cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		cityNameView = (TextView) findViewById(R.id.city_indicator);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// The empty defaults hold only when there is no intent. getStringExtra returns null for a
		// missing extra, so both values can still be null.
		String selectedCityId = "";
		String selectedModule = "";
		Intent intent = getIntent();
		if (intent != null) {
			selectedCityId = intent.getStringExtra("city_id");
			selectedModule = intent.getStringExtra("selected_module");
		} 
		viewPager = (ViewPager) findViewById(R.id.pager);
		LayoutInflater inflater = LayoutInflater.from(context);
		tabsAdapter = new TopicDetailActivity$TabsAdapter(this, tabHost, viewPager, cityLayout, cityNameView);
		// Adding the tabs in this order makes each tab index equal its "fragment_from" value.
		Bundle bundle0 = new Bundle();
		bundle0.putInt("fragment_from", 0);
		bundle0.putString("city_id", selectedCityId);
		tabsAdapter.addTab(
				tabHost.newTabSpec("tab_free_ticket").setIndicator(
						createTabIndicator(inflater, "tab_free_ticket")),
				TopicDetailFragment.class, bundle0);
		Bundle bundle1 = new Bundle();
		bundle1.putInt("fragment_from", 1);
		bundle1.putString("city_id", selectedCityId);
		tabsAdapter.addTab(
			tabHost.newTabSpec("tab_movie_view").setIndicator(
					createTabIndicator(inflater, "tab_movie_view")),
			TopicDetailFragment.class, bundle1);
		Bundle bundle2 = new Bundle();
		bundle2.putInt("fragment_from", 2);
		bundle2.putString("city_id", selectedCityId);
		tabsAdapter.addTab(
				tabHost.newTabSpec("tab_promotions").setIndicator(
						createTabIndicator(inflater, "tab_promotions")),
						TopicDetailFragment.class, bundle2);
		// This runs after all three tabs exist, so the saved index refers to an added tab.
		if(inState != null){
	    	tabHost.setCurrentTab(inState.getInt("tab_index"));
		}
		if(inState != null){
			tabHost.setCurrentTabByTag(inState.getString("tab"));
		}else if(!TextUtils.isEmpty(selectedModule)){
			tabHost.setCurrentTabByTag(selectedModule);			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab_index", tabHost.getCurrentTab());
	}
}
