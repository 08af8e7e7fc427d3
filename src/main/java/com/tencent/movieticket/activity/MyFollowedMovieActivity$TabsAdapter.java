package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps a TabHost and a ViewPager in step. Tab clicks move the pager, swipes move the tab, and the
 * tab bar layout scrolls along with the pager.
 */
public class MyFollowedMovieActivity$TabsAdapter extends FragmentPagerAdapter
  implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
{
  private final Context context;
  private HashMap<String, Fragment> fragments;
  private int lastTab = 0;
  private final ViewPager viewPager;
  final RelativeLayout scrollLayout;
  final TextView titleView;
  final TabHost tabHost;
  private final ArrayList<FollowedTabInfo> tabInfos = new ArrayList<FollowedTabInfo>();
  /**
   * Stays 0 until set from outside. While it is 0, onPageScrolled always scrolls the bar to x = 0.
   */
  int scrollWidth = 0;

  public MyFollowedMovieActivity$TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, RelativeLayout layout, TextView title)
  {
    super(activity.getSupportFragmentManager());
    this.context = activity;
    this.fragments = new HashMap<String, Fragment>();
    this.tabHost = tabHost;
    this.viewPager = pager;
    this.scrollLayout = layout;
    this.titleView = title;
    this.tabHost.setOnTabChangedListener(this);
    this.viewPager.setAdapter(this);
    this.viewPager.setOnPageChangeListener(this);
    this.tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new FollowedTabsLayoutListener(this));
  }

  private void setTabTextSelected(int position)
  {
    View tabView = this.tabHost.getTabWidget().getChildAt(position);
    // Nothing changes when the widget has no child at this index.
    if (tabView != null)
      ((TextView)tabView.findViewById(2131230909)).setTextColor(-2840534);
  }

  private void setTabTextNormal(int position)
  {
    View tabView = this.tabHost.getTabWidget().getChildAt(position);
    if (tabView != null)
      ((TextView)tabView.findViewById(2131230909)).setTextColor(-197380);
  }

  public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args)
  {
    tabSpec.setContent(new FollowedTabContentFactory(this.context));
    String tag = tabSpec.getTag();
    FollowedTabInfo tabInfo = new FollowedTabInfo(tag, fragmentClass, args);
    // Stored before tabHost.addTab, because adding the first tab can already fire onTabChanged.
    // That moves the pager, so getCount must already include the tab.
    this.tabInfos.add(tabInfo);
    this.tabHost.addTab(tabSpec);
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.tabInfos.size();
  }

  @Override
  public Fragment getItem(int position)
  {
    FollowedTabInfo tabInfo = this.tabInfos.get(position);
    Fragment fragment;
    // Fragments are cached by tag, so each tab tag must be unique. A repeated tag would reuse the
    // first tab's fragment.
    if (this.fragments.containsKey(tabInfo.tag))
    {
      fragment = this.fragments.get(tabInfo.tag);
    }
    else
    {
      fragment = Fragment.instantiate(this.context, tabInfo.fragmentClass.getName(), tabInfo.args);
      this.fragments.put(tabInfo.tag, fragment);
    }
    return fragment;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
    // The bar offset is -(position + offset) * scrollWidth. With scrollWidth 100, page 1 halfway
    // to page 2 gives scrollTo(-150, 0).
    int curXPos = position * -1 * this.scrollWidth;
    int xOff = (int)(offset * this.scrollWidth);
    this.scrollLayout.scrollTo(curXPos - xOff, 0);
  }

  @Override
  public void onPageSelected(int position)
  {
    TabWidget tabWidget = this.tabHost.getTabWidget();
    int oldFocusability = tabWidget.getDescendantFocusability();
    // Descendant focusability is changed only for the duration of setCurrentTab, and the previous
    // value is restored right after.
    tabWidget.setDescendantFocusability(393216);
    this.tabHost.setCurrentTab(position);
    tabWidget.setDescendantFocusability(oldFocusability);
  }

  @Override
  public void onTabChanged(String tabId)
  {
    // This method and onPageSelected call into each other. They settle once the requested index is
    // already current.
    int position = this.tabHost.getCurrentTab();
    this.viewPager.setCurrentItem(position);
    // lastTab starts at 0, so the first change resets tab 0's colour.
    setTabTextNormal(this.lastTab);
    setTabTextSelected(position);
    this.lastTab = position;
  }
}
