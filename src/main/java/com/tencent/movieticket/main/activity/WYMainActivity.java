/*
 * Hosts the main screen: a TabHost tied to a view pager with five fragment tabs, plus a
 * notification view, a day-sign area and one shared banner view. A single Handler brings
 * background results back to the UI thread by message code: 1 checks the located city, 2 offers to
 * switch to it, and 3 applies tab icons sent by the server. On each resume with a logged-in user,
 * a promotion request may run first and a message center request always follows; the banner shows
 * either the promotion or, when there is none, a message center tip. Launch and push intents are
 * stored in pendingIntent and acted on once, when handlePendingIntent switches tabs or opens the
 * URL. Order-change callbacks set or cancel local alarms, and login callbacks are passed on to the
 * fragments that are attached.
 */
package com.tencent.movieticket.main.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.C;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.channel.ChannelMananger;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.CityRequest;
import com.tencent.movieticket.base.net.bean.CityResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.dao.ShowOrderNotify;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.TabIcon;
import com.tencent.movieticket.business.data.manager.OrderNotifyDataManager;
import com.tencent.movieticket.business.discount.UserDiscountHelper;
import com.tencent.movieticket.business.notification.ShowNotificationView;
import com.tencent.movieticket.cinema.detail.CinemaDetailActivity;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.location.LBSManager;
import com.tencent.movieticket.main.MainConstant;
import com.tencent.movieticket.main.MessageCenterUtil;
import com.tencent.movieticket.main.adapter.MainTabsAdapter;
import com.tencent.movieticket.main.daysign.DaySignController;
import com.tencent.movieticket.main.fragment.DiscoveryFragment;
import com.tencent.movieticket.main.fragment.MovieTabFragment;
import com.tencent.movieticket.main.network.messagecenter.MessageCenter;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetParam;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetRequest;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetResponse;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterPromotion;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterPromotionParam;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterPromotionRequest;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterPromotionResponse;
import com.tencent.movieticket.mall.MallActivity;
import com.tencent.movieticket.match.MatchFragment;
import com.tencent.movieticket.receiver.NetworkStateReceiver;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.my.MyHomeFragment;
import com.tencent.movieticket.show.fragment.ShowHomeFragment;
import com.tencent.movieticket.url.UriParser;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.BackgroundThread;
import com.tencent.movieticket.utils.CityUtils;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.CustomViewPager;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Listens for order data changes to keep alarms in step with orders, and for login verification
 * results to pass them on to the tab fragments.
 */
public class WYMainActivity extends BaseFragmentActivity implements OrderNotifyDataManager.DataChangeListener,
    ILoginVerify
{
    /**
     * Holds the activity only weakly, so a queued or delayed message, such as the 2500 ms location
     * check, does not keep a destroyed activity alive. Messages whose activity is already gone are
     * dropped unhandled.
     */
    private static class MainHandler extends Handler
    {
        private WeakReference<WYMainActivity> reference;
        
        public MainHandler(WYMainActivity activity)
        {
            reference = new WeakReference<WYMainActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null && reference != null)
            {
                WYMainActivity activity = reference.get();
                if (activity != null)
                {
                    // Routing by message code happens on the main thread; see dispatchMessage for
                    // the codes.
                    activity.dispatchMessage(msg);
                    super.handleMessage(msg);
                }
            }
        }
    };
    
    /**
     * Set to this activity in onCreate and read by banner and dialog callbacks, so it is null
     * before onCreate runs.
     */
    private Context context = null;
    
    private TabHost tabHost = null;
    
    protected TabWidget tabWidget = null;
    
    protected CustomViewPager viewPager = null;
    
    private MainTabsAdapter tabsAdapter = null;
    
    /**
     * Intent whose push extras still wait to be handled. onNewIntent sets it, unwrapping a nested
     * next_intent, and handlePushIntent clears it, so each intent is acted on once.
     */
    private Intent pendingIntent = null;
    
    private ShowNotificationView notificationView;
    
    /**
     * Inflated from a ViewStub on first use and then shared by the promotion banner and the
     * message center banner. It is null until then, which hidePromotionBanner checks.
     */
    private RelativeLayout promotionView;
    
    private MainHandler handler;
    
    private LocalBroadcastManager localBroadcastManager = null;
    
    /**
     * Time in ms of the last back press that showed the exit toast. A second press within 2000 ms
     * of it finishes the activity.
     */
    private long lastBackPressTime;
    
    /**
     * Last page index reported by the movie tab fragment or by onCurrentPageChanged. Index 0
     * enables the day sign, and index 2 lets the match fragment take back presses first.
     */
    private int currentPageIndex;
    
    /**
     * Server tab icons. A background thread fills this list and the main thread reads it, hence
     * the synchronized wrapper. It counts as usable only when it holds exactly TAB_COUNT entries.
     */
    private List<StateListDrawable> tabIcons = Collections.synchronizedList(new ArrayList<StateListDrawable>());
    
    private DaySignController daySignController;
    
    private NetworkStateReceiver networkStateReceiver;
    
    private MovieTabFragment movieTabFragment;
    
    private MyHomeFragment myHomeFragment;
    
    private MatchFragment matchFragment;
    
    /**
     * Reacts to the local location broadcast registered in onCreate. Once a fix exists, it reruns
     * the city check with no delay, which replaces any delayed check still pending.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver()
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && intent.getAction().equals("com.tencent.movieticket.LBS.LOCATION")
                && LBSManager.getInstance().isLocated()) {
                scheduleLocationCheck(false);
            }
        }
    };
    
    /**
     * Inflates one tab indicator and fills its label and icon from the tag. An unknown tag returns
     * the layout with no text or icon set. applyTabIcons and setTabSelected later look up the same
     * icon view id.
     */
    private View createTabView(LayoutInflater inflater, String tag)
    {
        View itemView = inflater.inflate(R.layout.main_tab_layout, null);
        TextView findViewById = (TextView) itemView.findViewById(R.id.tab_item_text);
        ImageView icon = (ImageView) itemView.findViewById(R.id.tab_item_icon);
        if (tag.equals("tab_movie"))
        {
            findViewById.setText(R.string.tab_movie);
            icon.setImageResource(R.drawable.tab_item_movie);
        }
        else if (tag.equals("tab_match"))
        {
            findViewById.setText(R.string.tab_match);
            icon.setImageResource(R.drawable.tab_item_match);
        }
        else if (tag.equals("tab_mine"))
        {
            findViewById.setText(R.string.tab_mine);
            icon.setImageResource(R.drawable.tab_item_mine);
        }
        else if (tag.equals("tab_show"))
        {
            findViewById.setText(R.string.tab_show);
            icon.setImageResource(R.drawable.tab_item_show);
        }
        else if (tag.equals("tab_discovery"))
        {
            findViewById.setText(R.string.tab_discovery);
            icon.setImageResource(R.drawable.tab_item_discovery);
        }
        return itemView;
    }
    
    /**
     * Handles message 1. An empty city name does nothing; otherwise the city list is fetched and,
     * only on success with data, searched off the UI thread.
     */
    private void checkLocatedCity(Message msg)
    {
        final String cityName = (String) msg.obj;
        if (!TextUtils.isEmpty(cityName))
        {
            CityRequest cityRequest = new CityRequest();
            // Lets the request be served from cache before going to the network.
            cityRequest.fromCacheOrNet();
            ApiManager.getInstance().getAsync(cityRequest, new ApiManager.ApiListener<CityRequest, CityResponse>()
            {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, CityRequest request,
                    CityResponse response)
                {
                    if (errorStatus.isSucceed() && response != null && response.data != null)
                    {
                        findMatchingCity(cityName, response.data);
                    }
                    return false;
                }
            });
        }
        
    }
    
    /**
     * Runs on a background thread because loadImageSync blocks. Every tab needs both a normal
     * image and a click image. If any image fails to load, the list is cleared and the loop stops,
     * so a partial set is never applied.
     */
    private void loadTabIcons(final TabIcon tabIcon)
    {
        BackgroundThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The server list must hold one entry per tab; otherwise the default icons stay in
                // place.
                if (tabIcon.icon == null || tabIcon.icon.size() != MainConstant.TAB_COUNT)
                {
                    return;
                }
                tabIcons.clear();
                
                for (int i = 0; i < MainConstant.TAB_COUNT; i++)
                {
                    TabIcon.Icon index = tabIcon.icon.get(i);
                    Bitmap bm = ImageLoader.getInstance().loadImageSync(index.icon);
                    if (bm == null)
                    {
                        tabIcons.clear();
                        break;
                    }
                    Bitmap select = ImageLoader.getInstance().loadImageSync(index.click);
                    if (select == null)
                    {
                        tabIcons.clear();
                        break;
                    }
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    // The selected state is added first because StateListDrawable uses the first
                    // state that matches. The wildcard entry matches every state, so it must come
                    // last.
                    stateListDrawable.addState(new int[] {android.R.attr.state_selected}, new BitmapDrawable(select));
                    stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(bm));
                    tabIcons.add(stateListDrawable);
                }
                
                // Only a complete set is passed to the UI thread, as message 3, which
                // applyTabIcons handles.
                if (tabIcons.size() == MainConstant.TAB_COUNT)
                {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    message.sendToTarget();
                }
            }
        });
    }
    
    /**
     * The ViewStub is inflated only once. After that, the promotion banner and the message center
     * banner share this view. Each banner sets its click listener each time it is shown.
     */
    private void showPromotionBanner(final MessageCenterPromotion promotion)
    {
        if (promotionView == null)
        {
            // Inflating a stub replaces it in the layout, so later calls must reuse promotionView
            // rather than look up the stub again.
            ViewStub viewStub = (ViewStub) findViewById(R.id.promotion_stub);
            promotionView = (RelativeLayout) viewStub.inflate();
        }
        promotionView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                TCAgent.onEvent(context, "11192");
                // Opens the promoted cinema's detail page and then hides the banner.
                CinemaDetailActivity.start(context, promotion.getCinema_name(), promotion.getCinema_no());
                hidePromotionBanner();
            }
        });
        ImageView icon = (ImageView) promotionView.findViewById(R.id.promotion_msg_content_img);
        icon.setBackgroundResource(R.drawable.main_promotion_icon);
        String toast = promotion.getToast();
        if (!TextUtils.isEmpty(toast))
        {
            // For example, the toast "A<br/>B" gives main text A and sub text B. With fewer than
            // two parts, both text views keep what they already show.
            String[] text = toast.split("<br/>");
            if (text != null && text.length > 1)
            {
                TextView maintxt = (TextView) promotionView.findViewById(R.id.promotion_msg_content_text_maintxt);
                maintxt.setText(Html.fromHtml(text[0]));
                TextView subText = (TextView) promotionView.findViewById(R.id.promotion_msg_content_text_subtxt);
                subText.setVisibility(View.VISIBLE);
                subText.setText(Html.fromHtml(text[1]));
            }
        }
        
        // Made visible directly, without the slide-in used by the message center banner.
        promotionView.setVisibility(View.VISIBLE);
        TCAgent.onEvent(context, "11191");
    }
    
    /**
     * Searches the list in order for the entry whose name equals the located name. The first match
     * is posted as message 2; no match means no dialog.
     */
    private void findMatchingCity(final String cityName, final ArrayList<City> data)
    {
        new BackgroundThread();
        BackgroundThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                final int len = data.size();
                for (int i = 0; i < len; i++)
                {
                    City city = data.get(i);
                    if (cityName.equals(city.getName()))
                    {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.obj = city;
                        message.sendToTarget();
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Reads push_dest from pendingIntent but takes the URL from the intent passed in.
     * handlePendingIntent passes pendingIntent itself, so both come from one intent. Returns true
     * once the URL has been dealt with.
     */
    private boolean handlePushIntent(Intent intent)
    {
        
        boolean urlHandled = false;
        if (intent != null && intent.getData() != null)
        {
            String url = intent.getData().toString();
            try
            {
                // Destinations map to tab indexes in the order the tabs are added in onCreate: 0
                // movie, 1 show, 2 match, 3 discovery, 4 mine. A missing push_dest reads as 0.
                if (pendingIntent != null && pendingIntent.hasExtra("push_dest"))
                {
                    int dest = pendingIntent.getIntExtra("push_dest", 0);
                    switch (dest)
                    {
                        case 0:
                        {
                            tabHost.setCurrentTab(0);
                            // type is 1-based in the URL. type=2 selects home page 1, while a
                            // missing type gives -1, which is passed on as -2.
                            int tabIdx = UriParser.getUrlIntParam(url, "type", -1);
                            if (tabsAdapter != null)
                            {
                                ((MovieTabFragment) tabsAdapter.getItem(0)).selectHomePage(tabIdx - 1);
                            }
                            urlHandled = true;
                            break;
                        }
                        case 15:
                        {
                            tabHost.setCurrentTab(1);
                            urlHandled = true;
                            break;
                        }
                        // Goes to the movie tab with its cinema sub-tab shown.
                        case 1:
                        {
                            tabHost.setCurrentTab(0);
                            if (tabsAdapter != null)
                            {
                                ((MovieTabFragment) tabsAdapter.getItem(0)).showCinemaTab();
                            }
                            urlHandled = true;
                            break;
                        }
                        case 17:
                        {
                            tabHost.setCurrentTab(2);
                            urlHandled = true;
                            break;
                        }
                        
                        case 2:
                        {
                            tabHost.setCurrentTab(3);
                            urlHandled = true;
                            break;
                        }
                        case 3:
                        {
                            tabHost.setCurrentTab(4);
                            urlHandled = true;
                            break;
                        }
                        // Opens the mall and leaves urlHandled false, so the URL is also opened
                        // below.
                        case 16:
                        {
                            MallActivity.start(this);
                            urlHandled = false;
                            break;
                        }
                        default:
                            
                            urlHandled = false;
                            break;
                    }
                }
                // Any destination not mapped above, or no push_dest extra at all, falls back to
                // opening the URL through the URL handler. An exception is only logged.
                if (!urlHandled)
                {
                    UrlHandler.openUrl(this, url);
                    urlHandled = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // Runs even when there is no URL data. It tells the notification view whether this launch
        // came from a push carrying push_show_notify. Clearing pendingIntent afterwards is what
        // makes the handling happen only once.
        boolean backToMain = (pendingIntent != null && pendingIntent.hasExtra("push_show_notify"));
        notificationView.setPushNotify(backToMain);
        notificationView.setShowFromPush(backToMain);
        pendingIntent = null;
        
        return urlHandled;
        
    }
    
    /**
     * Codes: 1 is posted by scheduleLocationCheck, 2 by findMatchingCity and 3 by loadTabIcons.
     * Any other code is ignored.
     */
    private void dispatchMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                checkLocatedCity(message);
                break;
            case 2:
                showCityChangeDialog(message);
                break;
            case 3:
                applyTabIcons();
                break;
            default:
                break;
        }
        
    }
    
    /**
     * On a successful response, the badge on the last tab and the my-home fragment are updated
     * whatever hasPromotion is. Only the tip banner depends on it.
     */
    private void requestMessageCenter(final boolean hasPromotion)
    {
        final MessageCenterGetParam param = MessageCenterGetParam.create();
        RequestManager.getInstance().submitRequest(
            new MessageCenterGetRequest(param, new IRequestListener<MessageCenterGetResponse>()
            {
                @Override
                public void onResult(MessageCenterGetResponse response)
                {
                    if (response != null && response.isSuccess() && response.getMessageCenter() != null)
                    {
                        final MessageCenter center = response.getMessageCenter();
                        // Badge visibility follows whether the center holds items for the my
                        // section.
                        setMessageBadgeVisible(MessageCenterUtil.hasMyMessage(center));
                        
                        if (!hasPromotion)
                        {
                            // 有推广信息，则不显示提示横条
                            String tipText = MessageCenterUtil.buildRedSeatTipText(center);
                            if (!TextUtils.isEmpty(tipText))
                            {
                                showMessageCenterBanner(tipText, center);
                                // Which analytics event is logged depends on hasRedOrSeatWill for
                                // this center.
                                if (MessageCenterUtil.hasRedOrSeatWill(center))
                                {
                                    TCAgent.onEvent(context, "1117");
                                }
                                else
                                {
                                    TCAgent.onEvent(context, "1115");
                                }
                            }
                            
                        }
                        // Passed on only if the my-home fragment was fetched in onCreate.
                        if (myHomeFragment != null)
                        {
                            myHomeFragment.updateMessageCenter(center);
                        }
                    }
                }
            }));
    }
    
    /**
     * Handles message 2 with the matched City. The confirm callback only dismisses the dialog. The
     * cancel callback stores the located city as the last city and broadcasts the city change
     * locally.
     */
    private void showCityChangeDialog(Message message)
    {
        final City city = (City) message.obj;
        
        RoundAngleImageDialog dialog = new RoundAngleImageDialog(this);
        // The city name fills both placeholders of the content string.
        dialog.showDialog(R.drawable.location_dialog, context.getString(R.string.location_dialog_title),
            context.getString(R.string.location_dialog_content, city.getName(), city.getName()),
            context.getString(R.string.location_dialog_cancel), context.getString(R.string.location_dialog_ok),
            new TorvitorDialog.ShowDialogListener()
            {
                @Override
                public void onConfirm(Dialog dialog)
                {
                    TCAgent.onEvent(C.getAppContext(), "1042");
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                
                @Override
                public void onCancel(Dialog dialog)
                {
                    TCAgent.onEvent(C.getAppContext(), "1041");
                    // LBS城市设置为定位城市
                    UIConfigManager.getInstance().setLastCity(city);
                    // Receivers registered with the local broadcast manager for this action pick
                    // up the new city.
                    Intent intent = new Intent("com.tencent.movieticket.CITY.CITY_CHANGE_ACTION");
                    localBroadcastManager.sendBroadcast(intent);
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
            });
    }
    
    /**
     * Posts message 1 with the located city name, 2500 ms later when needDelay is true and at once
     * otherwise, only when the last chosen city differs from the located one. A check still
     * waiting is replaced, so the cached and the fresh location give one dialog.
     */
    private void scheduleLocationCheck(boolean needDelay)
    {
        City lastCity = UIConfigManager.getInstance().getLastCityOrDefault();
        String locCity = LBSManager.getInstance().getCityName();
        if (lastCity != null && !TextUtils.isEmpty(locCity) && !lastCity.getName().equals(locCity))
        {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = locCity;
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, needDelay ? 2500 : 0);
        }
    }
    
    /**
     * Enabled at start. The tab and page callbacks below then switch it so that it stays active
     * only on the movie sub-tab's page 0.
     */
    private void initDaySign()
    {
        FrameLayout view = (FrameLayout) findViewById(R.id.sign_content);
        daySignController = new DaySignController(this, view);
        daySignController.requestSigns();
        daySignController.setEnabled(true);
    }
    
    /**
     * Chains two requests: the message center request always follows, whether or not the promotion
     * call succeeded, so the badge is refreshed in every case.
     */
    private void requestPromotion()
    {
        final MessageCenterPromotionParam param = MessageCenterPromotionParam.create();
        RequestManager.getInstance().submitRequest(
            new MessageCenterPromotionRequest(param, new IRequestListener<MessageCenterPromotionResponse>()
            {
                @Override
                public void onResult(MessageCenterPromotionResponse response)
                {
                    // Stays false on failure or when no promotion is returned, which lets the
                    // message center tip show instead.
                    boolean hasPromotion = false;
                    if (response != null && response.isSuccess())
                    {
                        MessageCenterPromotion promotion = response.getPromotion();
                        if (promotion != null)
                        {
                            hasPromotion = true;
                            showPromotionBanner(promotion);
                        }
                    }
                    requestMessageCenter(hasPromotion);
                }
            }));
    }
    
    private void hidePromotionBanner()
    {
        if (promotionView != null)
        {
            promotionView.setVisibility(View.GONE);
        }
    }
    
    /**
     * From API 19 the window lays out behind the status bar (see onWindowFocusChanged), so a
     * placeholder view is sized to the status bar height to keep the content below it.
     */
    private void adjustStatusBarHeight()
    {
        if (android.os.Build.VERSION.SDK_INT >= 19)
        {
            View statusView = findViewById(R.id.main_statusbar_holder);
            ViewGroup.LayoutParams lp = statusView.getLayoutParams();
            lp.height = AppUtils.getStatusBarHeight(this);
            statusView.setLayoutParams(lp);
        }
    }
    
    /**
     * Handles message 3 on the UI thread. Both the tab count and the icon count must equal
     * TAB_COUNT. Each tab icon is then replaced by its state list.
     */
    private void applyTabIcons()
    {
        if (tabHost != null)
        {
            TabWidget widget = tabHost.getTabWidget();
            if (widget.getTabCount() != MainConstant.TAB_COUNT || tabIcons.size() != MainConstant.TAB_COUNT)
            {
                return;
            }
            for (int index = 0; index < MainConstant.TAB_COUNT; index++)
            {
                View tabView = widget.getChildAt(index);
                ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_item_icon);
                iconView.setImageDrawable(tabIcons.get(index));
            }
            // Marks the current tab as selected again so its new icon gets the selected size at
            // once.
            setTabSelected(tabHost.getCurrentTab(), true);
        }
    }
    
    /**
     * The response can also carry a loading background URL, which is stored. Icon download then
     * continues off the UI thread in loadTabIcons.
     */
    private void loadIcons()
    {
        IconsParam param = IconsParam.create();
        RequestManager.getInstance().submitRequest(new IconsRequest(param, new IRequestListener<IconsResponse>()
        {
            @Override
            public void onResult(IconsResponse response)
            {
                if (response != null && response.isSuccess())
                {
                    if (response.tabIcon != null)
                    {
                        loadTabIcons(response.tabIcon);
                        
                        if (!TextUtils.isEmpty(response.tabIcon.loading))
                        {
                            UIConfigManager.getInstance().setLoadingBg(response.tabIcon.loading);
                        }
                    }
                }
            }
        }));
    }
    
    /**
     * The notification view and day sign show only on tab 0 while its movie sub-tab is selected.
     * Any other tab hides the promotion banner and disables the day sign; INVISIBLE still keeps
     * the view's space in the layout.
     */
    public void onTabChanged(int index)
    {
        if (index == 0 && (movieTabFragment != null && movieTabFragment.isMovieTabSelected()))
        {
            notificationView.setVisibility(View.VISIBLE);
            if (daySignController != null && currentPageIndex == 0)
            {
                daySignController.setEnabled(true);
            }
        }
        else
        {
            hidePromotionBanner();
            notificationView.setVisibility(View.INVISIBLE);
            if (daySignController != null)
            {
                daySignController.setEnabled(false);
            }
        }
    }
    
    public void switchToTab(int tabIndex)
    {
        tabHost.setCurrentTab(tabIndex);
    }
    
    /**
     * Selection drives both state lists. When server icons are in place, the icon is also resized
     * from dimension resources, larger when selected, with height set equal to width.
     */
    public void setTabSelected(int tabIndex, boolean selected)
    {
        View view = tabHost.getTabWidget().getChildAt(tabIndex);
        if (view != null)
        {
            final TextView textView = (TextView) view.findViewById(R.id.tab_item_text);
            textView.setSelected(selected);
            final ImageView iconView = (ImageView) view.findViewById(R.id.tab_item_icon);
            iconView.setSelected(selected);
            // 使用服务端图标时，选中的图标尺寸更大
            if (tabIcons.size() == MainConstant.TAB_COUNT)
            {
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                int sizeRes = selected ? R.dimen.main_tab_item_icon_selected_size
                    : R.dimen.main_tab_item_icon_size;
                params.width = (int) context.getResources().getDimension(sizeRes);
                params.height = params.width;
                iconView.setLayoutParams(params);
            }
        }
        
    }
    
    /**
     * Of the tab fragments, only the match fragment receives UI events from here.
     */
    @Override
    protected void onWPEvent(WPEvent event)
    {
        if (matchFragment != null)
        {
            matchFragment.onUIEvent(event);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        
        adjustStatusBarHeight();
        // The handler must exist before the location receiver and scheduleLocationCheck, because
        // both post to it.
        handler = new MainHandler(this);
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroy.
        registerReceiver(networkStateReceiver, mFilter);
        
        context = this;
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Unregistered in onDestroy after super.onDestroy.
        localBroadcastManager.registerReceiver(locationReceiver,
            new IntentFilter("com.tencent.movieticket.LBS.LOCATION"));
        
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setHorizontalScrollBarEnabled(false);
        
        viewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        // A limit equal to the tab count keeps the pages of every tab around while switching.
        viewPager.setOffscreenPageLimit(MainConstant.TAB_COUNT);
        
        notificationView = (ShowNotificationView) findViewById(R.id.show_notification_view);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        tabsAdapter = new MainTabsAdapter(this, tabHost, viewPager);
        
        // The order of addTab fixes the tab indexes used throughout this class: 0 movie, 1 show, 2
        // match, 3 discovery, 4 mine.
        tabsAdapter.addTab(tabHost.newTabSpec("tab_movie").setIndicator(
            createTabView(inflater, "tab_movie")), MovieTabFragment.class, null);
        
        tabsAdapter.addTab(tabHost.newTabSpec("tab_show").setIndicator(
            createTabView(inflater, "tab_show")), ShowHomeFragment.class, null);
        
        tabsAdapter.addTab(tabHost.newTabSpec("tab_match").setIndicator(
            createTabView(inflater, "tab_match")), MatchFragment.class, null);
        
        tabsAdapter.addTab(tabHost.newTabSpec("tab_discovery").setIndicator(
            createTabView(inflater, "tab_discovery")), DiscoveryFragment.class, null);
        tabsAdapter.addTab(tabHost.newTabSpec("tab_mine").setIndicator(
            createTabView(inflater, "tab_mine")), MyHomeFragment.class, null);
        
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        
        // Restores the tab saved in onSaveInstanceState.
        if (savedInstanceState != null)
        {
            tabHost.setCurrentTab(savedInstanceState.getInt("tab_index"));
        }
        
        pendingIntent = getIntent();
        // A non-empty origin_from skips the delayed location check below.
        String cmd = pendingIntent.getStringExtra("origin_from");
        
        initDaySign();
        
        MainTabsAdapter adapter = (MainTabsAdapter) viewPager.getAdapter();
        movieTabFragment = ((MovieTabFragment) adapter.getItem(0));
        // The movie fragment's sub-tab changes decide the notification view and day sign while the
        // movie tab is shown.
        movieTabFragment.setTabChangedListener(new MovieTabFragment.OnTabChangedListener()
        {
            @Override
            public void onMovieTabSelected()
            {
                notificationView.setVisibility(View.VISIBLE);
                if (daySignController != null)
                {
                    if (currentPageIndex == 0)
                    {
                        daySignController.setEnabled(true);
                    }
                    else
                    {
                        daySignController.setEnabled(false);
                    }
                }
            }
            
            @Override
            public void onCinemaTabSelected()
            {
                notificationView.setVisibility(View.GONE);
                if (daySignController != null)
                {
                    daySignController.setEnabled(false);
                }
            }
        });
        // Records the page index, shared with onCurrentPageChanged and onKeyDown, and enables the
        // day sign only on page 0.
        movieTabFragment.setChangedPageListener(new MovieTabFragment.ChangedPageListener()
        {
            
            @Override
            public void onPageChanged(int index)
            {
                currentPageIndex = index;
                if (daySignController != null)
                {
                    if (index != 0)
                    {
                        daySignController.setEnabled(false);
                    }
                    else
                    {
                        daySignController.setEnabled(true);
                    }
                }
            }
        });
        myHomeFragment = (MyHomeFragment) adapter.getItem(4);
        matchFragment = ((MatchFragment) adapter.getItem(2));
        // Registers for order changes; this is undone in onDestroy.
        OrderNotifyDataManager.getInstance().registered(this);
        if (TextUtils.isEmpty(cmd))
        {
            scheduleLocationCheck(true);
        }
        
        notificationView.setVisibility(View.VISIBLE);
        // Sends the launch intent through onNewIntent, so a nested next_intent is unwrapped the
        // same way for a launch and for a later delivery. Acting on it waits for
        // handlePendingIntent.
        onNewIntent(getIntent());
        ChannelMananger.getInstance().getCurrentController().onActivityCreate();
        loadIcons();
    }
    
    /**
     * Type 1 sets an order alarm and a movie alarm, and type 2 cancels both; other types and a
     * null order do nothing. The last argument, 0 or 2, tells the two alarm kinds apart and
     * matches between set and cancel.
     */
    @Override
    public void onDataChange(int type, MyOrderDetail order)
    {
        try
        {
            if (order != null)
            {
                if (type == 1)
                {
                    // The show time is in seconds and is scaled to ms, so 90 becomes 90000.
                    AlarmUtils.getInstance(this).setAlarm(order.orderId, order.movieInfo.name,
                        DateUtil.formatDateTime(order.getShowTime() * 1000L), 0);
                    AlarmUtils.getInstance(this).setMovieAlarm(order.movieInfo.id, order.movieInfo.name,
                        DateUtil.formatDateTime(order.getShowTime() * 1000L), order.movieInfo.longs, order.poster_url,
                        order.poster_url, 2);
                }
                else if (type == 2)
                {
                    AlarmUtils.getInstance(this).cancelAlarm(order.orderId, 0);
                    AlarmUtils.getInstance(this).cancelAlarm(order.movieInfo.id, 2);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a null movieInfo, is logged and the change is skipped.
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        try
        {
            if (handler != null)
            {
                // Drops queued and delayed messages, including a pending location check, before
                // the activity goes away.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            CityUtils.clear();
            LBSManager.getInstance().release();
            OrderNotifyDataManager.getInstance().unRegistered(this);
            unregisterReceiver(networkStateReceiver);
        }
        catch (Exception e)
        {
            // Cleanup errors are logged, so super.onDestroy still runs.
            e.printStackTrace();
        }
        
        super.onDestroy();
        
        try
        {
            localBroadcastManager.unregisterReceiver(locationReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Each key goes first to the current tab's fragment. A back press then goes to the match
     * fragment when the page index is 2, and next to the notification view. Only after those does
     * the double-press exit apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        BaseFragment fragment = (BaseFragment) tabsAdapter.getItem(tabHost.getCurrentTab());
        if (fragment != null && fragment.onKeyDown(keyCode, event))
        {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (currentPageIndex == 2 && matchFragment != null
                && matchFragment.handleBackPressed())
            {
                return true;
            }
            else if (notificationView.getShowStatus())
            {
                notificationView.hide();
                return true;
            }
            else
            {
                // Presses at 0 ms and 1500 ms finish the activity. Presses at 0 ms and 2500 ms
                // only show the toast again and restart the window.
                if (System.currentTimeMillis() - lastBackPressTime <= 2000L)
                {
                    // exit
                    finish();
                    return true;
                }
                else
                {
                    Toast.makeText(this, R.string.onPressBackTip, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
            }
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The splash nests a push launch intent under "next_intent"; it is the one to act on.
        pendingIntent = (intent != null && intent.hasExtra("next_intent"))
            ? (Intent) intent.getParcelableExtra("next_intent") : intent;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The banner is hidden on leaving; onResume requests it again.
        hidePromotionBanner();
    }
    
    @Override
    protected void onResume()
    {
        // These requests run on every resume. For a logged-in user, the promotion is tried first
        // only on tab 0.
        super.onResume();
        UserDiscountHelper.getInstance().requestDiscount();
        ChannelMananger.getInstance().getCurrentController().onActivityResume();
        
        if (LoginManager.getInstance().isLogin())
        {
            int index = tabHost.getCurrentTab();
            if (index == 0)
            {
                requestPromotion();
            }
            else
            {
                requestMessageCenter(false);
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Read back in onCreate to restore the tab.
        outState.putInt("tab_index", tabHost.getCurrentTab());
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Only type 1 sets alarms. Each notify gets its own alarm of kind 1, and a failure on one does
     * not stop the rest. Unlike onDataChange, the expiry time is passed without scaling.
     */
    @Override
    public void onShowDataChange(int type, List<ShowOrderNotify> orderNotifies)
    {
        if (type != 1 || orderNotifies == null)
        {
            return;
        }
        
        for (ShowOrderNotify orderNotify : orderNotifies)
        {
            try
            {
                AlarmUtils.getInstance(this).setAlarm(orderNotify.getCdKey(), orderNotify.getUserId(),
                    DateUtil.formatDateTime(orderNotify.getExpiredTime()), 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // These flags let content lay out behind the status bar, which adjustStatusBarHeight makes
        // up for. They are set again each time the window gains focus.
        if (android.os.Build.VERSION.SDK_INT >= 19 && hasFocus)
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    
    /**
     * Does nothing once the intent has been handled, because handlePushIntent clears
     * pendingIntent.
     */
    public void handlePendingIntent()
    {
        if (pendingIntent != null)
        {
            handlePushIntent(pendingIntent);
        }
    }
    
    /**
     * The view is shared with the promotion banner, so the click listener, icon, line limit and
     * sub text are reset here each time.
     */
    public void showMessageCenterBanner(String text, final MessageCenter messageCenter)
    {
        if (promotionView == null)
        {
            ViewStub viewStub = (ViewStub) findViewById(R.id.promotion_stub);
            promotionView = (RelativeLayout) viewStub.inflate();
        }
        // Opening the mine tab counts as reading the messages: the stored my-messages state is
        // cleared and the badge is hidden.
        promotionView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                if (tabHost != null)
                {
                    tabHost.setCurrentTab(4);
                }
                
                MessageCenterUtil.clearMessageCenter("my");
                setMessageBadgeVisible(false);
                if (MessageCenterUtil.hasRedOrSeatWill(messageCenter))
                {
                    TCAgent.onEvent(context, "1118");
                }
                else
                {
                    TCAgent.onEvent(context, "1116");
                }
                
            }
        });
        ImageView icon = (ImageView) promotionView.findViewById(R.id.promotion_msg_content_img);
        icon.setBackgroundResource(R.drawable.main_notice_icon);
        
        TextView maintxt = (TextView) promotionView.findViewById(R.id.promotion_msg_content_text_maintxt);
        maintxt.setText(text);
        maintxt.setMaxLines(2);
        maintxt.setEllipsize(TextUtils.TruncateAt.END);
        TextView subText = (TextView) promotionView.findViewById(R.id.promotion_msg_content_text_subtxt);
        subText.setVisibility(View.GONE);
        
        // Slides in, unlike the promotion banner, which is only made visible.
        MessageCenterUtil.slideInAndShow(promotionView);
    }
    
    public void setMessageBadgeVisible(boolean visible)
    {
        // The badge sits on the last tab indicator, so all TAB_COUNT tabs must already be added.
        View view = tabHost.getTabWidget().getChildAt(MainConstant.TAB_COUNT - 1);
        View tabItemBadge = view.findViewById(R.id.tab_item_icon_badge);
        if (visible)
        {
            tabItemBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            tabItemBadge.setVisibility(View.GONE);
        }
    }
    
    /**
     * The push flags are reset on every verification result. The result is then passed to each
     * attached MatchFragment and DiscoveryFragment found in the fragment manager.
     */
    @Override
    public void onVerified(boolean success, WYUserInfo userInfo)
    {
        notificationView.setPushNotify(false);
        notificationView.setShowFromPush(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null)
        {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.isEmpty())
            {
                return;
            }
            for (Fragment fragment : fragments)
            {
                if (fragment instanceof MatchFragment)
                {
                    MatchFragment f = (MatchFragment) fragment;
                    f.onLoginResult(success, userInfo);
                }
                else if (fragment instanceof DiscoveryFragment)
                {
                    DiscoveryFragment f = (DiscoveryFragment) fragment;
                    f.onUserChanged(success, userInfo);
                }
            }
        }
    }
    
    /**
     * Follows onTabChanged, but also records the page index and treats a missing movie fragment as
     * if its movie sub-tab were selected. Page 4 shows the user info guide. The day sign is
     * disabled only for a nonzero index.
     */
    public void onCurrentPageChanged(int index)
    {
        currentPageIndex = index;
        if (index == 0 && (movieTabFragment != null && movieTabFragment.isMovieTabSelected()
            || movieTabFragment == null))
        {
            notificationView.setVisibility(View.VISIBLE);
            if (daySignController != null && currentPageIndex == 0)
            {
                daySignController.setEnabled(true);
            }
        }
        else
        {
            if (index == 4 && myHomeFragment != null)
            {
                myHomeFragment.showUserInfoGuide();
            }
            notificationView.setVisibility(View.INVISIBLE);
            if (daySignController != null && currentPageIndex != 0)
            {
                daySignController.setEnabled(false);
            }
        }
    }
    
    /**
     * When login is cancelled, each attached DiscoveryFragment reloads its topic and the other
     * fragments are left alone.
     */
    @Override
    public void onCancel()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null)
        {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.isEmpty())
            {
                return;
            }
            for (Fragment fragment : fragments)
            {
                if (fragment instanceof DiscoveryFragment)
                {
                    DiscoveryFragment f = (DiscoveryFragment) fragment;
                    f.reloadTopic();
                }
            }
        }
    }
}
