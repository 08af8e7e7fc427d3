package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.movieticket.R;

/**
 * Screen with two pager tabs of followed movies. Index 0 is the will-show list and index 1 the
 * showing list, in the order onCreate adds them.
 */
public class MyFollowedMovieActivity extends BaseFragmentActivity
{
  private Context context = null; 
  private TabHost tabHost = null;
  protected TabWidget tabWidget = null;
  private RelativeLayout tabBarLayout;
  private TextView titleView;
  private ViewPager viewPager = null;
  private MyFollowedMovieActivity$TabsAdapter tabsAdapter = null;
  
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
    View tabView = inflater.inflate(R.layout.my_movie_tab_indicator, null);
    TextView titleIndicator = (TextView) tabView.findViewById(R.id.tabTitle);
    TextView tabIndicator_new = (TextView) tabView
        .findViewById(R.id.tabIndicator_new);
    TextView tabIndicator = (TextView) tabView
        .findViewById(R.id.tabIndicator);
    // Only the two known tags are styled. Any other tag keeps the layout's default title and
    // marker visibility.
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
    tabHost.setup();
    viewPager = (ViewPager) findViewById(R.id.pager);
    // A limit of 2 keeps both tab fragments alive while switching between them.
    viewPager.setOffscreenPageLimit(2);
    LayoutInflater inflater = LayoutInflater.from(context);
    tabsAdapter = new MyFollowedMovieActivity$TabsAdapter(this, tabHost, viewPager, 
        tabBarLayout, titleView);
    
    // Tabs are added in index order, and the saved and restored tab index relies on this order.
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
    
    // Restoring must come after both tabs exist, since setCurrentTab needs a valid index.
    if (savedInstanceState != null) {
      tabHost.setCurrentTab(savedInstanceState.getInt("tab_index"));
    } 
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // This runs on every resume, not only at creation, so a login of type 1 made on another screen
    // also closes this one.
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
}
