/*
 * Runs the app's main screen, with four tabs (movie, cinema, topic, mine) that a TabRouteManager
 * ties to a TabHost and a CustomViewPager, and a top bar showing the selected city. onCreate
 * builds the views and tabs, restores the saved tab index and wires the click listeners. It then
 * turns location off or restarts it depending on the launch intent, registers a local city-change
 * receiver, and starts a background thread and an operation-data request. The launch or newest
 * intent is kept in pendingIntent, and onResume uses its "next_intent" extra once to pick a tab
 * and post a delayed task for the push destination. onDestroy releases receivers, dialogs and
 * singletons, then ends the process.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.HotCityAdapter;
import com.tencent.movieticket.data.act.OperationDataManager;
import com.tencent.movieticket.data.city.City;
import com.tencent.movieticket.receiver.PushMessage;
import com.tencent.movieticket.receiver.PushProcess;
import com.tencent.movieticket.utils.CityInfoManager;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.utils.LBSManager;
import com.tencent.movieticket.utils.UpdateUtils;
import com.tencent.movieticket.view.CustomViewPager;
import com.tencent.movieticket.view.GradeDialog;
import com.tencent.movieticket.view.ScrollBgView;
import com.tencent.stat.StatService;

/**
 * 主程序Activity
 */
public class TabRouteActivity extends BaseFragmentActivity {
  
  /**
   * Static, so every instance shares it; onCreate loads it from AppPreference, and
   * setTabIconByState writes only 0 or 1 into it.
   */
  static int tabIconState = 0;
  static int startupFlag = 0;

  Context context = null;
  private TabHost tabHost = null;
  protected TabWidget tabWidget = null;
  private CustomViewPager viewPager = null;
  TabRouteManager tabManager = null;

  protected View tabBarContainer = null;
  ImageView topRightIcon = null;
  private ImageView topLeftIcon = null;
  private LinearLayout cityBarLayout = null;
  TextView cityNameView = null;
  ImageView movieTabIcon = null;
  ImageView cinemaTabIcon = null;
  ImageView mineTabIcon = null;
  protected RelativeLayout cityLayout = null;
  private TextView cityIndicatorView = null;
  // 实现滚动背景的控件
  protected ScrollBgView scrollBackground = null;

  /**
   * Dismissed in onDestroy if it is still showing.
   */
  PopupWindow cityPopup;

  /**
   * Released in onDestroy when non-null.
   */
  HotCityAdapter hotCityAdapter;

  LocalBroadcastManager localBroadcastManager = null;

  private OperationDataManager operationDataManager = null;

  /**
   * Intent that onResume acts on: getIntent() in onCreate, replaced by onNewIntent, and set to
   * null once its "next_intent" extra is read so the push route runs only once.
   */
  private Intent pendingIntent = null;

  /**
   * Created by showConfirmDialog; onDestroy dismisses it while showing and drops the reference.
   */
  private AlertDialog exitDialog = null;

  /**
   * Created in onCreate on the main thread, so the push tasks that onResume posts to it run on the
   * UI thread after the tab switch.
   */
  Handler mainHandler = null;

  /**
   * Chooses the movie tab's fragment: 0 uses MovieFragmentOpenGl, and any other value, including
   * the default 1, uses MovieFragment.
   */
  int initialTabMode = 1;

  /**
   * These three values are passed to ScrollBgView.setAutoScroll in onCreate as its two alpha
   * bounds and its scroll range.
   */
  private int bgMinAlpha = 50;
  private int bgMaxAlpha = 255;
  private int bgScrollRange = 500;
  /**
   * Registered in onCreate for the CITY_CHANGE_ACTION local broadcast, then unregistered and
   * nulled in onDestroy.
   */
  private BroadcastReceiver cityChangeReceiver = new CityChangeReceiver2(this);

  /**
   *创建每个tab的indicator
   * 
   * @param inflater
   * @param tag
   * @return
   */
  private View createTabIndicator(LayoutInflater inflater, String tag) {
    // Inflates one tab view and sets its label. Cinema shows both the has-info and count views,
    // topic shows only the count, and movie and mine hide both; an unmatched tag leaves the
    // layout's defaults.
    View view = inflater.inflate(R.layout.movie_main_tab, null);
    TextView txtTtile = (TextView) view.findViewById(R.id.tab_label);
    TextView txtHasInfo = (TextView) view.findViewById(R.id.tab_has_info);
    TextView txtCount = (TextView) view.findViewById(R.id.tab_count);
    if (tag.equals("tab_movie")) {
      txtTtile.setText(R.string.tab_movie);
      txtHasInfo.setVisibility(View.GONE);
      txtCount.setVisibility(View.GONE);
    } else if (tag.equals("tab_cinema")) {
      txtTtile.setText(R.string.tab_cinema);
      txtHasInfo.setVisibility(View.VISIBLE);
      txtCount.setVisibility(View.VISIBLE);
    } else if (tag.equals("tab_topic")) {
      txtTtile.setText(R.string.tab_topic);
      txtHasInfo.setVisibility(View.GONE);
      txtCount.setVisibility(View.VISIBLE);
    } else if (tag.equals("tab_mine")) {
      txtTtile.setText(R.string.tab_mine);
      txtHasInfo.setVisibility(View.GONE);
      txtCount.setVisibility(View.GONE);
    }
    return view;
  }

  /**
   * 显示评分提醒对话框
   */
  private void showGradeDialogIfNeeded() {
    // Any exception from the preference check or the dialog is printed and swallowed, so this
    // never aborts onCreate. The dialog is shown first and then given its three listeners, each
    // holding the activity and the dialog.
    try {
      // 判断是否需要显示
      if (AppPreference.getInstance().needShowGradeDialog(getApplicationContext())) {
        // 显示用户评分提醒对话框
        final GradeDialog gradeDialog = new GradeDialog(this, R.style.Theme_customDialog);
        gradeDialog.setCanceledOnTouchOutside(false);
        gradeDialog.show();
        gradeDialog.setRateListener(new GradeDialogShowListener(this, gradeDialog));
        gradeDialog.setLaterListener(new GradeDialogLaterListener(this, gradeDialog));
        gradeDialog.setCloseListener(new GradeDialogCloseListener(this, gradeDialog));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs BackgroundStartTask on a new plain thread, away from the UI thread, once per onCreate.
   */
  private void startBackgroundTask() {
    Thread backTask = new Thread(new BackgroundStartTask(this));
    backTask.start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_tab);
    Log.d("TabRouteActivity", "onCreate");
    context = this;
    mainHandler = new Handler();
    localBroadcastManager = LocalBroadcastManager.getInstance(this);
    operationDataManager = new OperationDataManager(this.getApplicationContext());
    // onResume skips push routing while pushProcess is null, so it has to be created here, before
    // the first resume.
    pushProcess = new PushProcess(this, this);
    // 获取视图布局
    cityBarLayout = (LinearLayout) findViewById(R.id.top_tabbar_cityname_layout);
    cityNameView = (TextView) findViewById(R.id.top_tabbar_cityname_text);
    topRightIcon = (ImageView) findViewById(R.id.top_tabbar_right_img);
    topLeftIcon = (ImageView) findViewById(R.id.top_tabbar_left_img);
    movieTabIcon = (ImageView) findViewById(R.id.tabbar_movie_img);
    cinemaTabIcon = (ImageView) findViewById(R.id.tabbar_cinema_img);
    mineTabIcon = (ImageView) findViewById(R.id.tabbar_mine_img);
    cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
    cityIndicatorView = (TextView) findViewById(R.id.city_indicator);

    // 设置TabManager
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // A TabHost taken from a layout must have setup() called before any tab is added.
    tabHost.setup();

    viewPager = (CustomViewPager) findViewById(R.id.pager);
    // 保证每个tab只加载一次
    viewPager.setOffscreenPageLimit(3);

    // 背景滚动属性设置
    scrollBackground = (ScrollBgView) findViewById(R.id.main_bg_scroll_view);
    scrollBackground.setAutoScroll(true, bgMinAlpha, bgMaxAlpha, bgScrollRange);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Tabs are added in the order movie, cinema, topic, mine, and onResume selects them by the
    // indices 0 to 3, so changing the order changes where each push lands.
    tabManager = new TabRouteManager(this, this, tabHost, viewPager, cityLayout, cityIndicatorView);
    // Tab for Movie
    if (initialTabMode == 0) {
      tabManager.addTab(tabHost.newTabSpec("tab_movie").setIndicator(
          createTabIndicator(inflater, "tab_movie")), MovieFragmentOpenGl.class, null);
    } else {
      tabManager.addTab(tabHost.newTabSpec("tab_movie").setIndicator(
          createTabIndicator(inflater, "tab_movie")), MovieFragment.class, null);
    }
    // Tab for Cinema
    tabManager.addTab(tabHost.newTabSpec("tab_cinema").setIndicator(
        createTabIndicator(inflater, "tab_cinema")), CinemaFragment.class, null);
    // Tab for Topic
    tabManager.addTab(tabHost.newTabSpec("tab_topic").setIndicator(
        createTabIndicator(inflater, "tab_topic")), TopicFragement.class, null);
    // Tab for Mine
    tabManager.addTab(tabHost.newTabSpec("tab_mine").setIndicator(
        createTabIndicator(inflater, "tab_mine")),
        com.tencent.movieticket.activity.MineFragment.class, null);
    tabWidget = (TabWidget) findViewById(android.R.id.tabs);
    tabBarContainer = this.findViewById(R.id.tabbar_container);
    // The stored city may be null; in that case the name view keeps the layout's text.
    City city = AppPreference.getInstance().getCity();
    if (city != null) {
      cityNameView.setText(city.getName());
    }
    // The "tab_index" written in onSaveInstanceState is applied only after all four tabs exist, so
    // the index points at a real tab.
    if (savedInstanceState != null) {
      //用于屏幕旋转后恢复至原状态
      tabHost.setCurrentTab(savedInstanceState.getInt("tab_index"));
    }

    // 设置行为
    cityBarLayout.setOnClickListener(new CityBarClickListener(this));
    topLeftIcon.setOnClickListener(new CityListClickListener(this));
    movieTabIcon.setOnClickListener(new MovieTabClickListener(this));
    cinemaTabIcon.setOnClickListener(new CinemaTabClickListener(this));
    mineTabIcon.setOnClickListener(new MineTabClickListener(this));

    // 检测是否需要弹出评分提醒对话框
    showGradeDialogIfNeeded();

    // 检测应用版本升级
    UpdateUtils.checkUpdate(context, true);
    CityInfoManager.getInstance().setActivity(this);

    // Kept so the next onResume can route a push carried in the launch intent.
    pendingIntent = getIntent();

    // A non-empty "origin_from" extra turns off CityInfoManager locating. Otherwise LBSManager is
    // stopped and then started, so a request that is already running is restarted rather than
    // doubled.
    if (!TextUtils.isEmpty(pendingIntent.getStringExtra("origin_from"))) {
      CityInfoManager.getInstance().setLocateEnabled(false);
    } else {
      LBSManager.getInstance().stopLocation();
      LBSManager.getInstance().startLocation();
    }
    // 检测可用城市
    CityInfoManager.getInstance().checkCity(context);
    // 城市切换时的广播接收者
    localBroadcastManager.registerReceiver(cityChangeReceiver, new IntentFilter(
        "com.tencent.movieticket.CITY.CITY_CHANGE_ACTION"));
    // 启动后台任务
    startBackgroundTask();
    // tabIconState takes whatever value the preference holds, but setTabIconByState changes the
    // icon only for 0 or 1, so other values leave the layout's icon.
    TabRouteActivity.startupFlag = 0;
    TabRouteActivity.tabIconState = AppPreference.getInstance().getTabIconState();
    setTabIconByState(tabIconState);

    // 请求操作模块
    operationDataManager.requestOperation(new OperationDataCallback(this));
  }

  @Override
  protected void onDestroy() {
    // Every release step shares one try block; an exception in any step skips the remaining steps
    // of that block and is ignored.
    try {
      localBroadcastManager.unregisterReceiver(cityChangeReceiver);
      // 销毁城市列表
      CityUtils.clearCityList();
      if (operationDataManager != null) {
        operationDataManager.release();
      }
      if (hotCityAdapter != null) {
        hotCityAdapter.release();
      }
      // Nulled after unregistering, so the activity no longer holds the receiver.
      cityChangeReceiver = null;
      CityInfoManager.getInstance().cancel();
      CityInfoManager.getInstance().release();
      LBSManager.getInstance().stopLocation();
      if (cityPopup != null && cityPopup.isShowing()) {
        cityPopup.dismiss();
      }
      pushProcess.release();
      if (exitDialog != null && exitDialog.isShowing()) {
        exitDialog.dismiss();
        exitDialog = null;
      }
      // 销毁桌面背景滚动
      if (scrollBackground != null) {
        scrollBackground.release();
        scrollBackground = null;
      }
    } catch (Exception e) {

    }

    // 删除缓存
    try {
      // Kept in its own try so a cache failure cannot stop super.onDestroy from running.
      CacheManager.checkDeleteCache();
    } catch (Exception e) {

    }
    // 销毁activity以及其包含的所有fragment
    super.onDestroy();
    // 结束进程
    try {
      // Ends the whole process after the activity and its fragments are destroyed, so static state
      // such as tabIconState and the singletons used above starts fresh on the next launch.
      System.exit(0);
    } catch (Exception e) {

    }
  }

  /**
   * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
   * toast.
   */
  private long lastBackPressTime;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed (true); every other key goes to the superclass.
    boolean ret = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // A second press no more than 2000 ms later finishes the activity, or shows the exit
        // dialog when the preference enables it. Example: a toast at
        // t=10000 followed by a press at 11500 finishes. A press at 12500 shows the toast again
        // and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
          Toast.makeText(this, R.string.prompt_press_back_to_exit, Toast.LENGTH_SHORT).show();
          lastBackPressTime = System.currentTimeMillis();
        } else if (AppPreference.getInstance().isConfirmDialogEnabled()) {
          showConfirmDialog();
        } else {
          finish();
        }
        ret = true;
        break;
      default:
        ret = super.onKeyDown(keyCode, event);
        break;
    }
    return ret;
  }

  /**
   * Returns at once when the preference is off, so callers need not check it. With
   * setCancelable(false) the back key cannot close the dialog, and the user must press OK or
   * Cancel.
   */
  public void showConfirmDialog() {
    if (!AppPreference.getInstance().isConfirmDialogEnabled()) {
      return;
    }
    // Uses the context field set in onCreate, so this must not run before onCreate.
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setCancelable(false);
    builder.setTitle(R.string.title_dialog_tip);
    builder.setMessage(R.string.message_confirm_exit);
    builder.setPositiveButton(R.string.button_ok, new ExitDialogConfirmListener(this));
    builder.setNegativeButton(R.string.button_cancel, new ExitDialogCancelListener(this));
    exitDialog = builder.create();
    exitDialog.show();
  }

  /**
   * 处理push
   */
  PushProcess pushProcess = null;

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only pendingIntent is replaced and setIntent is not called, so getIntent() still returns the
    // launch intent; the onResume that follows reads the new one.
    pendingIntent = intent;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    /**
     * 保存当前选中的Tab
     */
    super.onSaveInstanceState(outState);
    // Read back in onCreate to reselect the same tab after recreation.
    outState.putInt("tab_index", tabHost.getCurrentTab());
  }

  /**
   * The empty body skips the superclass restore; the selected tab comes back through onCreate's
   * "tab_index" instead.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Routing needs both pushProcess and pendingIntent, and happens only when the intent carries
      // a "next_intent" extra; any exception in the routing is swallowed.
      if (null != pushProcess && null != pendingIntent) {
        if (pendingIntent.hasExtra("next_intent")) {
          Intent intent = pendingIntent.getParcelableExtra("next_intent");
          pendingIntent = null;
          // Stays 0 when "push_dest" is missing, which routes to the movie tab with no further
          // task.
          int pushDest = 0;
          if (intent.hasExtra("push_dest")) {
            pushDest = intent.getIntExtra("push_dest", pushDest);
            // The click is tracked with a custom "Push" event named from PushMessage.msgType; a
            // failure here is ignored so routing still runs.
            try {
              // 点击push消息打开App时，统计信息
              StatService.trackCustomEvent(context, "Push", PushMessage.msgType + "_PushOfClickMsg");
            } catch (Exception e) {
            }
          }
          // Destination to tab: 0, 4 and 5 go to tab 0; 1 and 6 to tab 1; 8 and 9 to tab 2; 2, 3
          // and 10 to 13 to tab 3. Case 7 posts its task without changing tab, and unknown values
          // do nothing.
          switch (pushDest) {
            case 0:
              tabHost.setCurrentTab(0);
              // The indicator takes tab 0's width and cityLayout scrolls to minus that width times
              // the current tab. Example: a width of 270 on tab 3 gives scrollTo(-810, 0). A tab
              // that is not laid out yet has width 0, which gives no offset.
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              break;
            case 1:
              tabHost.setCurrentTab(1);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              break;
            case 2:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              break;
            case 3:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              // The follow-up screen is posted 250 ms later, after the tab switch above has been
              // handled.
              mainHandler.postDelayed(new PushMineEntryDelayedTask(this), 250);
              break;
            case 4:
              tabHost.setCurrentTab(0);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              String pushAdTitle = intent.getStringExtra("push_html_title");
              String pushAdUrl = intent.getStringExtra("push_html_url");
              mainHandler.postDelayed(new PushHtmlDelayedTask(this, pushAdTitle, pushAdUrl), 250);
              break;
            case 5:
              tabHost.setCurrentTab(0);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              String movieID = intent.getStringExtra("push_movie_id");
              String cityID = intent.getStringExtra("push_city_id");
              mainHandler.postDelayed(new PushMovieDetailDelayedTask(this, movieID, cityID), 250);
              break;
            case 6:
              tabHost.setCurrentTab(1);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              String cinemaID = intent.getStringExtra("push_cinema_id");
              String cinemaCity = intent.getStringExtra("push_city_id");
              mainHandler.postDelayed(new PushCinemaDelayedTask(this, cinemaCity, cinemaID), 250);
              break;
            // Only the task is posted; the current tab stays unchanged.
            case 7:
              // 拼团详情
              String cinemaId = intent.getStringExtra("push_cinema_id");
              String cityId = intent.getStringExtra("push_city_id");
              String grouponId = intent.getStringExtra("push_groupon_id");
              mainHandler.postDelayed(
                  new PushGrouponDelayedTask(this, cityId, cinemaId, grouponId), 250);
              break;
            case 8:
              tabHost.setCurrentTab(2);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              break;
            case 9:
              tabHost.setCurrentTab(2);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              String topicType = intent.getStringExtra("push_topic_type");
              String topicCityId = intent.getStringExtra("city_id");
              mainHandler.postDelayed(new PushTopicDelayedTask(this, topicType, topicCityId), 250);
              break;
            case 10:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              String openType = intent.getStringExtra("push_mine_ticket_type");
              // Cases 10 to 13 wait 2000 ms instead of 250 before running their mine-tab task.
              mainHandler.postDelayed(new PushMineTicketDelayedTask(this, openType), 2000);
              break;
            case 11:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              mainHandler.postDelayed(new PushMineDelayedTask(this), 2000);
              break;
            case 12:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              mainHandler.postDelayed(new PushCouponDelayedTask(this), 2000);
              break;
            case 13:
              tabHost.setCurrentTab(3);
              if (tabHost.getTabWidget().getChildCount() > 0) {
                View tabView = tabHost.getTabWidget().getChildAt(0);
                if (tabView != null) {
                  cityIndicatorView.setWidth(tabView.getWidth());
                  cityLayout.scrollTo(
                      -1 * tabView.getWidth() * tabHost.getCurrentTab(), 0);
                }
              }
              mainHandler.postDelayed(new PushOrderDelayedTask(this), 2000);
              break;
            default:
              break;
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Only 0 and 1 change anything: each sets the shared state and the matching movie-tab selector.
   * The null check lets this run before onCreate has found the icon.
   */
  public void setTabIconByState(int tabState) {
    if (tabState == 1) {
      TabRouteActivity.tabIconState = 1;
      if (movieTabIcon != null) {
        movieTabIcon.setImageResource(R.drawable.new_movie_tab_movie_selector);
      }
    } else if (tabState == 0) {
      TabRouteActivity.tabIconState = 0;
      if (movieTabIcon != null) {
        movieTabIcon.setImageResource(R.drawable.movie_tab_movie_selector);
      }
    }
  }

  /**
   * viewPager is assigned in onCreate, so this must be called after it.
   */
  public void setPagingEnabled(boolean enabled) {
    viewPager.setPagingEnabled(enabled);
  }
}
