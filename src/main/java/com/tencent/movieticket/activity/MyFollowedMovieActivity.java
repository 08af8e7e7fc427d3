/*
 * Shows the user's followed movies on two swipeable pages, upcoming and now showing, each backed
 * by its own fragment class. onCreate sets up a TabHost and a ViewPager and hands both to the
 * nested TabsAdapter, which listens to each so that tapping a tab moves the pager and swiping
 * selects the tab. Tab index and page position are the same number, fixed by the order of addTab
 * calls. The selected tab is saved and restored across recreation.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.movieticket.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFollowedMovieActivity extends BaseFragmentActivity
{
  private Context context = null; 
  private TabHost tabHost = null;
  protected TabWidget tabWidget = null;
  private RelativeLayout tabBarLayout;
  private TextView titleView;
  private ViewPager viewPager = null;
  private TabsAdapter tabsAdapter = null;
  
  /** 页脚分割线 */
  protected View footerView = null;
  
  /**
   * 构造<top>Tab</top>标签。
   * 
   * @param inflater
   *          LayoutInflater实例
   * @param tag
   *          tab的标识符
   * @return <top>Tab</top>标签布局实例
   */
  private View createTabIndicator(LayoutInflater inflater, String tag) {
    // Inflated with no parent so that TabSpec.setIndicator can attach it to the tab widget itself.
    View tabView = inflater.inflate(R.layout.my_movie_tab_indicator, null);
    TextView titleIndicator = (TextView) tabView.findViewById(R.id.tabTitle);
    TextView tabIndicator_new = (TextView) tabView
        .findViewById(R.id.tabIndicator_new);
    TextView tabIndicator = (TextView) tabView
        .findViewById(R.id.tabIndicator);
    // Only these two tags set a title; any other tag returns the layout with its default text and
    // visibility. The will-show tab shows tabIndicator and hides tabIndicator_new, and the showing
    // tab does the reverse.
    if (tag.equals(MyFollowedMovieActivity.TAB_WILL_SHOW)) {
      titleIndicator.setText(R.string.my_favorite_will_show_movie);
      tabIndicator_new.setVisibility(View.GONE);
      tabIndicator.setVisibility(View.VISIBLE);
    } else if (tag.equals(MyFollowedMovieActivity.TAB_SHOWING)) {
      titleIndicator.setText(R.string.my_favorite_showing_movie);
      tabIndicator_new.setVisibility(View.VISIBLE);
      tabIndicator.setVisibility(View.GONE);
    }
    return tabView;
  }
  
  /**
   * 即将上映的Tab标签。
   */
  public static final String TAB_WILL_SHOW = "tab_will_show";
  
  /**
   * 正在热映的Tab标签。
   */
  public static final String TAB_SHOWING = "tab_showing";
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_followed_moveis);
    context = this;
    tabBarLayout = (RelativeLayout)findViewById(R.id.tabBarLayout);
    titleView = (TextView)findViewById(2131231181);
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // TabHost.setup() has to run before any tab is added when the host is found with findViewById.
    tabHost.setup();
    viewPager = (ViewPager) findViewById(R.id.pager);
    // There are only two pages, so a limit of 2 keeps both fragments attached and switching pages
    // does not rebuild either one.
    viewPager.setOffscreenPageLimit(2);
    LayoutInflater inflater = LayoutInflater.from(context);
    tabsAdapter = new TabsAdapter(this, tabHost, viewPager, 
        tabBarLayout, titleView);
    
    // Add order sets the index: will-show is 0 and showing is 1, the numbers stored under
    // tab_index.
    tabsAdapter.addTab(
        tabHost.newTabSpec(TAB_WILL_SHOW).setIndicator(
            createTabIndicator(inflater, TAB_WILL_SHOW)),
        MyFavoriteWillShowMovieFragment.class, null);
    
    tabsAdapter.addTab(
        tabHost.newTabSpec(TAB_SHOWING).setIndicator(
            createTabIndicator(inflater, TAB_SHOWING)),
        MyFavoriteShowingMovieFragment.class, null);
    
    tabWidget = (TabWidget) findViewById(android.R.id.tabs);
    footerView = findViewById(R.id.footerSplitLine);
    
    // 返回按钮单击事件
    findViewById(R.id.headerBack).setOnClickListener(
        new ActivityBackClickListener(this));
    
    // Restored only after both tabs exist; setCurrentTab fires onTabChanged, which also moves the
    // pager to that page.
    if (savedInstanceState != null) {
      tabHost.setCurrentTab(savedInstanceState.getInt("tab_index"));
    } 
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if(LoginManager.getInstance().isLogined() && LoginManager.getInstance().getAccount().getLoginType() == 1)
    {
      finish();
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("tab_index", tabHost.getCurrentTab());
  }

  /**
   * tabInfos holds one entry per tab in add order, so a tab index doubles as a page position.
   * onTabChanged drives the pager, onPageSelected drives the tab host, and onPageScrolled scrolls
   * the tab bar layout along with the swipe.
   */
  public static class TabsAdapter extends FragmentPagerAdapter
    implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
  {
    private final Context context;
    /**
     * Cache keyed by tab tag, so getItem returns the same instance for a tab on later calls; two
     * tabs with one tag would share a fragment.
     */
    private HashMap<String, Fragment> fragments;
    private int lastTab = 0;
    private final ViewPager viewPager;
    final RelativeLayout scrollLayout;
    final TextView titleView;
    final TabHost tabHost;
    private final ArrayList<FollowedTabInfo> tabInfos = new ArrayList<FollowedTabInfo>();
    int scrollWidth = 0;

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, RelativeLayout layout, TextView title)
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
      // TabHost rejects a TabSpec with no content; the factory supplies it, while the visible page
      // comes from the ViewPager.
      tabSpec.setContent(new FollowedTabContentFactory(this.context));
      String tag = tabSpec.getTag();
      FollowedTabInfo tabInfo = new FollowedTabInfo(tag, fragmentClass, args);
      // The entry is added before tabHost.addTab because adding the first tab selects it and fires
      // onTabChanged, which calls viewPager.setCurrentItem and needs getCount to include the new
      // tab.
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
      // With scrollWidth 200, position 0 and offset 0.5 give curXPos 0 and xOff 100, so
      // scrollTo(-100, 0); position 1 at offset 0 gives scrollTo(-200, 0). While scrollWidth is 0
      // the layout does not move.
      int curXPos = position * -1 * this.scrollWidth;
      int xOff = (int)(offset * this.scrollWidth);
      this.scrollLayout.scrollTo(curXPos - xOff, 0);
    }

    @Override
    public void onPageSelected(int position)
    {
      TabWidget tabWidget = this.tabHost.getTabWidget();
      int oldFocusability = tabWidget.getDescendantFocusability();
      // Descendant focus is blocked during the switch so that focus does not move onto a tab
      // indicator, then the old setting is put back. The onTabChanged this fires asks for the page
      // already shown, which ViewPager treats as no change.
      tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      this.tabHost.setCurrentTab(position);
      tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onTabChanged(String tabId)
    {
      // Only the previous and new titles are recoloured; lastTab remembers which one to reset
      // next.
      int position = this.tabHost.getCurrentTab();
      this.viewPager.setCurrentItem(position);
      setTabTextNormal(this.lastTab);
      setTabTextSelected(position);
      this.lastTab = position;
    }
  }
}
