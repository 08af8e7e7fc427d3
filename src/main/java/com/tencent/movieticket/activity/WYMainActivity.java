/*
 * Runs the app's main screen: a TabHost strip kept in step with a swiping pager of four fragments
 * (movie, show, mall and mine at indexes 0 to 3), with an ad countdown, a day-sign popup and a
 * notification view layered over them. onCreate builds the tabs through TabsAdapter and stores the
 * launch intent in pendingIntent. When the pager next finishes an update, handlePushIntent routes
 * that intent to a tab or to EventUrlHandler and then clears it. Location broadcasts start a
 * delayed city lookup that runs on a worker thread and reports back through cityHandler. Order
 * updates from OrderNotifyDataManager schedule or cancel alarms, and back presses pass through the
 * current fragment and the overlays before a two-press exit.
 */
package com.tencent.movieticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.WatchService;
import com.tencent.movieticket.business.adcountdown.AdCountdownController;
import com.tencent.movieticket.business.channel.ChannelMananger;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.TabIcon;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.daysign.DaySignController;
import com.tencent.movieticket.business.discount.UserDiscountHelper;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.mall.MallMainFragment;
import com.tencent.movieticket.business.my.MyHomeFragment;
import com.tencent.movieticket.business.notification.ShowNotificationView;
import com.tencent.movieticket.business.seat.SeatResourcesManager;
import com.tencent.movieticket.business.utils.AlarmUtils;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.Response;
import com.tencent.movieticket.net.bean.CityRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.net.bean.TabIconRequest;
import com.tencent.movieticket.receiver.NetworkStateReceiver;
import com.tencent.movieticket.receiver.PushProcess;
import com.tencent.movieticket.show.fragment.ShowHomeFragment;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.utils.LBSManager;
import com.tencent.movieticket.view.CustomViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.tencent.elife.cache.CacheManager;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.utils.AppUtils;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the order-change listener so it can be registered with OrderNotifyDataManager in
 * onCreate and removed in onDestroy, and ILoginVerify, whose callbacks reset the notification
 * view's push state.
 */
public class WYMainActivity extends BaseFragmentActivity implements OrderNotifyDataManager.DataChangeListener, ILoginVerify
{
    private static int instanceCount = 0;
    Context activityContext = null;

    TabHost tabHost = null;
    protected TabWidget tabWidget = null;
    protected CustomViewPager viewPager = null;
    TabsAdapter tabsAdapter = null;
    /**
     * Time in ms of the last back press that showed the exit hint; a second press within 2000 ms
     * of it finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Intent waiting to be routed; set by onCreate and onNewIntent, and cleared by
     * handlePushIntent, which TabsAdapter.finishUpdate calls while this is non-null.
     */
    private Intent pendingIntent = null;
    LocalBroadcastManager localBroadcastManager = null;

    private boolean active = true;
    private PushProcess pushProcess;

    /**
     * Shared between the tab-icon worker thread, which appends to it, and setTabSelected on the UI
     * thread, which reads its size; both sides lock on the list itself.
     */
    ArrayList<StateListDrawable> tabIcons = new ArrayList<StateListDrawable>();

    /**
     * Registered with LocalBroadcastManager for the LBS location action in onCreate; each location
     * update re-checks whether the located district differs from the saved city, but only while
     * active is true.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (active)
            {
                checkCityChange(true);
            }
        }
    };

    /**
     * Created on the thread that constructs the activity, so messages that LoadCitiesThread sends
     * from its worker thread are handled on that thread's looper; each message carries the matched
     * city name under the key city.
     */
    Handler cityHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String city = msg.getData().getString("city");
            LogUtil.logDebugInfo("city", "msg!=null  city=" + city);
            TCAgent.onEvent(WYMainActivity.this, "HOME_CITY_CHANGED");
        }
    };

    /**
     * Inflates one tab button and sets its text and icon by tag; a tag it does not match keeps the
     * layout's defaults. Badges are stored as two comma-separated fields, and the dot shows only
     * when the second field is 1: a stored value of v,1 shows it, and v,0 leaves it hidden.
     * onTabChanged rewrites that field to 0 when the tab is opened.
     */
    private View createTabIndicator(LayoutInflater inflater, String tabName)
    {
        View view = inflater.inflate(R.layout.maintab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_hot_search_keyword_txt);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_indicator_icon);
        if (tabName.equals("tab_movie"))
        {
            textView.setText(R.string.hot_search_keyword);
            imageView.setImageResource(R.drawable.tab_movie);
            String badge = AppPreference.getInstance().getMovieTabBadge();
            if (!TextUtils.isEmpty(badge))
            {
                if (badge.split(",")[1].equals("1"))
                    view.findViewById(R.id.tab_hot_search_point_img).setVisibility(View.VISIBLE);
            }
        }
        else if (tabName.equals("tab_match"))
        {
            textView.setText(R.string.order);
            imageView.setImageResource(R.drawable.tab_order);
        }
        else if (tabName.equals("tab_mine"))
        {
            textView.setText(R.string.mine);
            imageView.setImageResource(R.drawable.tab_mine);

            String badge = AppPreference.getInstance().getMineTabBadge();
            if (!TextUtils.isEmpty(badge))
            {
                if (badge.split(",")[1].equals("1"))
                    view.findViewById(R.id.tab_hot_search_point_img).setVisibility(View.VISIBLE);
            }
        }
        else if (tabName.equals("tab_show"))
        {
            textView.setText(R.string.show);
            imageView.setImageResource(R.drawable.tab_show);

            String badge = AppPreference.getInstance().getShowTabBadge();
            if (!TextUtils.isEmpty(badge))
            {
                if (badge.split(",")[1].equals("1"))
                    view.findViewById(R.id.tab_hot_search_point_img).setVisibility(View.VISIBLE);
            }

        }
        else if (tabName.equals("tab_shop"))
        {
            textView.setText(R.string.mall);
            imageView.setImageResource(R.drawable.tab_mall);
        }
        return view;
    }

    /**
     * Starts the icon worker thread on first use and reuses it afterward. Each non-null icon
     * appends one empty StateListDrawable to tabIcons, so the list's size counts the loaded icons,
     * and setTabSelected compares that size with 4. The icon's fields are not read here.
     */
    private void loadTabIcon(final TabIcon icon)
    {
        if (iconThread == null)
        {
            iconThread = new HandlerThread("tab_icon");
            iconThread.start();
            iconHandler = new Handler(iconThread.getLooper());
        }
        iconHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Null entries in the server list add nothing, so they are not counted.
                if (icon == null)
                {
                    return;
                }
                StateListDrawable selector = new StateListDrawable();
                synchronized (tabIcons)
                {
                    tabIcons.add(selector);
                }
            }
        });
    }

    /**
     * Each call starts a new thread to do the matching; results come back only through
     * cityHandler.
     */
    private void loadCitiesAsync(String activityCity, ArrayList<City> array)
    {

        new Thread(new LoadCitiesThread(array, activityCity)).start();
    }

    /**
     * Looks up the city list only when a city is saved, the located district is known and the two
     * names differ. For example, a saved city named A with district B schedules requestCity(B);
     * equal names, an empty district or no saved city do nothing.
     */
    private void checkCityChange(boolean flag)
    {
        City city = AppPreference.getInstance().getCurrentCity();
        final String district = LBSManager.getInstance().getDistrict();
        if (city != null && !TextUtils.isEmpty(district) && !city.getName().equals(district) && flag)
        {
            // flag is already true inside this branch, so the lookup always waits 2500 ms.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    requestCity(district);
                }
            }, !flag ? 0 : 2500);
        }
    }
    ShowNotificationView notificationView;

    /**
     * Routes an intent that has a data URI. When pushProcess exists and pendingIntent carries
     * push_dest, the destination picks a tab; an unmatched destination, or no push_dest at all,
     * hands the URI to EventUrlHandler. The method returns whether the intent was handled, sets
     * the notification view's push state from the push_show_notify extra, then clears
     * pendingIntent so each intent is routed once.
     */
    private boolean handlePushIntent(Intent intent)
    {
        boolean flag = true;
        boolean handled;
        if (intent != null && intent.getData() != null)
        {
            String uriString = intent.getData().toString();
            handled = false;
            try
            {
                // The destination is read from pendingIntent rather than from the intent argument;
                // when called from finishUpdate they are the same object.
                if (pushProcess != null && pendingIntent != null && pendingIntent.hasExtra("push_dest"))
                {
                    switch (pendingIntent.getIntExtra("push_dest", 0))
                    {
                        // The URI's type query parameter is one-based, while switchPage takes a
                        // zero-based index: type=3 switches to page 2, and a missing or
                        // non-numeric value falls back to 1 and opens page 0.
                        case 0:
                        {
                            tabHost.setCurrentTab(0);
                            int type;
                            try
                            {
                                type = Integer.parseInt(StringUtils.getQueryParam("type", uriString));
                            }
                            catch (Exception exception)
                            {
                                exception.printStackTrace();
                                type = 1;
                            }
                            // Taken from the adapter's cache, which creates the fragment again if
                            // the old one has been collected.
                            MovieTabFragment fragment = (MovieTabFragment) ((TabsAdapter) viewPager.getAdapter()).getItem(0);
                            type--;
                            fragment.switchPage(type);
                            handled = true;
                            break;
                        }

                        case 1:
                            tabHost.setCurrentTab(0);
                            ((MovieTabFragment) ((TabsAdapter) viewPager.getAdapter()).getItem(0)).openPushPage();
                            handled = true;
                            break;

                        case 2:
                            tabHost.setCurrentTab(0);
                            ((MovieTabFragment) ((TabsAdapter) viewPager.getAdapter()).getItem(0)).switchPage(2);
                            handled = true;
                            break;

                        // Tab indexes follow the addTab order in onCreate: 3 is mine, 1 is show
                        // and 2 is mall.
                        case 3:
                            tabHost.setCurrentTab(3);
                            handled = true;
                            break;

                        case 15:
                            tabHost.setCurrentTab(1);
                            handled = true;
                            break;

                        case 16:
                            tabHost.setCurrentTab(2);
                            handled = true;
                            break;

                        default:
                            handled = false;
                            break;
                    }
                    // A routed push also closes any open day-sign popup.
                    if (daySignController != null && daySignController.isShowing())
                        daySignController.dismiss(false);
                }
                else
                {
                    handled = false;
                }
                // Anything the push destinations do not cover goes to the event URL handler
                if (!handled)
                {
                    new EventUrlHandler(this).handle(uriString);
                    handled = true;
                }
            }
            catch (Exception exception)
            {
                // Errors from routing or from the URL handler are logged, and the method still
                // goes on to reset the notification state and pendingIntent below.
                LogUtil.logError("Event", exception.getMessage(), exception);
            }
        }
        else
        {
            handled = false;
        }
        // The notification view is set to notify and expand only when pendingIntent carries
        // push_show_notify; in every other case, including a null pendingIntent, both are set to
        // false.
        if (pendingIntent == null || !pendingIntent.hasExtra("push_show_notify"))
        {
            flag = false;
        }
        notificationView.setPushNotify(flag);
        notificationView.setPushExpand(flag);
        pendingIntent = null;
        return handled;
    }

    /**
     * Fetches the city list, from cache when possible, and passes it with the district to the
     * worker-thread matcher; a failed request is dropped without a retry.
     */
    final void requestCity(final String district)
    {
        CityRequest cityRequest = new CityRequest();
        cityRequest.fromCacheOrNet();
        ApiManager.getInstance().getAsync(cityRequest, new Response.ApiCallback<ArrayList<City>>()
        {
            final String currentDistrict = district;

            @Override
            public void callback(ArrayList<City> cities, boolean success, String errorMsg)
            {
                if (success)
                {
                    loadCitiesAsync(currentDistrict, cities);
                }
            }
        });
    }


    /**
     * Last status from the movie tab's hot-city load; 0 lets the day-sign popup auto-show, and the
     * tab handlers read it when switching tabs.
     */
    int daySignStatus;

    /**
     * Creates the day-sign controller; until this runs daySignController is null, and every caller
     * checks for that. While an ad countdown is showing, onCreate delays this call until the ad
     * hides.
     */
    final void initDaySign()
    {
        FrameLayout container = (FrameLayout) findViewById(R.id.day_sign_container);
        FrameLayout buttonContainer = (FrameLayout) findViewById(R.id.extra_button_container);
        daySignController = new DaySignController(this, container, buttonContainer);
        daySignController.loadData();
        // Auto-show starts on; a later hot-city status other than 0 turns it off.
        daySignController.setAutoShow(true);
    }

    /**
     * On KitKat and later the header spacer takes the status bar's height, which matches
     * onWindowFocusChanged laying content out under the status bar on the same API levels.
     */
    private void adjustHeaderHeight()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            View headerView = findViewById(R.id.headerview);
            ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
            headerParams.height = AppUtils.getStatusBarHeight(this);
            headerView.setLayoutParams(headerParams);
        }
    }


    /**
     * Created lazily by loadTabIcon and quit in onDestroy.
     */
    private HandlerThread iconThread;
    private Handler iconHandler;

    /**
     * Requests the tab icon list and queues one load per entry on the icon thread; a failed
     * request leaves tabIcons empty, so tab icons keep their normal size.
     */
    private void loadTabIcons()
    {
        TabIconRequest request = new TabIconRequest();
        ApiManager.getInstance().getAsync(request, new Response.ApiCallback<ArrayList<TabIcon>>()
        {
            @Override
            public void callback(ArrayList<TabIcon> icons, boolean success, String errorMsg)
            {
                if (success)
                {
                    for (int i = 0; i < icons.size(); i++)
                    {
                        TabIcon icon = icons.get(i);
                        loadTabIcon(icon);
                    }
                }
            }
        });

    }

    /**
     * Clears the push notify and expand flags on every verification, whether logged in or not.
     */
    @Override
    public void onLoginVerified(boolean isLogin, WYUserInfo userInfo)
    {
        notificationView.setPushNotify(false);
        notificationView.setPushExpand(false);
    }

    @Override
    public void onLoginCanceled()
    {

    }

    /**
     * Scans the list for the first city whose name equals the requested district and sends only
     * that one to cityHandler; a null or empty list, or no match, sends nothing.
     */
    class LoadCitiesThread implements Runnable
    {
        private String activityCity;
        private ArrayList<City> array;

        public LoadCitiesThread(ArrayList<City> array, String s)
        {
            this.array = array;
            activityCity = s;
        }

        public void run()
        {
            if (array == null)
            {
                return;
            }
            // Pick the loaded city that matches the requested district
            for (City temp : array)
            {
                if (temp != null && activityCity.equals(temp.getName()))
                {
                    Message msg = new Message();
                    msg.setData(new Bundle());
                    msg.getData().putString("city", temp.getName());
                    cityHandler.sendMessage(msg);
                    return;
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.wymain);
        adjustHeaderHeight();
        networkReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver registered here is unregistered in onDestroy.
        registerReceiver(networkReceiver, filter);
        activityContext = this;
        pushProcess = new PushProcess(this, this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Location updates arrive through this local broadcast action and trigger checkCityChange.
        localBroadcastManager.registerReceiver(locationReceiver, new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setHorizontalScrollBarEnabled(false);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // A limit of 4 keeps all four tab pages alive around the current one, so switching tabs
        // does not tear pages down.
        viewPager.setOffscreenPageLimit(4);
        notificationView = (ShowNotificationView) findViewById(R.id.showNotificationView);

        LayoutInflater layoutInflater = LayoutInflater.from(activityContext);
        // The adapter's constructor installs itself on viewPager and as both listeners, so
        // viewPager.getAdapter() below returns this adapter. The order of the addTab calls fixes
        // the indexes used elsewhere: 0 movie, 1 show, 2 mall, 3 mine.
        tabsAdapter = new TabsAdapter(this, tabHost, viewPager);
        tabsAdapter.addTab(tabHost.newTabSpec("tab_movie").setIndicator(createTabIndicator(layoutInflater, "tab_movie")), com.tencent.movieticket.activity.MovieTabFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("tab_show").setIndicator(createTabIndicator(layoutInflater, "tab_show")), ShowHomeFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("tab_shop").setIndicator(createTabIndicator(layoutInflater, "tab_shop")), MallMainFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("tab_mine").setIndicator(createTabIndicator(layoutInflater, "tab_mine")), MyHomeFragment.class, null);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Restores the tab saved in onSaveInstanceState; onRestoreInstanceState is overridden
        // empty, so this is the only restore path.
        if (bundle != null)
        {
            tabHost.setCurrentTab(bundle.getInt("tab_index"));
        }
        // Kept so it can be routed once the pager finishes its next update.
        pendingIntent = getIntent();

        final String origin = pendingIntent.getStringExtra("origin_from");
        FrameLayout adbox = (FrameLayout) findViewById(R.id.ad_box);

        adCountdownController = new AdCountdownController(this, adbox);


        // While an ad countdown is showing, the day-sign setup and the channel controller's ready
        // call wait for the ad to hide; otherwise they run at once.
        if (adCountdownController.isAdShowing())
        {
            adCountdownController.setOnHideListener(new AdCountdownController.OnHideListener()
            {
                @Override
                public void onHide()
                {
                    initDaySign();
                    ChannelMananger.getInstance().getCurrentController().onMainReady(activityContext);
                }
            });
        }
        else
        {
            initDaySign();
            ChannelMananger.getInstance().getCurrentController().onMainReady(activityContext);
        }
        TabsAdapter adapter = (TabsAdapter) viewPager.getAdapter();
        // getItem creates these fragments but caches them only weakly; these fields hold the
        // strong references that keep the movie and mine fragments alive.
        movieTabFragment = (MovieTabFragment) adapter.getItem(0);
        movieTabFragment.setOnCityChangeListener(new MovieTabFragment.OnCityChangeListener()
        {
            @Override
            public void onCityChanged(City city)
            {
                if (city != null && myHomeFragment != null)
                {
                    myHomeFragment.fetchUserInfo();
                }
            }
        });

        movieTabFragment.setOnHotCityLoadListener(new MovieTabFragment.OnHotCityLoadListener()
        {
            @Override
            public void onHotCityLoad(City city, int status, int appDoingListCount)
            {
                daySignStatus = status;
                // The status is stored even before initDaySign has run, so the tab handlers can
                // use it later.
                if (daySignController == null)
                    return;
                if (status == 0)
                    daySignController.setAutoShow(true);
                else
                    daySignController.setAutoShow(false);
            }
        });

        myHomeFragment = (MyHomeFragment) adapter.getItem(3);

        // Registers for order changes; the listener is removed again in onDestroy.
        OrderNotifyDataManager.getInstance().registered(this);

        // The city check runs only when the launch intent has no origin_from extra.
        if (TextUtils.isEmpty(origin))
            checkCityChange(true);
        SeatResourcesManager.getInstance().loadResources();
        notificationView.setVisibility(View.VISIBLE);

        // Passes the launch intent through onNewIntent so it is reported to VdsAgent like later
        // intents; pendingIntent already holds this same intent.
        onNewIntent(getIntent());

        // A failure to start WatchService is printed and does not stop the rest of creation.
        try
        {
            startService(new Intent(this, WatchService.class));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ChannelMananger.getInstance().getCurrentController().onMainCreated();
        loadTabIcons();

        MyAudioManager.getInstance(this).initAudio(this);

    }

    private MyHomeFragment myHomeFragment;
    DaySignController daySignController;
    private MovieTabFragment movieTabFragment;
    private NetworkStateReceiver networkReceiver;
    private AdCountdownController adCountdownController;

    /**
     * Type 1 schedules two alarms for a movie order: a start reminder keyed by order id with alarm
     * type 0, and a comment reminder keyed by movie id with type 2. Type 2 cancels the same two
     * keys. Other types and a null order do nothing, and any exception is printed and swallowed.
     */
    @Override
    public void onDataChange(int type, OrderListResponse.MovieOrder movieOrderContinuous)
    {
        try
        {
            if (movieOrderContinuous != null)
            {
                if (type == 1)
                {
                    //添加闹钟提醒
                    AlarmUtils.getInstance(this).addMovieAlarm(movieOrderContinuous.getOrderId(), movieOrderContinuous.getMovieName(), DateUtil.formatDateTimeMinute(movieOrderContinuous.getShowTime() * 1000L), 0);//开场提醒

                    // showTime is scaled by 1000 to milliseconds before formatting; the comment
                    // reminder also gets the movie length and the poster and head image URLs.
                    AlarmUtils.getInstance(this).addCommentAlarm(movieOrderContinuous.getMovieId(), movieOrderContinuous.getMovieName(), DateUtil.formatDateTimeMinute(movieOrderContinuous.getShowTime() * 1000L), movieOrderContinuous.getLongs(), movieOrderContinuous.getPosterImgUrl(), movieOrderContinuous.getHeadImgUrl(), 2);//评价提醒

                }
                else if (type == 2)
                {
                    AlarmUtils.getInstance(this).cancelAlarmByIdAndType(movieOrderContinuous.getOrderId(), 0);//开场提醒
                    AlarmUtils.getInstance(this).cancelAlarmByIdAndType(movieOrderContinuous.getMovieId(), 2);//评价提醒

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The first group of steps shares one try, so a step that throws skips every step after it;
     * their order decides which teardown still runs. The later steps are each guarded on their
     * own.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            CityUtils.clearCities();
            LBSManager.getInstance().cancelLocating();
            OrderNotifyDataManager.getInstance().unRegistered(this);
            unregisterReceiver(networkReceiver);
            pushProcess.release();
            iconThread.quit();
        }
        catch (Exception e)
        {

        }

        try
        {
            //移除缓存
            CacheManager.clearCache();
        }
        catch (Exception e)
        {

        }
        super.onDestroy();

        try
        {
            localBroadcastManager.unregisterReceiver(locationReceiver);
        }
        catch (Exception e)
        {

        }
        try
        {
            // Ends the whole process after the activity is destroyed, so static caches and
            // singletons do not carry over into the next launch.
            System.exit(0);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * The current tab's fragment sees each key first. An unconsumed back key closes the day-sign
     * popup, or else hides the notification view, or else applies the two-press exit: a press at t
     * shows the hint and records t, a press at t+1500 ms finishes, and a press at t+2500 ms shows
     * the hint again and records the new time. Back is always consumed here; other keys reach the
     * superclass only if the fragment did not take them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean processed = false;
        BaseFragment currentFragment = (BaseFragment) tabsAdapter.getItem(tabHost.getCurrentTab());
        if (currentFragment != null)
        {
            if (currentFragment.onKeyDown(keyCode, event))
            {
                processed = true;
            }
        }
        if (!processed && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (daySignController != null && daySignController.isShowing())
            {
                daySignController.dismiss(true);
            }
            else if (notificationView.getShowStatus())
            {
                notificationView.hide();
            }
            else
            {
                if (System.currentTimeMillis() - lastBackPressTime > 2000)
                {
                    Toast toast = Toast.makeText(this, R.string.press_back_exit_hint, Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    lastBackPressTime = System.currentTimeMillis();
                }
                else
                {
                    this.finish();
                    return true;
                }
            }
            processed = true;
        }
        if (!processed)
        {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent)
    {
        // Only reports and stores the intent; handlePushIntent routes it the next time
        // TabsAdapter.finishUpdate runs.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        pendingIntent = intent;
    }

    @Override
    protected void onPause()
    {

        super.onPause();
        // Pauses the day-sign content if the controller exists and has content loaded.
        if (daySignController != null && daySignController.getCurrentContent() != null)
        {
            daySignController.getCurrentContent().pause();
        }

    }

    /**
     * Does not call the superclass; the saved tab index is read back in onCreate instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle inState)
    {

    }

    @Override
    protected void onResume()
    {
        // Refreshes the user's discount and notifies the channel controller on every resume.
        super.onResume();

        UserDiscountHelper.getInstance().refreshDiscount();

        ChannelMananger.getInstance().getCurrentController().onMainResumed();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the current tab under tab_index, which onCreate reads back.
        outState.putInt("tab_index", tabHost.getCurrentTab());
        super.onSaveInstanceState(outState);
    }


    /**
     * Type 1 adds a start reminder with alarm type 1 for each show order, passing the show time as
     * given, without the 1000 scaling used for movie orders. A failure on one order is printed and
     * the loop moves on; other types do nothing.
     */
    @Override
    public void onShowDataChange(int type, List<ShowOrderNotify> continues)
    {
        if (type == 1)
        {
            if (continues != null)
            {
                for (final ShowOrderNotify continuous : continues)
                {
                    try
                    {
                        AlarmUtils.getInstance(this).addMovieAlarm(continuous.getOrderId(), continuous.getShowName(), DateUtil.formatDateTimeMinute(continuous.getShowTime()), 1);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    //设置全屏
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Each time the window regains focus on API 19 or later, content is laid out full screen
        // under the status bar; adjustHeaderHeight reserves that height for the header.
        if (Build.VERSION.SDK_INT >= 19 && hasFocus)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Keeps the TabHost and the pager in step: a tab click moves the pager without animation, and
     * a swipe selects the matching tab. It also serves the tab fragments from a per-tag cache and
     * routes pendingIntent whenever the pager finishes an update.
     */
    class TabsAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener
    {

        private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
        /**
         * Keyed by tab tag, so tags must be distinct or two tabs would share one fragment.
         */
        private HashMap<String, WeakReference<Fragment>> fragmentRefs = new HashMap<String, WeakReference<Fragment>>();
        private final Context context;
        private final TabHost tabHost;
        private final CustomViewPager viewPager;

        final class TabInfo
        {
            private final String tag;
            private final Class<?> fragmentClass;
            private final Bundle arguments;

            TabInfo(String _tag, Class<?> _class, Bundle _args)
            {
                tag = _tag;
                fragmentClass = _class;
                arguments = _args;
            }
        }

        /**
         * TabHost needs a content source for each tab; this one returns an empty zero-size view
         * because the pages themselves are shown by the pager.
         */
        class DummyTabFactory implements TabHost.TabContentFactory
        {
            private final Context context;

            public DummyTabFactory(Context _context)
            {
                context = _context;
            }

            public View createTabContent(String tag)
            {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        /**
         * Constructing the adapter has side effects: it becomes the pager's adapter and the
         * listener for both tab changes and page changes.
         */
        public TabsAdapter(FragmentActivity activity, TabHost _tabHost, CustomViewPager _pager)
        {
            super(activity.getSupportFragmentManager());
            context = activity;
            tabHost = _tabHost;
            viewPager = _pager;
            tabHost.setOnTabChangedListener(this);
            viewPager.setAdapter(this);
            viewPager.setOnPageChangeListener(this);
        }

        /**
         * Index of the tab currently drawn as selected; it starts at 0, so the first tab change
         * deselects tab 0.
         */
        private int currentTab = 0;

        /**
         * Marks one tab's text and icon as selected or not; an index with no tab view is ignored.
         * The icon switches between the normal and highlight sizes only when tabIcons holds
         * exactly 4 entries.
         */
        final void setTabSelected(int index, boolean selected)
        {
            View tabView = tabHost.getTabWidget().getChildAt(index);
            if (tabView == null)
                return;
            View tabContent = tabView.findViewById(R.id.tab_hot_search_keyword_txt);
            tabContent.setSelected(selected);
            View tabImage = tabView.findViewById(R.id.tab_indicator_icon);
            tabImage.setSelected(selected);
            int iconCount;
            synchronized (tabIcons)
            {
                iconCount = tabIcons.size();
            }
            if (iconCount == 4)
            {
                ViewGroup.LayoutParams params = tabImage.getLayoutParams();
                params.width = (int) context.getResources().getDimension(selected ? R.dimen.tab_icon_size_highlight : R.dimen.tab_icon_size_normal);
                params.height = params.width;
                tabImage.setLayoutParams(params);
            }
        }

        /**
         * Records the fragment class and arguments under the spec's tag, adds the spec to TabHost,
         * and notifies the pager so getCount grows by one.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> _class, Bundle _args)
        {
            tabSpec.setContent(new DummyTabFactory(context));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, _class, _args);
            tabInfos.add(info);
            tabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public void finishUpdate(ViewGroup container)
        {
            // Runs after each pager update, once its fragment transaction has been committed;
            // since handlePushIntent clears pendingIntent, each intent is routed only once.
            super.finishUpdate(container);
            if (pendingIntent != null)
            {
                handlePushIntent(pendingIntent);
            }
        }

        @Override
        public int getCount()
        {
            return tabInfos.size();
        }

        /**
         * For example, the first call for tab_movie instantiates MovieTabFragment and stores a
         * reference to it; later calls return that same object until it is garbage collected, and
         * the next call after that creates a fresh instance.
         */
        @Override
        public Fragment getItem(int position)
        {
            TabInfo info = tabInfos.get(position);
            Fragment fragment;

            // Fragments are cached weakly per tab tag and recreated once collected
            if (fragmentRefs.containsKey(info.tag))
            {
                if (fragmentRefs.get(info.tag).get() == null)
                {
                    fragment = Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);

                    fragmentRefs.put(info.tag, new WeakReference<Fragment>(fragment));
                }
                else
                {
                    fragment = fragmentRefs.get(info.tag).get();
                }
            }
            else
            {
                fragment = Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);

                fragmentRefs.put(info.tag, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            TabWidget widget = tabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Descendant focus is blocked during setCurrentTab so that a swipe does not move focus
            // into the tab strip; the previous setting is restored right after.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);

            // Unlike onTabChanged, a null movie fragment also counts as showing the main page
            // here; the notification view is visible only on that page.
            if (position == 0 && (movieTabFragment != null && movieTabFragment.isMainPageShown() || movieTabFragment == null))
            {
                notificationView.setVisibility(View.VISIBLE);
                if (daySignController != null && daySignStatus == 0)
                {
                    daySignController.setAutoShow(true);
                }
            }
            else
            {
                // Opening the mine tab by swipe refreshes user info. Here auto-show is turned off
                // only when daySignStatus is not 0, whereas onTabChanged always turns it off away
                // from the movie main page.
                if (position == 3 && myHomeFragment != null)
                {
                    myHomeFragment.fetchUserInfo();
                }
                notificationView.setVisibility(View.INVISIBLE);
                if (daySignController != null)
                {
                    if (daySignStatus != 0)
                    {
                        daySignController.setAutoShow(false);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onTabChanged(String tabId)
        {
            // A tab click moves the pager to the same index and moves the selected look from the
            // previous tab to this one before currentTab is updated. It then sets overlay
            // visibility, clears the opened tab's badge and reports the tab through
            // TCAgent.onEvent.
            int tabIndex = tabHost.getCurrentTab();
            viewPager.setCurrentItem(tabIndex, false);
            setTabSelected(currentTab, false);
            setTabSelected(tabIndex, true);
            currentTab = tabIndex;

            MemoryCacheManager.getInstance().setAppType(tabIndex);

            if (tabIndex == 0 && movieTabFragment != null && movieTabFragment.isMainPageShown())
            {
                notificationView.setVisibility(View.VISIBLE);
                if (daySignController != null && daySignStatus == 0)
                {
                    daySignController.setAutoShow(true);
                }
            }
            else
            {
                notificationView.setVisibility(View.INVISIBLE);
                if (daySignController != null)
                {
                    daySignController.setAutoShow(false);
                }
            }
            // The event name defaults to the main tab's name and is replaced per index below; tabs
            // 1 and 2 report the same name.
            String tabString = "SHOW_TAB_MAIN";
            switch (tabIndex)
            {
                case 0:
                    tabString = "SHOW_TAB_MAIN";
                    // Runs only while the dot is showing. It keeps the first badge field and sets
                    // the second to 0, so v,1 becomes v,0 and createTabIndicator leaves the dot
                    // hidden on the next launch.
                    if (tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).getVisibility() == View.VISIBLE)
                    {
                        String badge = AppPreference.getInstance().getMovieTabBadge();
                        if (!TextUtils.isEmpty(badge))
                        {
                            String badgeValue = badge.split(",")[0];
                            AppPreference.getInstance().setMovieTabBadge(badgeValue + ",0");
                            tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 1:
                    tabString = "SHOW_TAB_SHOW";
                    if (tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).getVisibility() == View.VISIBLE)
                    {
                        String badge = AppPreference.getInstance().getShowTabBadge();
                        if (!TextUtils.isEmpty(badge))
                        {
                            String badgeValue = badge.split(",")[0];
                            AppPreference.getInstance().setShowTabBadge(badgeValue + ",0");
                            tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 2:
                    tabString = "SHOW_TAB_SHOW";
                    if (tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).getVisibility() == View.VISIBLE)
                    {
                        String badge = AppPreference.getInstance().getShowTabBadge();
                        if (!TextUtils.isEmpty(badge))
                        {
                            String badgeValue = badge.split(",")[0];
                            AppPreference.getInstance().setShowTabBadge(badgeValue + ",0");
                            tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 3:
                    tabString = "1016";
                    if (tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).getVisibility() == View.VISIBLE)
                    {
                        String badge = AppPreference.getInstance().getMineTabBadge();
                        if (!TextUtils.isEmpty(badge))
                        {
                            String badgeValue = badge.split(",")[0];
                            AppPreference.getInstance().setMineTabBadge(badgeValue + ",0");
                            tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 4:
                    tabString = "1017";
                    if (tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).getVisibility() == View.VISIBLE)
                    {
                        String badge = AppPreference.getInstance().getMineTabBadge();
                        if (!TextUtils.isEmpty(badge))
                        {
                            String badgeValue = badge.split(",")[0];
                            AppPreference.getInstance().setMineTabBadge(badgeValue + ",0");
                            tabHost.getCurrentTabView().findViewById(R.id.tab_hot_search_point_img).setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
            TCAgent.onEvent(context, tabString);
        }
    }

    /**
     * With no saved city, requests the city list for the name carried in the message; with a saved
     * city, it only reports APP_CITY_CHANGED when that city's name differs from the located
     * district.
     */
    Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            if (AppPreference.getInstance().getCurrentCity() == null)
            {
                requestCity(msg.getData().getString("city"));
            }
            else if (!AppPreference.getInstance().getCurrentCity().getName().equals(LBSManager.getInstance().getDistrict()))
            {
                TCAgent.onEvent(WYMainActivity.this, "APP_CITY_CHANGED");
            }

        }
    };
}
