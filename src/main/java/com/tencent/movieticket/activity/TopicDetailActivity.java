/*
 * Shows three tabs whose pages are all TopicDetailFragment, differing only by a "fragment_from" of
 * 0, 1 or 2, and each given the city id from the launching intent. The nested TabsAdapter keeps
 * the TabHost and the ViewPager in step. A page swipe scrolls an indicator layout and selects the
 * tab, and a tab change moves the pager and recolors the labels. The first tab comes from saved
 * state or, on a fresh start, from the intent's "selected_module" tag.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicDetailActivity extends BaseFragmentActivity {
	private Context context = null;
	protected TabHost tabHost = null;
	private ViewPager viewPager = null;
	private TabsAdapter tabsAdapter = null;
	
	private RelativeLayout cityLayout = null;
	private TextView cityNameView = null;

	/**
	 * 创建每个tab的indicator
	 * */
	private View createTabIndicator(LayoutInflater inflater, String tag) {
		// Inflates a tab view and sets its label; only "tab_movie_view" shows the has-info and
		// count views.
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
		
		// The top-left menu view is the back control for this screen.
		findViewById(R.id.top_left_menu).setOnClickListener(new TopicBackClickListener(this));

		cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
		cityNameView = (TextView) findViewById(R.id.city_indicator);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		// The values stay empty only when there is no intent; an intent that lacks these extras
		// gives null instead.
		String selectedCityId = "";
		String selectedModule = "";
		Intent intent = getIntent();
		if (intent != null) {
			selectedCityId = intent.getStringExtra("city_id");
			selectedModule = intent.getStringExtra("selected_module");
		} 
		viewPager = (ViewPager) findViewById(R.id.pager);
		LayoutInflater inflater = LayoutInflater.from(context);
		tabsAdapter = new TabsAdapter(this, tabHost, viewPager, cityLayout, cityNameView);
		// The fragment_from values 0, 1 and 2 follow the order of the tabs, so a page's position
		// and its fragment_from match.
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
		if(inState != null){
	    	tabHost.setCurrentTab(inState.getInt("tab_index"));
		}
		// With no saved state, a selected_module equal to one of the three tab tags selects that
		// tab; an empty or missing value keeps the first tab.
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

	/**
	 * 点击每个tabHost的栏目，做对应的动作
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
	  ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	  private final Context context;
	  final TabHost tabHost;
	  private final ViewPager viewPager;
	  private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	  /**
	   * Raw map from tab tag to fragment, so getItem hands back the same instance for a tag on
	   * every call.
	   */
	  private HashMap fragmentCache = new HashMap();
	  // 保留最后选中的TAB
	  private int lastSelectedTab = 0;
	  /**
	   * Scrolled horizontally by onPageScrolled to move the tab indicator.
	   */
	  final RelativeLayout indicatorLayout;
	  final TextView cityNameView;
	  // 滚动相关
	  int scrollOffsetWidth = 0;

	  public TabsAdapter(FragmentActivity activity, TabHost tabHost,
	      ViewPager pager, RelativeLayout indicatorLayout, TextView cityNameView) {
	    // The adapter registers itself as the tab-change listener, the pager's adapter and the
	    // page-change listener, so both views route their events through it. A TabsLayoutListener
	    // is added for layout passes of the TabHost.
	    super(activity.getSupportFragmentManager());
	    this.context = activity;
	    this.tabHost = tabHost;
	    this.viewPager = pager;
	    this.indicatorLayout = indicatorLayout;
	    this.cityNameView = cityNameView;
	    this.tabHost.setOnTabChangedListener(this);
	    this.viewPager.setAdapter(this);
	    this.viewPager.setOnPageChangeListener(this);
	    tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new TabsLayoutListener(this));
	  }

	  /**
	   * 设置选中Tab字体颜色
	   */
	  private void setTabTextSelected(int index) {
	    // An index with no tab view is ignored.
	    View tabView = tabHost.getTabWidget().getChildAt(index);
	    if (tabView != null) {
	      TextView textView = (TextView) tabView.findViewById(R.id.tab_label);
	      textView.setTextColor(-2840534);
	    }
	  }

	  /**
	   * 设置未选中Tab字体颜色
	   */
	  private void setTabTextUnselected(int index) {
	    View tabView = tabHost.getTabWidget().getChildAt(index);
	    if (tabView != null) {
	      TextView textView = (TextView) tabView.findViewById(R.id.tab_label);
	      textView.setTextColor(-197380);
	    }
	  }

	  /**
	   * Tab加入Adapter
	   */
	  public void addTab(TabHost.TabSpec tabSpec, Class clazz, Bundle args) {
	    // Each tab gets content from a TabContentFactory, while the pager shows the real page.
	    // Tabs and tabInfos grow in the same order, so pager position i is tab i.
	    tabSpec.setContent(new TabContentFactory(context));
	    String tag = tabSpec.getTag();
	    TabInfo info = new TabInfo(tag, clazz, args);
	    tabInfos.add(info);
	    tabHost.addTab(tabSpec);
	    notifyDataSetChanged();
	  }

	  @Override
	  public int getCount() {
	    return tabInfos.size();
	  }

	  @Override
	  public Fragment getItem(int position) {
	    Fragment fragment = null;
	    TabInfo info = (TabInfo) tabInfos.get(position);
	    // The first request for a tag builds the fragment from its class name and args; later
	    // requests reuse it.
	    if (fragmentCache.containsKey(info.tag)) {
	      fragment = (Fragment) fragmentCache.get(info.tag);
	    } else {
	      fragment = Fragment.instantiate(context, info.clazz.getName(), info.args);
	      fragmentCache.put(info.tag, fragment);
	    }
	    return fragment;
	  }

	  /*
	   * ViewPager 滚动回调函数
	   */
	  @Override
	  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    // Example: with scrollOffsetWidth 300, position 1 and offset 0.5, offset is -300 and
	    // scrollWidth is 150, so the layout scrolls to -450. While scrollOffsetWidth is 0, every
	    // call scrolls to 0.
	    int offset = position * -1 * scrollOffsetWidth;
	    int scrollWidth = (int) (positionOffset * scrollOffsetWidth);
	    // 设置偏移量
	    indicatorLayout.scrollTo(offset - scrollWidth, 0);
	  }

	  @Override
	  public void onPageScrollStateChanged(int state) {
	  }

	  @Override
	  public void onPageSelected(int position) {
	    // When TabHost changes the current tab, it also puts focus on it
	    // when not in touch mode. Blocking descendant focus keeps this from
	    // pulling focus out of the ViewPager.
	    TabWidget widget = tabHost.getTabWidget();
	    int oldFocusability = widget.getDescendantFocusability();
	    widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	    tabHost.setCurrentTab(position);
	    widget.setDescendantFocusability(oldFocusability);
	  }

	  @Override
	  public void onTabChanged(String tabId) {
	    // Uses the tab's index and ignores tabId. The previous tab's label is unselected before
	    // the new one is selected, and lastSelectedTab starts at 0 for the first change.
	    int position = tabHost.getCurrentTab();
	    viewPager.setCurrentItem(position);
	    setTabTextUnselected(lastSelectedTab);
	    setTabTextSelected(position);
	    this.lastSelectedTab = position;
	  }
	}
}
