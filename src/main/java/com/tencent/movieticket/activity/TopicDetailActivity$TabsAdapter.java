package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.movieticket.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点击每个tabHost的栏目，做对应的动作
 */
public class TopicDetailActivity$TabsAdapter extends FragmentPagerAdapter implements
  ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

  private final Context context;
  final TabHost tabHost;
  private final ViewPager viewPager;
  /**
   * Each list index equals both the tab index and the pager position, because addTab appends to
   * the list and to the TabHost together.
   */
  private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
  /**
   * The cache is keyed by tab tag, so getItem returns the same fragment for a tag instead of
   * creating a new one each time.
   */
  private HashMap fragmentCache = new HashMap();
  // 保留最后选中的TAB
  private int lastSelectedTab = 0;
  final RelativeLayout indicatorLayout;
  final TextView cityNameView;
  // 滚动相关
  int scrollOffsetWidth = 0;

  public TopicDetailActivity$TabsAdapter(FragmentActivity activity, TabHost tabHost,
      ViewPager pager, RelativeLayout indicatorLayout, TextView cityNameView) {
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
    tabSpec.setContent(new TabContentFactory(context));
    String tag = tabSpec.getTag();
    // The order of addTab calls fixes the positions that getItem, onPageSelected and onTabChanged
    // use.
    TabInfo info = new TabInfo(tag, clazz, args);
    tabInfos.add(info);
    tabHost.addTab(tabSpec);
    // This notifies the pager after each add so its page count follows tabInfos.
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
    // Example: with a width of 300, position 1 and offset 0.5, offset is -300 and scrollWidth is
    // 150, giving scrollTo(-450, 0), halfway between tabs 1 and 2.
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
    // This fires onTabChanged, which sets the pager to the position it already shows. A tab click
    // takes the reverse path, and TabHost ignores a repeat of the current index, so the two
    // listeners never loop.
    tabHost.setCurrentTab(position);
    widget.setDescendantFocusability(oldFocusability);
  }

  @Override
  public void onTabChanged(String tabId) {
    int position = tabHost.getCurrentTab();
    viewPager.setCurrentItem(position);
    // lastSelectedTab starts at 0, so the first change resets the color of tab 0's label.
    setTabTextUnselected(lastSelectedTab);
    setTabTextSelected(position);
    this.lastSelectedTab = position;
  }
}
