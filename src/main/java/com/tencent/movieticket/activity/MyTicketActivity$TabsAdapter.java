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
 * Links the ticket TabHost and ViewPager both ways and scrolls the tab bar layout as pages move.
 */
public class MyTicketActivity$TabsAdapter extends FragmentPagerAdapter
  implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
{
  private final Context context;
  private HashMap<String, Fragment> fragments;
  private int lastTab = 0;
  private final ViewPager viewPager;
  final RelativeLayout scrollLayout;
  final TextView titleView;
  final TabHost tabHost;
  private final ArrayList<TicketTabInfo> tabInfos = new ArrayList<TicketTabInfo>();
  /**
   * Set from outside. At 0 the bar never scrolls away from x = 0.
   */
  int scrollWidth = 0;

  public MyTicketActivity$TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, RelativeLayout layout, TextView title)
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
    this.tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new TicketTabsLayoutListener(this));
  }

  private void setTabTextSelected(int position)
  {
    View tabView = this.tabHost.getTabWidget().getChildAt(position);
    // Skipped when the widget has no child at this index.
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
    tabSpec.setContent(new TicketTabContentFactory(this.context));
    String tag = tabSpec.getTag();
    TicketTabInfo tabInfo = new TicketTabInfo(tag, fragmentClass, args);
    // Added to tabInfos before tabHost.addTab, since the first added tab can trigger onTabChanged.
    // That calls setCurrentItem, which needs this tab counted.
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
    TicketTabInfo tabInfo = this.tabInfos.get(position);
    Fragment fragment;
    // One fragment per tag, so tags must be unique. A duplicate tag would return the earlier tab's
    // fragment.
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
    // Scroll x is -(position + offset) * scrollWidth. For example, scrollWidth 120 at page 0, 25%
    // toward page 1, gives scrollTo(-30, 0).
    int curXPos = position * -1 * this.scrollWidth;
    int xOff = (int)(offset * this.scrollWidth);
    this.scrollLayout.scrollTo(curXPos - xOff, 0);
  }

  @Override
  public void onPageSelected(int position)
  {
    TabWidget tabWidget = this.tabHost.getTabWidget();
    int oldFocusability = tabWidget.getDescendantFocusability();
    // The old focusability is restored straight after setCurrentTab, so the change lasts only for
    // this switch.
    tabWidget.setDescendantFocusability(393216);
    this.tabHost.setCurrentTab(position);
    tabWidget.setDescendantFocusability(oldFocusability);
  }

  @Override
  public void onTabChanged(String tabId)
  {
    // This and onPageSelected trigger each other. The exchange stops when the index is already
    // current.
    int position = this.tabHost.getCurrentTab();
    this.viewPager.setCurrentItem(position);
    // Because lastTab begins at 0, the first switch recolours tab 0 as normal.
    setTabTextNormal(this.lastTab);
    setTabTextSelected(position);
    this.lastTab = position;
  }
}
