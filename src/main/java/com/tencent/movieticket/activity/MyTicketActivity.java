/*
 * Ticket screen with two swipeable tabs: seat tickets at index 0 (MySeatTicketFragment) and
 * exchange tickets at index 1 (MyTicketFragment). Both fragments get order type "used". The nested
 * TabsAdapter keeps the tab host and pager in step as on the followed-movies screen. Each fragment
 * reports once through onTabDataReady whether it has data; once both have reported, and the screen
 * was not opened from a push, the activity picks the tab to show. startTicketActivity is the entry
 * point and sends the user through the login screen when nobody is logged in.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.pribero.sdk.net.NetUtils;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTicketActivity extends BaseFragmentActivity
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
   * The loaded flags make only the first report from each tab count; the hasData flags keep what
   * that report said.
   */
  private boolean exchangeLoaded = false;
  private boolean seatLoaded = false;
  
  private boolean exchangeHasData = false;
  private boolean seatHasData = false;
  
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
    View tabView = inflater.inflate(R.layout.four_tab_indicator, null);
    TextView titleIndicator = (TextView) tabView.findViewById(R.id.tabTitle);
    TextView tabIndicator_new = (TextView) tabView
        .findViewById(R.id.tabIndicator_new);
    TextView tabIndicator = (TextView) tabView
        .findViewById(R.id.tabIndicator);
    // The seat tab shows tabIndicator; the exchange tab hides both indicator views.
    if (tag.equals(MyTicketActivity.TAB_SEAT)) {
      titleIndicator.setText(R.string.my_seat_ticket);
      tabIndicator_new.setVisibility(View.GONE);
      tabIndicator.setVisibility(View.VISIBLE);
    } else if (tag.equals(MyTicketActivity.TAB_EXCHANGE)) {
      titleIndicator.setText(R.string.my_exchange_ticket);
      tabIndicator_new.setVisibility(View.GONE);
      tabIndicator.setVisibility(View.GONE);
    }
    return tabView;
  }
  
  /**
   * 选座票的Tab标签。
   */
  public static final String TAB_SEAT = "tab_seat";
  
  /**
   * 兑换券的Tab标签。
   */
  public static final String TAB_EXCHANGE = "tab_exchange";
  
  /**
   * Both branches put the same ticket_type and from_push extras on the ticket intent. When nobody
   * is logged in, that intent is passed as next_intent to the login screen instead of being
   * started directly.
   */
  public static void startTicketActivity(Activity activity, int ticketType, boolean fromPush) {
    if(!LoginManager.getInstance().isLogined()) {
      Intent jumpIntent = new Intent(activity, MyTicketActivity.class);
      jumpIntent.putExtra("ticket_type", ticketType);
      jumpIntent.putExtra("from_push", fromPush);
      
      Intent intentLogin = new Intent(activity, LoginActivity.class);
      intentLogin.putExtra("next_intent", jumpIntent);
      activity.startActivity(intentLogin);
    } else {
      Intent i = new Intent(activity, MyTicketActivity.class);
      i.putExtra("ticket_type", ticketType);
      i.putExtra("from_push", fromPush);
      activity.startActivity(i);
    }
  }
  
  /**
   * tabId 0 is the seat tab and 1 the exchange tab; other ids and repeat reports are ignored.
   * Example: seat reports false first and nothing switches; then exchange reports true, both are
   * loaded, seat has no data, so tab 1 is shown. If neither has data the current tab stays. With
   * fromPush the report is still recorded, but the method returns before choosing a tab.
   */
  protected void onTabDataReady(int tabId, boolean hasData) {
    if(exchangeLoaded == false && tabId == 1) {
      exchangeLoaded = true;
      exchangeHasData = hasData;
      // 若是推动进来加载影票，则不改变tab显示状态
      if(fromPush) return;  
      // 两个Tab都已经加载完成时，选择要显示的Tab
      if(exchangeLoaded && seatLoaded) {
        if(seatHasData) {
          // 选座票有数据时，显示第一个Tab
          tabHost.setCurrentTab(0);
        }else {
          if(exchangeHasData) {
            // 选座票没有数据而兑换券有数据时，显示第二个Tab
            tabHost.setCurrentTab(1);
          }
        } 
      }
      
    }
    
    if(seatLoaded == false && tabId == 0) {
      seatLoaded = true;
      seatHasData = hasData;
      // 若是推动进来加载影票，则不改变tab显示状态
      if(fromPush) return;  
      // 两个Tab都已经加载完成时，选择要显示的Tab
      if(exchangeLoaded && seatLoaded) {
        if(seatHasData) {
          // 选座票有数据时，显示第一个Tab
          tabHost.setCurrentTab(0);
        }else {
          if(exchangeHasData) {
            // 选座票没有数据而兑换券有数据时，显示第二个Tab
            tabHost.setCurrentTab(1);
          }
        } 
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_ticket_activity);
    context = this;
    
    // 登录过期提示标识在这里重置。
    QQMovieTicketApp.loginOutdatedHandled = false;
    
    tabBarLayout = (RelativeLayout)findViewById(R.id.tabBarLayout);
    titleView = (TextView)findViewById(2131231181);
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    tabHost.setup();
    viewPager = (ViewPager) findViewById(R.id.pager);
    viewPager.setOffscreenPageLimit(2);
    LayoutInflater inflater = LayoutInflater.from(context);
    tabsAdapter = new TabsAdapter(this, tabHost,
        viewPager, tabBarLayout, titleView);
    
    // Seat tickets use ticket_type 2 and exchange tickets 0; MySeatTicketFragment reads these keys
    // in its onCreate, replacing its own defaults.
    Bundle args = new Bundle();
    args.putInt("ticket_type", 2);
    args.putString("order_type", "used");
    Bundle args_exchange = new Bundle();
    args_exchange.putInt("ticket_type", 0);
    args_exchange.putString("order_type", "used");
    // Add order fixes the seat tab at index 0 and the exchange tab at 1, matching the ids in
    // onTabDataReady and the push mapping below.
    tabsAdapter.addTab(
        tabHost.newTabSpec(TAB_SEAT).setIndicator(
            createTabIndicator(inflater, TAB_SEAT)),
        MySeatTicketFragment.class, args);
    
    tabsAdapter.addTab(
        tabHost.newTabSpec(TAB_EXCHANGE).setIndicator(
            createTabIndicator(inflater, TAB_EXCHANGE)),
        MyTicketFragment.class, args_exchange);
    
    tabWidget = (TabWidget) findViewById(android.R.id.tabs);
    footerView = findViewById(R.id.footerSplitLine);
    
    // 返回按钮单击事件
    findViewById(R.id.headerBack).setOnClickListener(
        new TicketBackClickListener(this));
    
    // Restores the saved tab after both tabs exist; a push selection below can still override it.
    if (savedInstanceState != null) {
      tabHost.setCurrentTab(savedInstanceState.getInt("tab_index"));
    } 
    
    // Only a toast; the tabs and their loading still go ahead without a network.
    boolean isNetAvailable = NetUtils.isNetworkActive();
    if (!isNetAvailable) {
      Toast.makeText(this, R.string.net_disable, Toast.LENGTH_LONG).show();
    }
    
    // fromPush must be set here, before any fragment reports, because onTabDataReady reads it.
    Intent intent = getIntent();
    if (intent != null) {
      fromPush = intent.getBooleanExtra("from_push", false);
      
      int ticketType = intent.getIntExtra("ticket_type", 2);
      
      // Push mapping: ticketType 2 selects tab 0, while 0 or 1 selects tab 1; any other value is
      // only logged. With no extra the default is 2, so tab 0.
      if(fromPush) {
        if(ticketType == 2) {
          tabHost.setCurrentTab(0);
        }else if(ticketType == 0) {
          tabHost.setCurrentTab(1);
        }else if(ticketType == 1) {
          tabHost.setCurrentTab(1);
        }else {
          L.E("MyTicketActivity","oncreate, error ticketType, ticketType=" + ticketType);
        }
      }
    }
  }
  
  /**
   * Starts false and is set from the from_push extra in onCreate.
   */
  private boolean fromPush = false;
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("tab_index", tabHost.getCurrentTab());
  }

  /**
   * Same tab-and-pager bridge as on the followed-movies screen, with TicketTabInfo entries and a
   * TicketTabContentFactory for tab content.
   */
  public static class TabsAdapter extends FragmentPagerAdapter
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
      this.tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new TicketTabsLayoutListener(this));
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
      tabSpec.setContent(new TicketTabContentFactory(this.context));
      String tag = tabSpec.getTag();
      TicketTabInfo tabInfo = new TicketTabInfo(tag, fragmentClass, args);
      // Added before tabHost.addTab, since selecting the first tab fires onTabChanged and moves
      // the pager, which must already count this page.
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
      // Example with scrollWidth 300: position 0 and offset 0.25 give xOff 75 and scrollTo(-75,
      // 0); position 1 at offset 0 gives scrollTo(-300, 0).
      int curXPos = position * -1 * this.scrollWidth;
      int xOff = (int)(offset * this.scrollWidth);
      this.scrollLayout.scrollTo(curXPos - xOff, 0);
    }

    @Override
    public void onPageSelected(int position)
    {
      TabWidget tabWidget = this.tabHost.getTabWidget();
      int oldFocusability = tabWidget.getDescendantFocusability();
      // Focus inside the tab widget is blocked only while the tab is switched, then the previous
      // setting is restored.
      tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      this.tabHost.setCurrentTab(position);
      tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onTabChanged(String tabId)
    {
      // The previous tab title is reset through lastTab before the new one is marked selected.
      int position = this.tabHost.getCurrentTab();
      this.viewPager.setCurrentItem(position);
      setTabTextNormal(this.lastTab);
      setTabTextSelected(position);
      this.lastTab = position;
    }
  }
}
