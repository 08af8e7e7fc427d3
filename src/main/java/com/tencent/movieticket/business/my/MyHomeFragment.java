/*
 * Renders the personal "my" page. It inflates a layout, routes every entry view to one click
 * handler, and on each resume reloads login state, the announcement banner, the assistant entry
 * and the message badge from the login manager and asynchronous API calls. Most clicks are gated
 * behind login: a logged-out user goes to goLogin, while a logged-in user opens the target screen
 * and an analytics event is recorded. Network callbacks write straight into views that are looked
 * up once in onCreateView, so the lookup has to happen before any refresh. The fragment is also an
 * order-list observer, registered when the view is created and removed when it is destroyed, and a
 * login-verify callback that registers push under the user's open id or under a wildcard.
 */
package com.tencent.movieticket.business.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.Super8Util;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.business.assistant.AssistWelcomeActivity;
import com.tencent.movieticket.business.assistant.AssistantActivity;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.registrationinfo.RegistrationInfoActivity;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.setting.message.MessageCenterActivity;
import com.tencent.movieticket.business.message.MsgUtils;
import com.tencent.movieticket.business.orbit.OrbitListActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.GetUeserInfoByUidRequest;
import com.tencent.movieticket.net.bean.GetUserInfoByUidResponse;
import com.tencent.movieticket.net.bean.MessageCenterRequest;
import com.tencent.movieticket.net.bean.MessageCenterResponse;
import com.tencent.movieticket.net.bean.MyHomeRequest;
import com.tencent.movieticket.net.bean.MyHomeResponse;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.show.ShowReportHelper;
import com.tencent.movieticket.show.activity.ShowOrderListActivity;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

/**
 * One instance serves as the click listener, the order-list observer and the login-verify
 * callback, so every callback lands on the same fields and views.
 */
public class MyHomeFragment extends BaseFragment implements View.OnClickListener, OrderListObserverManager.OrderListObserver ,ILoginVerify {

    /**
     * The view references below are filled by initViews from the inflated layout and stay null
     * until onCreateView has run. Refresh and click code uses them directly, so those paths rely
     * on onCreateView having run first; the message dot is the only one guarded against null.
     */
    private View encryptEntry;
    private View ecStoreEntry;
    private View movieTicketEntry,showOrderEntry;
    private LinearLayout hongBaoEntry;
    private View hongBaoBadge,presellEntry,settingEntry,messageCenterEntry;
    private RelativeLayout accountEntry;
    private Button loginButton;
    private RelativeLayout userInfoLayout;
    private ImageView avatarImage,vipIcon;
    private TextView nicknameText;
    private LinearLayout registrationInfoEntry,orbitEntry,wantEntry;
    LinearLayout announceLayout;
    TextView announceText;
    private LinearLayout movieGuideEntry;
    View assistantEntry,messageRedDot;

    private View super8Entry;
    /**
     * Holds the poster address from the last my-home reply that had a non-empty one.
     * refreshUserState resets it to empty when no user is logged in.
     */
    String posterUrl="";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    
    /**
     * Looks up each widget by id in the inflated root. The casts require the layout to declare
     * those ids with matching widget types; otherwise a ClassCastException is thrown here, during
     * onCreateView.
     */
    private void initViews(View v) {
        movieTicketEntry = v.findViewById(R.id.ticketEntry);
        showOrderEntry = v.findViewById(R.id.showOrderEntry);
        ecStoreEntry = v.findViewById(R.id.ecStoreEntry);
        hongBaoEntry = (LinearLayout) v.findViewById(R.id.hongBaoEntry);
        settingEntry = v.findViewById(R.id.settingEntry);
        movieGuideEntry = (LinearLayout) v.findViewById(R.id.movieGuideEntry);
        orbitEntry = (LinearLayout) v.findViewById(R.id.orbitEntry);
        wantEntry = (LinearLayout) v.findViewById(R.id.wantEntry);

        vipIcon = (ImageView) v.findViewById(R.id.vip_icon);
        nicknameText = (TextView) v.findViewById(R.id.my_nickname);
        avatarImage = (ImageView) v.findViewById(R.id.my_avatar);
        accountEntry = (RelativeLayout) v.findViewById(R.id.accountEntry);
        hongBaoBadge = v.findViewById(R.id.red_badge_view);
        encryptEntry = v.findViewById(R.id.encryptEntry);
        presellEntry = v.findViewById(R.id.presellEntry);
        loginButton = (Button) v.findViewById(R.id.my_login);
        userInfoLayout = (RelativeLayout) v.findViewById(R.id.userState);
        registrationInfoEntry = (LinearLayout) v.findViewById(R.id.registrationInfoEntry);
        announceLayout = (LinearLayout) v.findViewById(R.id.announceLayout);
        announceText = (TextView) v.findViewById(R.id.announceText);
        assistantEntry = (View) v.findViewById(R.id.assistantEntry);
        messageCenterEntry = v.findViewById(R.id.messageCenterEntry);
        messageRedDot = v.findViewById(R.id.message_center_reddot);
        super8Entry = v.findViewById(R.id.super8Entry);

    }

    /**
     * Hands a fixed start-app page template with a placeholder in its query string to
     * replaceTokenPlaceholders together with the fetched list. It then opens the result in the
     * in-app handler under the encrypt entry title, passing the false flag through unchanged.
     */
    private void openStartAppPage(List<EncryptInfo> list) {
        String encryptUrl = "http://b.movieapp.example/excode/startApp.html?openid=%wxopenid%";
        String url = EventUrlHandler.replaceTokenPlaceholders(encryptUrl,list);
        EventUrlHandler eventUrlHandler = new EventUrlHandler(getActivity());
        eventUrlHandler.openUrlWithFlag(url, getString(R.string.title_encrypt_entry), false);

    }

    private DisplayImageOptions avatarOptions;//头像使用显示的options
    /**
     * Builds the avatar options from the shared configurer with a circular displayer, so avatars
     * loaded in refreshUserState are drawn round. onCreateView calls this before any resume can
     * reach refreshUserState, so the options are set by the time they are used.
     */
    private void initImageOptions() {
        avatarOptions = ImageLoaderConfiger.getInstance().newDisplayOptionsBuilder().displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Shows the locally cached unread total at once, then refetches the messages, stores them and
     * recomputes the dot. A logged-out user gets the dot hidden. The outer null check matters
     * because setUserVisibleHint can call this before onCreateView has found the view.
     */
    private void refreshMessageBadge() {
        if (messageRedDot != null) {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (userInfo != null) {
                MsgUtils.setVisibilityByCount(messageRedDot, MsgUtils.getTotalUnread());
                ApiManager.getInstance().getAsync(new MessageCenterRequest(), new ApiManager.ApiListener<MessageCenterRequest, MessageCenterResponse>() {
                    @Override
                    public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MessageCenterRequest request, MessageCenterResponse response) {
                        // Only a fully successful reply replaces the stored messages. On failure
                        // the dot keeps the cached count set just above.
                        if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
                            MsgUtils.saveMessages(response.data);
                            MsgUtils.setVisibilityByCount(messageRedDot, MsgUtils.getTotalUnread());
                        }
                        return false;
                    }
                });
            } else {
                messageRedDot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sends every entry to onClick and also registers this fragment as an order-list observer.
     * onDestroyView removes that registration, so each view creation is paired with one
     * registration and one removal.
     */
    private void bindClickListeners() {
        messageCenterEntry.setOnClickListener(this);
        registrationInfoEntry.setOnClickListener(this);
        movieGuideEntry.setOnClickListener(this);
        movieTicketEntry.setOnClickListener(this);
        ecStoreEntry.setOnClickListener(this);
        showOrderEntry.setOnClickListener(this);
        hongBaoEntry.setOnClickListener(this);
        settingEntry.setOnClickListener(this);
        orbitEntry.setOnClickListener(this);
        wantEntry.setOnClickListener(this);
        encryptEntry.setOnClickListener(this);
        presellEntry.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountEntry.setOnClickListener(this);
        assistantEntry.setOnClickListener(this);
        OrderListObserverManager.getInstance().registerObserver(this);
        super8Entry.setOnClickListener(this);
    }

    private int state = 0;

    /**
     * Badge visibility mirrors the stored new-hongbao flag. INVISIBLE rather than GONE keeps the
     * badge's space in the layout. onClick clears the flag when the entry is tapped while the
     * badge shows.
     */
    private void  updateHongBaoBadge() {
        if (AppPreference.getInstance().hasNewHongBao()) {
            hongBaoBadge.setVisibility(View.VISIBLE);
        } else {
            hongBaoBadge.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Reads the current login user into the userInfo field and requests the announcement whether
     * or not a user is logged in. With no user it shows the login button and default avatar and
     * hides the VIP icon, the registration entry and the announcement. With a user it shows the
     * profile block, sets the nickname and avatar, and requests the my-home data.
     */
    final void refreshUserState() {
        userInfo = LoginManager.getInstance()
                .getUserInfo();
        requestAnnounce();
        if (userInfo == null) {
            // Clears the poster so a logged-out page does not keep the previous user's value.
            posterUrl="";

            loginButton.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);


            avatarImage.setImageResource(R.drawable.profile_user_icon_default);
            vipIcon.setVisibility(View.GONE);
            registrationInfoEntry.setVisibility(View.GONE);
            announceLayout.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);

            // An empty nickname or photo is skipped rather than cleared, so the view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                nicknameText.setText(userInfo.getNickName());
            }
            if (! TextUtils.isEmpty(userInfo.getPhoto()))
                ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarImage, avatarOptions);
            // Poster data is requested only for a logged-in user.
            requestMyHome();
        }
    }


    /**
     * Requests the announcement for a fixed position. The banner is made visible only when the
     * content is non-empty and the activity is attached; nothing in this callback hides it when a
     * request fails.
     */
    private void requestAnnounce() {
        AnnounceRequest request=new AnnounceRequest();
        request.setPosition(9);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<AnnounceRequest, AnnounceResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, AnnounceRequest request, AnnounceResponse response) {
                if (errorStatus.isSucceed()&&response!=null&&response.data!=null){
                    String announce=response.data.sContent;
                    // getActivity() is null once the fragment is detached, and the format string
                    // lookup needs it. The content is trimmed before formatting, so "  Sale  " is
                    // inserted as "Sale".
                    if (!TextUtils.isEmpty(announce) && getActivity() != null){
                        announceLayout.setVisibility(View.VISIBLE);;//有公告
                        announceText.setText(String.format(getActivity().getResources().getString(R.string.announce_text_format),announce.trim()));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the host activity's progress dialog while the encryption info loads and dismisses it
     * on response. The start-app page opens whenever a list arrives, whatever isSuccess says. The
     * casts assume the host activity is a WYMainActivity.
     */
    private void requestEncryptInfo(){
        LoginHelper.fetchEncryptInfo(new LoginHelper.EncryptResponseListener() {
            @Override
            public void onStart() {
                ((WYMainActivity)getActivity()).getProgressDialog().show();
            }

            @Override
            public void onResponse(List<EncryptInfo> list ,boolean isSuccess) {
                ((WYMainActivity)getActivity()).getProgressDialog().dismiss();
                if (list != null){
                    openStartAppPage(list);
                }
            }
        });
    }

    /**
     * Shows the assistant entry only for a logged-in user with a valid, paid order whose start
     * time is less than 15 minutes in the past or still ahead. The first matching order is stored
     * as the view's tag so that onClick can pass it on.
     */
    private void refreshAssistantEntry(){
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null){
            ApiManager.getInstance().getAsync(new OrderListRequest(), new ApiManager.ApiListener<OrderListRequest, OrderListResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, OrderListRequest request, OrderListResponse response) {
                    // Hidden first so that a reply with no matching order clears an entry that an
                    // earlier reply made visible.
                    assistantEntry.setVisibility(View.GONE);
                    // The nested result, paid group and order list are each checked before use, so
                    // a partial reply leaves the entry hidden.
                    if (errorStatus.isSucceed() && response.isSucceed() && response.result != null && response.result.paid != null && response.result.paid.orderList != null && response.result.paid.orderList.size() > 0){
                        int count = response.result.paid.orderList.size();
                        for (int i = 0; i < count; i++){
                            OrderListResponse.MovieOrder order = response.result.paid.orderList.get(i);
                            if (order.isOrderOK() && order.isOrderPaid()){//订单状态为正常支付上的订单
                                // getShowTime is scaled from seconds to milliseconds and getLongs
                                // is added as is. For example, a show time of 1000 and a longs
                                // value of 0 give 1,000,000 ms.
                                long showTime = 1000L * order.getShowTime()+order.getLongs(); //开场时间
                                // 900000 ms is 15 minutes. A negative difference, meaning the
                                // start is still ahead, also passes: with now at 1,000,000 and a
                                // start of 1,600,000 the difference is -600,000, which is below
                                // the limit.
                                if (((System.currentTimeMillis() - showTime)< 900000L)){ //开场时间在15分钟之内
                                    assistantEntry.setVisibility(View.VISIBLE);
                                    assistantEntry.setTag(order);
                                    break;
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }else {
            assistantEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the logged-in user's profile by uid, writes it into the login manager and redraws
     * the page through refreshUserState. It does nothing when no user is logged in, and a failed
     * reply changes nothing.
     */
    public void fetchUserInfo(){
        final WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (LoginManager.getInstance().isLogin()) {
            ApiManager.getInstance().getAsync(new GetUeserInfoByUidRequest(userInfo), new ApiManager.ApiListener<GetUeserInfoByUidRequest, GetUserInfoByUidResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, GetUeserInfoByUidRequest request, GetUserInfoByUidResponse response) {
                    if (errorStatus.isSucceed() && response != null && response.isSucceed()&&response.data!=null) {
                        WYUserInfo info=response.data;
                        LoginManager.getInstance().updateUserInfo(info);
                        refreshUserState();
                    }
                    return true;
                }
            });
        }
    }
    @Override
    public void onOrderListChanged(List<OrderListResponse.MovieOrder> movieOrders) {
        if (movieOrders != null){
            for (OrderListResponse.MovieOrder order : movieOrders){
                if (order.shouldRemindComment()){
                    break;
                }
            }
        }
    }

    /**
     * Set by refreshUserState. Several methods instead read the user from the login manager into a
     * local variable of the same name, which shadows this field.
     */
    private WYUserInfo userInfo;


    /**
     * After a successful login check, push is registered under the user's open id. Otherwise the
     * assistant entry is hidden and push is registered under the "*" account string.
     */
    @Override
    public void onVerifyResult(boolean isLogin, WYUserInfo userInfo) {
        if(isLogin){
            XGPushManager.registerPush(getActivity(), userInfo.getOpenId());
        }else{
            assistantEntry.setVisibility(View.GONE);
            XGPushManager.registerPush(getActivity(), "*");
        }
    }

    /**
     * Stores the poster address only when the reply carries a non-empty one. A failed or empty
     * reply leaves posterUrl at its previous value.
     */
    public  void     requestMyHome(){
            ApiManager.getInstance().getAsync(new MyHomeRequest(), new ApiManager.ApiListener<MyHomeRequest, MyHomeResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MyHomeRequest request, MyHomeResponse response) {

                    if (errorStatus.isSucceed()&&response!=null&&response.data!=null&&!TextUtils.isEmpty(response.data.poster_url)){
                        posterUrl=response.data.poster_url;
                    }
                    return false;
                }
            });
    }
    
    
    /**
     * Reports the click to both instrumentation agents, then dispatches by view id. Most entries
     * follow one pattern: a logged-out user goes to goLogin with the clicked view, while a
     * logged-in user opens the destination and records an event. Settings, store and super8 ignore
     * login state, and the message center calls LoginAndRegisterActivity directly instead of
     * goLogin.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.accountEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                    // The event label is the login state as text: "false" here and "true" in the
                    // else branch.
                    TCAgent.onEvent(getActivity(), EventID.myAccountClickPageBar,""+false);
                } else {
                    MyAccountSettingActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myAccountClickPageBar,""+true);
                }
                break;
            case R.id.my_login:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                    TCAgent.onEvent(getActivity(), EventID.myHomeClickLogin);
                }
                break;
            case R.id.ticketEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    MyMovieTicketActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myMovieTicketClickPageBar);
                }
                break;
            case R.id.showOrderEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    ShowOrderListActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myShowOrderClickPageBar);
                    TCAgent.onEvent(getActivity(), ShowReportHelper.LabelId.myOrderClickPageBar);
                }
                break;
            case R.id.ecStoreEntry:
                TCAgent.onEvent(getActivity(), EventID.myStoreClickPageBar);
                EventUrlHandler eventUrlHandler = new EventUrlHandler(getActivity());
                // The store target is a custom-scheme link whose url parameter is percent-encoded,
                // so the handler receives it already escaped.
                eventUrlHandler.openUrlWithFlag("wxmovie://usertoken?url=http%3A%2F%2Fb.movieapp.example%2Fecstoremy", getString(R.string.title_store), false);
                break;
            case R.id.registrationInfoEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    RegistrationInfoActivity.start(getActivity());
                }
                break;
            case R.id.hongBaoEntry:
                // Badge visibility is read before the flag is cleared so the event can record
                // whether the new-hongbao marker was showing. The flag is cleared even when the
                // user is then sent to log in.
                boolean showBadge = hongBaoBadge.getVisibility() == View.VISIBLE;
                if (showBadge) {
                    AppPreference.getInstance().setHasNewHongBao(false);
                    hongBaoBadge.setVisibility(View.INVISIBLE);
                }
                TCAgent.onEvent(getActivity(), EventID.myHongBaoClickPageBar, ""+showBadge);
                if (LoginManager.getInstance().isLogin())
                {
                    MyHongBaoActivity.start(getActivity());
                } else {
                    goLogin(v);
                }
                break;
            case R.id.settingEntry:
                MySettingActivity.launch(getActivity());
                TCAgent.onEvent(getActivity(), EventID.mySettingClickPageBar);
                break;
            case R.id.orbitEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    OrbitListActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myOrbitClickPageBar);
                }
                break;
            case R.id.wantEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    MyWantActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myWantClickPageBar);
                }
                break;
            case R.id.presellEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                } else {
                    MyPresellActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), EventID.myPresellClickPageBar);
                }
                break;
            case R.id.encryptEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                }
                else {
                    requestEncryptInfo();
                    TCAgent.onEvent(getActivity(), EventID.myEncryptClickPageBar);
                }
                break;
            case R.id.movieGuideEntry:
                if (!LoginManager.getInstance().isLogin())
                {
                    // 没有登录
                    goLogin(v);
                }
                else {
                    TCAgent.onEvent(getActivity(), "3154");
                    MyMovieGuideActivity.start(getActivity());
                }
                break;
            case R.id.super8Entry:
                Super8Util.getInstance(getContext()).open();
                break;
            // The tag holds the order stored by refreshAssistantEntry. When the preference reports
            // the welcome screen as shown, the assistant opens directly; otherwise the welcome
            // screen receives the same order.
            case R.id.assistantEntry:
                TCAgent.onEvent(getActivity(), EventID.assistantClick);
                if (AppPreference.getInstance().isAssistantWelcomeShown()){
                    AssistantActivity.start(getActivity(), (OrderListResponse.MovieOrder) assistantEntry.getTag());
                }else {
                    AssistWelcomeActivity.start(getActivity(), (OrderListResponse.MovieOrder) assistantEntry.getTag());
                }
                break;
            // A logged-out user is sent straight to the login and register screen rather than
            // through goLogin.
            case R.id.messageCenterEntry:
                if (LoginManager.getInstance().isLogin()){
                    MessageCenterActivity.start(getActivity());
                }else {
                    LoginAndRegisterActivity.start(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. The image options and view lookups come first, because
     * bindClickListeners and updateHongBaoBadge use the views that initViews found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GrowingIO.getInstance().trackFragment(getActivity(),MyHomeFragment.this);     //增加fragment信息埋点
        View view = inflater.inflate(R.layout.my_home_view, container, false);
        initImageOptions();
        initViews(view);
        bindClickListeners();
        updateHongBaoBadge();
        return view;
    }

    /**
     * Removes the observer added in bindClickListeners, so the manager stops calling a fragment
     * whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderListObserverManager.getInstance().unregisterObserver(this);

    }

    /**
     * Each resume re-reads login state and reissues the announcement, order-list and message
     * requests, plus the my-home request for a logged-in user. Returning from login or from any
     * screen opened by onClick therefore refreshes the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserState();
        refreshAssistantEntry();
        refreshMessageBadge();
    }

    /**
     * Only the message badge is refreshed when the page becomes visible. The null guard inside
     * refreshMessageBadge covers calls that arrive before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            refreshMessageBadge();
        }
    }

    /**
     * Nothing happens when verification starts; only the result is handled.
     */
    @Override
    public void onVerifyStart() {

    }

    /**
     * Event ids passed to the event-tracking calls in onClick. Most are numeric strings and the
     * login one is a readable name. Changing a value changes the id under which the event is
     * reported.
     */
    public static class EventID {
        public static final String myHongBaoClickPageBar = "4006";
        public static final String mySettingClickPageBar = "4009";
        public static final String myAccountClickPageBar = "4001";
        public static final String myOrbitClickPageBar = "4002";
        public static final String myWantClickPageBar = "4003";
        public static final String myMovieTicketClickPageBar = "4004";
        public static final String myShowOrderClickPageBar = "4005";
        public static final String myStoreClickPageBar = "4063";
        public static final String myEncryptClickPageBar="4008";
        /**
         * 预售影片点击
         */
        public static final String myPresellClickPageBar="4007";
        public static final String myHomeClickLogin="MY_HOME_CLICK_TO_LOGIN";
        public static final String assistantClick = "32002";
    }

}
