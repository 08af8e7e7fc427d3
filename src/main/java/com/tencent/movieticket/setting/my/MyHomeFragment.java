/*
 * Renders the logged-in user's "my" page and routes every tap on it to the matching screen.
 * onCreateView finds the views, sets this fragment as the click listener for the entries and
 * registers it as an order-list observer. Each onResume reads the cached user from LoginManager
 * and draws either the logged-out layout or the profile. It then starts async requests for the
 * announcement, the poster and the movie-order reminder. When login verification succeeds, fresh
 * user info and the profile auth type are fetched, saved back into LoginManager and redrawn
 * through refreshUserInfo. updateMessageCenter, called from outside, fills the badge rows that the
 * red-packet and seat clicks clear.
 */
package com.tencent.movieticket.setting.my;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.tencent.movieticket.Super8Util;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.GetUeserInfoByUidRequest;
import com.tencent.movieticket.base.net.bean.GetUserInfoByUidResponse;
import com.tencent.movieticket.base.net.bean.MyHomeRequest;
import com.tencent.movieticket.base.net.bean.MyHomeResponse;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.assistant.AssistWelcomeActivity;
import com.tencent.movieticket.business.assistant.AssistantActivity;
import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.login.userinfoguide.UserInfoGuideDialogView;
import com.tencent.movieticket.business.login.userinfoguide.UserInfoGuideManager;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.tencent.movieticket.business.orbit.OrbitListActivity;
import com.tencent.movieticket.main.MessageCenterUtil;
import com.tencent.movieticket.main.activity.WYMainActivity;
import com.tencent.movieticket.main.network.messagecenter.MessageCenter;
import com.tencent.movieticket.main.network.modules.ModulesManager;
import com.tencent.movieticket.mall.MallActivity;
import com.tencent.movieticket.match.MatchOrderActivity;
import com.tencent.movieticket.match.MatchReport;
import com.tencent.movieticket.setting.SettingReport;
import com.tencent.movieticket.setting.message.MessageCenterActivity;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.setting.network.MyMovieOrderParam;
import com.tencent.movieticket.setting.network.MyMovieOrderRequest;
import com.tencent.movieticket.setting.network.MyMovieOrderResponse;
import com.tencent.movieticket.setting.network.UserProfileParam;
import com.tencent.movieticket.setting.network.UserProfileRequest;
import com.tencent.movieticket.setting.network.UserProfileResponse;
import com.tencent.movieticket.setting.network.VipCfgParam;
import com.tencent.movieticket.setting.red.packet.MyHongBaoFragmentActivity;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.show.activity.ShowOrderListActivity;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.tencent.movieticket.view.dialog.CloseButtonDialog;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.ILoginVerify;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.utils.UriBuilder;

import java.util.List;
import java.util.Random;

/**
 * Acts as its own click listener for the page entries, as an order-list observer that is
 * registered in setClickListeners and removed in onDestroyView, and as the login verification
 * callback that receives onVerified.
 */
public class MyHomeFragment extends BaseFragment implements View.OnClickListener,
        OrderListObserverManager.OrderListObserver, ILoginVerify {

    /**
     * Built once in onCreateView with a circular bitmap displayer; refreshUserInfo passes it to
     * every avatar load, so it must exist before the first onResume.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Kept so showPopup has a window to anchor the tip popup to; showPopup shows nothing while it
     * is null.
     */
    private View rootView;

    private RelativeLayout profile_rl;
    private TextView user_name_tv;
    private TextView red_number, seat_number;
    /**
     * Snapshot of LoginManager's user, taken at the start of each refreshUserInfo; null selects
     * the logged-out layout.
     */
    private WYUserInfo userInfo;
    private ImageView user_icon_iv, editIcon, top_dot, bottom_dot;
    private Button login;
    private RelativeLayout userinfo;
    private TextView numberTv;
    private LinearLayout announce_ll;
    private TextView announce_tv;
    private LinearLayout orbit_tv, want_tv, actors_tv, dingYue_ll, movieGuide_tv, authLayout, showRedPacket;
    private ImageView authStarIcon;
    private TextView authSummaryTV;
    private View movieTicketView, super8View,
            showOrderView,
            ecstoreView, matchOrderView, vip, settingView,
            top_layout, bottom_layout, showSeat, showVoucher, messageCenterView;
    /**
     * Its tag holds the MyOrderDetail that loadMovieOrderReminder found, and the assistant click
     * passes that tag on; the view is visible only while such an order was found.
     */
    private View assistantView;
    private TextView unreadTextView;

    /**
     * Reset to empty on logout in refreshUserInfo and set by loadPoster only to a non-empty URL,
     * so an empty response keeps the previous value.
     */
    private String posterUrl = "";


    private void initAvatarOptions() {
        this.avatarOptions = ImageLoaderConfiger.getInstance()
                .newOptionsBuilder()
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * setClickListeners calls methods on the views found here, so a layout missing one of these
     * ids fails there with a NullPointerException.
     */
    private void initViews(View root) {
        movieTicketView = root.findViewById(R.id.my_page_ll_movie_ticket_wrapper);
        showOrderView = root.findViewById(R.id.my_page_ll_show_ticket_wrapper);

        matchOrderView = root.findViewById(R.id.my_page_order_match_ticket_wrapper);
        ecstoreView = root.findViewById(R.id.my_page_order_ecstore_wrapper);


        showRedPacket = (LinearLayout) root.findViewById(R.id.red_packet_layout);
        settingView = root.findViewById(R.id.my_settings_ll_wrapper);
        movieGuide_tv = (LinearLayout) root.findViewById(R.id.myshow_movieguide_ll_wrapper);

        orbit_tv = (LinearLayout) root.findViewById(R.id.myshow_remind_ll_wrapper);
        want_tv = (LinearLayout) root.findViewById(R.id.myshow_want_ll_wrapper);
        actors_tv = (LinearLayout) root.findViewById(R.id.myshow_actors_ll_wrapper);
        dingYue_ll = (LinearLayout) root.findViewById(R.id.myshow_dingyue_ll_wrapper);

        showVoucher = root.findViewById(R.id.voucher_layout);
        editIcon = (ImageView) root.findViewById(R.id.user_icon_edit_btn);
        user_name_tv = (TextView) root.findViewById(R.id.user_name_tv);
        user_icon_iv = (ImageView) root.findViewById(R.id.user_icon_iv);
        profile_rl = (RelativeLayout) root.findViewById(R.id.profile_rl);
        top_layout = root.findViewById(R.id.tixing_ll);
        bottom_layout = root.findViewById(R.id.dingyue_number_ll);
        red_number = (TextView) root.findViewById(R.id.red_number);
        seat_number = (TextView) root.findViewById(R.id.seat_number);
        top_dot = (ImageView) root.findViewById(R.id.red_dot);
        bottom_dot = (ImageView) root.findViewById(R.id.bottom_dot);
        vip = root.findViewById(R.id.vip_layout);
        showSeat = root.findViewById(R.id.dingyue_ll);
        login = (Button) root.findViewById(R.id.to_be_login);
        userinfo = (RelativeLayout) root.findViewById(R.id.user_info);
        announce_ll = (LinearLayout) root.findViewById(R.id.myshow_announce_ll_wrapper);
        announce_tv = (TextView) root.findViewById(R.id.myshow_announce_tv);
        numberTv = (TextView) root.findViewById(R.id.number_tv);

        // The font is loaded from assets each time the view is created, and a random number is
        // drawn at once so the counter shows a value from the start.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "AvenirNextCondensed.otf");
        numberTv.setTypeface(font);
        refreshRandomNumber();

        // The wallet and voucher entries get their listener here instead of in setClickListeners.
        root.findViewById(R.id.my_settings_ll_wrapper_wallet).setOnClickListener(this);

        showVoucher.setOnClickListener(this);

        assistantView = root.findViewById(R.id.my_assistant);
        messageCenterView = root.findViewById(R.id.message_center);
        unreadTextView = (TextView) root.findViewById(R.id.unread);

        super8View = root.findViewById(R.id.super8_setting);
        // When the module flag is off the entry is hidden; setClickListeners still attaches a
        // listener, but a GONE view gets no taps.
        if (!ModulesManager.getInstance().isSuper8On()) {
            super8View.setVisibility(View.GONE);
        }

        authLayout = (LinearLayout) root.findViewById(R.id.auth_layout);
        authStarIcon = (ImageView) root.findViewById(R.id.auth_start_icon);
        authSummaryTV = (TextView) root.findViewById(R.id.auth_summary);

        // 会员中心点击事件
        root.findViewById(R.id.vip_entry).setOnClickListener(this);
    }

    /**
     * Passes the fixed VIP page URL, whose placeholder is marked with percent signs, to
     * replaceTokenPlaceholders together with the given encrypt infos, then opens the result under
     * the zero-purchase title; only showEncryptInfo calls it, and only with non-null infos.
     */
    private void openVipPage(List<EncryptInfo> encryptInfos) {
        String vipUrl = "wxmovie://usertoken?url=https%3a%2f%2fb.tickets.example%2fexcode%2fvip%2findex.html?openid=%wxopenid%";
        String parseTokenUrl = UrlHandler.replaceTokenPlaceholders(vipUrl, encryptInfos);
        UrlHandler.openUrlWithFlag(getActivity(), parseTokenUrl, getString(R.string.wy_zeropurchase), false);
    }

    /**
     * A logged-out user is sent to the login screen and nothing else happens; otherwise the VIP
     * config link is built for the last chosen city.
     */
    private void openVipCenter() {
        if (!LoginManager.getInstance().isLogin()) {
            LoginAndRegisterActivity.start(getActivity());
            return;
        }

        // getLastCityOrDefault is called twice; if it returns null, a null city id is passed to
        // VipCfgParam.create.
        final VipCfgParam vipCfgRequest = VipCfgParam.create(UIConfigManager.getInstance().getLastCityOrDefault() != null ?
                UIConfigManager.getInstance().getLastCityOrDefault().getId() : null);
        // UriBuilder joins the param's base url with its query map; an empty result opens nothing
        // and leaves AppCore.retryCount unchanged.
        String link = UriBuilder.build(vipCfgRequest.url(), vipCfgRequest.maps());
        if (!TextUtils.isEmpty(link)) {
            // The retry count is set right before the link opens, so it is set only when there is
            // a link.
            AppCore.retryCount = 1;
            UrlHandler.openUrl(getActivity(), link);
        }
    }

    /**
     * Every entry below reaches onClick, which switches on the view id. This observer registration
     * is undone in onDestroyView, so the two calls must stay paired when the view is recreated.
     */
    private void setClickListeners() {
        messageCenterView.setOnClickListener(this);
        movieGuide_tv.setOnClickListener(this);
        movieTicketView.setOnClickListener(this);
        ecstoreView.setOnClickListener(this);
        matchOrderView.setOnClickListener(this);
        showOrderView.setOnClickListener(this);
        showRedPacket.setOnClickListener(this);
        settingView.setOnClickListener(this);
        orbit_tv.setOnClickListener(this);
        want_tv.setOnClickListener(this);
        actors_tv.setOnClickListener(this);
        dingYue_ll.setOnClickListener(this);
        vip.setOnClickListener(this);

        showSeat.setOnClickListener(this);
        login.setOnClickListener(this);
        profile_rl.setOnClickListener(this);

        assistantView.setOnClickListener(this);

        OrderListObserverManager.getInstance().registerObserver(this);

        super8View.setOnClickListener(this);
    }

    /**
     * Redraws the page from the user that LoginManager has cached. Each call also resubmits the
     * announcement request and, when logged in, the poster request. fetchUserInfo and
     * fetchUserProfile call it again after they store fresher data.
     */
    private void refreshUserInfo() {
        userInfo = LoginManager.getInstance().getUserInfo();
        // The announcement is requested in both states; the logged-out branch hides the row at
        // once, but the async callback shows it again if content arrives.
        loadAnnouncement();

        if (this.userInfo == null) {
            // The poster URL belongs to the logged-in user, so it is dropped on logout.
            posterUrl = "";

            this.login.setVisibility(View.VISIBLE);
            this.userinfo.setVisibility(View.GONE);
            user_icon_iv.setImageResource(R.drawable.head);
            editIcon.setVisibility(View.GONE);
            this.announce_ll.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the space of the badge rows in the layout.
            this.bottom_layout.setVisibility(View.INVISIBLE);
            this.top_layout.setVisibility(View.INVISIBLE);
            unreadTextView.setVisibility(View.GONE);
            authLayout.setVisibility(View.GONE);

        } else {
            this.login.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);

            this.userinfo.setVisibility(View.VISIBLE);

            // An empty nickname or photo leaves whatever the view already showed, such as an
            // earlier user's name or avatar.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                this.user_name_tv.setText(userInfo.getNickName());
            }

            if (!TextUtils.isEmpty(userInfo.getPhoto())) {
                ImageLoader.getInstance().displayImage(userInfo.getPhoto(), this.user_icon_iv, this.avatarOptions);
            }

            // 设置用户是否是明星号
            if (userInfo.getAuthType() != null) {

                // An is_star of 1 or 2 picks a different badge drawable, and any other value hides
                // the badge. When getAuthType() is null, neither the badge nor the summary row is
                // touched, so both keep their earlier state.
                if (userInfo.getAuthType().getIs_star() == 1) {
                    authStarIcon.setVisibility(View.VISIBLE);
                    authStarIcon.setImageResource(R.drawable.ic_start1);
                } else if (userInfo.getAuthType().getIs_star() == 2) {
                    authStarIcon.setVisibility(View.VISIBLE);
                    authStarIcon.setImageResource(R.drawable.ic_start2);
                } else {
                    authStarIcon.setVisibility(View.GONE);
                }

                // The summary row is shown only with non-empty text and is hidden otherwise.
                if (!TextUtils.isEmpty(userInfo.getAuthType().getSummary())) {
                    authLayout.setVisibility(View.VISIBLE);
                    authSummaryTV.setText(userInfo.getAuthType().getSummary());
                } else {
                    authLayout.setVisibility(View.GONE);
                }
            }

            // The poster request is sent only for a logged-in user.
            loadPoster();
        }

    }

    /**
     * Returns without a request while the fragment has no activity, because the callback needs the
     * activity's resources.
     */
    private void loadAnnouncement() {
        if (getActivity() == null || getActivity().getResources() == null) {
            return;
        }

        AnnounceParam param = AnnounceParam.create("9", null, null);
        AnnounceRequest request = new AnnounceRequest(param, new IRequestListener<AnnounceResponse>() {
            @Override
            public void onResult(AnnounceResponse response) {
                // The answer can arrive after the fragment is detached, so the activity is checked
                // again. A failed answer or empty content leaves the row as it was, and nothing
                // here hides it.
                if (getActivity() != null && response != null && response.isSuccess() && response.getInfo() != null) {
                    String str = response.getInfo().sContent;
                    if (!TextUtils.isEmpty(str)) {
                        announce_ll.setVisibility(View.VISIBLE);

                        // The trimmed content is inserted into the announcement tip format string.
                        announce_tv.setText(String.format(getActivity().getResources()
                                .getString(R.string.wy_announce_tips), str.trim()));
                    }

                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * The casts require the host activity to be WYMainActivity. A loading indicator is shown while
     * the encrypt infos are fetched, and the VIP page opens only when infos come back. The cache
     * flag is ignored.
     */
    private void showEncryptInfo() {
        LoginHelper.getEncryptInfos(new LoginHelper.EncryptResponseListener() {
            @Override
            public void onStart() {
                if (getActivity() == null) {
                    return;
                }
                ((WYMainActivity) getActivity()).showLoading();
            }

            @Override
            public void onResult(List<EncryptInfo> encryptInfos, boolean cache) {
                if (getActivity() == null) {
                    return;
                }
                ((WYMainActivity) getActivity()).hideLoading();
                // With null infos the indicator is hidden and nothing opens.
                if (encryptInfos != null) {
                    openVipPage(encryptInfos);
                }
            }

        });
    }

    /**
     * Runs only when LoginManager reports a login. When the response succeeds and carries data,
     * the fresh user replaces the stored one and refreshUserInfo redraws from it. A failure
     * changes nothing.
     */
    private void fetchUserInfo() {

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (LoginManager.getInstance().isLogin()) {

            ApiManager.getInstance().getAsync(new GetUeserInfoByUidRequest(userInfo), new ApiManager.ApiListener<GetUeserInfoByUidRequest, GetUserInfoByUidResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus error, GetUeserInfoByUidRequest request, GetUserInfoByUidResponse response) {
                    if (error.isSucceed() && response != null && response.isSucceed()) {
                        if (response.data != null) {
                            WYUserInfo newUserInfo = response.data;
                            LoginManager.getInstance().refreshUserInfo(newUserInfo);

                            // The stored user is updated even after the page is destroyed; only
                            // the view refresh is skipped.
                            if (!isPageDestroyed()) {
                                refreshUserInfo();
                            }

                        }
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Takes only the auth type from the user profile and sets it on the stored user before saving,
     * so the user's other fields stay as they were. A failed response, a null auth type or no
     * stored user means nothing is saved or redrawn.
     */
    private void fetchUserProfile() {
        UserProfileParam param = new UserProfileParam();
        UserProfileRequest request = new UserProfileRequest(param, new IRequestListener<UserProfileResponse>() {
            @Override
            public void onResult(UserProfileResponse response) {
                if (!isPageDestroyed() && (response != null && response.isSuccess()) && response.getUserProfile() != null) {
                    WYUserInfo.AuthType authType = response.getUserProfile().getWYUserInfoTag();
                    if (authType != null) {
                        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
                        if (wyUserInfo != null) {
                            wyUserInfo.setAuthType(authType);
                            LoginManager.getInstance().saveUserInfo(wyUserInfo);

                            refreshUserInfo();
                        }
                    }
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    /**
     * Decides whether the assistant entry is shown. With no stored user it is hidden without a
     * request; otherwise the order list decides, in the callback.
     */
    private void loadMovieOrderReminder() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            assistantView.setVisibility(View.GONE);
            return;
        }

        MyMovieOrderParam param = MyMovieOrderParam.create(1, 120);
        MyMovieOrderRequest request = new MyMovieOrderRequest(param, new IRequestListener<MyMovieOrderResponse>() {

            @Override
            public void onResult(MyMovieOrderResponse response) {
                // The entry is hidden first, so a failed response or a list with no qualifying
                // order leaves it gone.
                assistantView.setVisibility(View.GONE);
                if (response != null && response.isSuccess() && response.getMovieOrder() != null
                        && response.getMovieOrder().data != null) {
                    List<MyOrderDetail> list = response.getMovieOrder().data;
                    if (list != null) {
                        final int count = list.size();
                        for (int i = 0; i < count; i++) {
                            MyOrderDetail order = list.get(i);
                            // Null entries are skipped. So are orders that fail the status checks
                            // below or lack movieInfo, which the time check reads.
                            if (order == null) {
                                continue;
                            } else {
                                // 只看已支付、未放映的正常影票订单
                                if (!order.isOrderOK() || !order.isOrderPaid() || order.isShown() || order.movieInfo == null) {
                                    continue;
                                }
                            }

                            // 距放映时间加片长不超过15分钟
                            if (System.currentTimeMillis() - (order.getShowTime() * 1000L + order.movieInfo.longs) < 15 * 60 * 1000L) {
                                // The check above takes the current time minus (showTime × 1000 +
                                // movieInfo.longs) and accepts results under 900000 ms. Example:
                                // showTime 1000 gives 1000000; with longs 0 and a current time of
                                // 1600000 the difference is 600000, which passes. An order whose
                                // end point is still ahead gives a negative difference and passes
                                // too. The first match wins: the order is stored as the tag and
                                // the loop stops.
                                assistantView.setVisibility(View.VISIBLE);
                                assistantView.setTag(order);
                                return;
                            }
                        }
                    }
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Order matters: the options and views come first, then the listeners, which need the
        // views. User data is drawn later, in onResume.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        this.rootView = view;
        this.initAvatarOptions();
        this.initViews(view);
        this.setClickListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in setClickListeners, so the manager holds no reference to
        // a destroyed view.
        OrderListObserverManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume redraws the user state and rechecks the reminder, which picks up logins and
        // logouts made on other screens.
        refreshUserInfo();
        loadMovieOrderReminder();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Draws a new counter value each time the page becomes visible; refreshRandomNumber does
        // nothing while numberTv is not yet set.
        if (isVisibleToUser) {
            refreshRandomNumber();
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.profile_rl: {
                // Both branches log the same event id, with the login state as the label: "false"
                // or "true".
                if (!LoginManager.getInstance().isLogin()) {

                    this.toLogin(v);
                    String loginLable = String.valueOf(false);
                    TCAgent.onEvent(getActivity(), "4001", loginLable);
                } else {
                    MyAccountSettingActivity.start(getActivity());
                    String loginLable = String.valueOf(true);
                    TCAgent.onEvent(getActivity(), "4001", loginLable);

                    TCAgent.onEvent(getContext(), "4066");

                }

                break;
            }
            case R.id.to_be_login: {
                // Does nothing when the user is already logged in.
                if (!LoginManager.getInstance().isLogin()) {
                    this.toLogin(v);
                    TCAgent.onEvent(getActivity(), "MY_HOME_CLICK_TO_LOGIN");
                }
                break;
            }
            case R.id.my_page_ll_movie_ticket_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    MyMovieTicketActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), "4004");
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.my_page_ll_show_ticket_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    ShowOrderListActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), "4005");

                    ShowReport.reportMyOrderPageBar();
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.my_page_order_match_ticket_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    MatchOrderActivity.launch(getActivity());
                    MatchReport.reportSecondEvent();
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.my_page_order_ecstore_wrapper: {
                TCAgent.onEvent(getActivity(), "4063");
                // Opened through the usertoken scheme under the store title string, with no login
                // check here.
                String ecstore = "wxmovie://usertoken?url=https%3A%2F%2Fb.tickets.example%2Fecstoremy";
                UrlHandler.openUrlWithFlag(getActivity(), ecstore, getString(R.string.wy_myecstore), false);
                break;
            }
            case R.id.vip_entry:
                // 会员中心点击事件
                openVipCenter();

                TCAgent.onEvent(getActivity(), "4072");
                break;
            case R.id.super8_setting: {
                SettingReport.reportSetting();
                Super8Util.startSuper8Main(getContext());
                break;
            }
            case R.id.red_packet_layout: {
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(getActivity(), "4006");
                    MyHongBaoFragmentActivity.start(getActivity());

                    // 清除红点
                    if (top_dot.getVisibility() == View.VISIBLE) {
                        // The dot is cleared on screen and in MessageCenterUtil under the "red"
                        // key only when it was showing; a hidden dot skips both.
                        top_dot.setVisibility(View.INVISIBLE);
                        MessageCenterUtil.clearMessageCenter("red");
                    }

                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.dingyue_ll: {

                if (LoginManager.getInstance().isLogin()) {
                    MyPresellActivity.start(getActivity());
                    String showLabel = "4007";
                    TCAgent.onEvent(getActivity(), showLabel);

                    // 清除红点
                    if (bottom_dot.getVisibility() == View.VISIBLE) {
                        // Same rule as the red-packet dot, using the "seat" key.
                        bottom_dot.setVisibility(View.INVISIBLE);
                        MessageCenterUtil.clearMessageCenter("seat");
                    }

                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.voucher_layout: {
                if (LoginManager.getInstance().isLogin()) {
                    MyVocherActivity.start(getActivity());
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.vip_layout: {
                if (LoginManager.getInstance().isLogin()) {
                    // This row goes through showEncryptInfo and the tokenized VIP page, unlike the
                    // vip_entry row, which goes through openVipCenter.
                    showEncryptInfo();
                    String VIPLable = "4008";
                    TCAgent.onEvent(getActivity(), VIPLable);
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.myshow_remind_ll_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    OrbitListActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), "4002");
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.myshow_want_ll_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    MyWantActivity.start(getActivity());
                    String wantLabel = "4003";
                    TCAgent.onEvent(getActivity(), wantLabel);
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.myshow_dingyue_ll_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    MyFilmListActivity.start(getActivity());
                    TCAgent.onEvent(getActivity(), "10003");
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.myshow_actors_ll_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    MyActorsActivity.start(getActivity());
                } else {
                    this.toLogin(v);
                }
                break;
            }
            case R.id.my_settings_ll_wrapper_wallet: {
                MallActivity.start(this.getActivity());
                break;
            }
            case R.id.myshow_movieguide_ll_wrapper: {
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(getActivity(), "3154");
                    MyMovieGuideActivity.start(getActivity());
                } else {
                    this.toLogin(v);
                }

                break;
            }
            case R.id.my_settings_ll_wrapper: {
                MySettingActivity.start(getActivity());
                TCAgent.onEvent(getActivity(), "4009");
                break;
            }
            case R.id.my_assistant: {
                TCAgent.onEvent(getActivity(), "32002");
                // There is no login check; when no reminder order was found the tag is null, and
                // that null is passed on. The assist-open-first flag picks between the assistant
                // and its welcome screen.
                if (UIConfigManager.getInstance().isAssistOpenFirst()) {
                    AssistantActivity.launch(getActivity(), (MyOrderDetail) assistantView.getTag());
                } else {
                    AssistWelcomeActivity.start(getActivity(), (MyOrderDetail) assistantView.getTag());
                }
                break;
            }
            case R.id.message_center: {
                // The event is logged before the login check, so logged-out taps count too.
                TCAgent.onEvent(getActivity(), "4101");

                if (LoginManager.getInstance().isLogin()) {
                    MessageCenterActivity.start(getActivity());
                } else {
                    LoginAndRegisterActivity.start(getActivity());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onOrderListChanged(List<MyOrderDetail> list) {
        if (list != null) {
            for (MyOrderDetail order : list) {
                if (order.movieInfo != null && order.shouldRemindComment()) {
                    return;
                }
            }
        }

    }

    @Override
    public void onVerified(boolean isVerified, WYUserInfo userInfo) {
        // A verified login registers push under the user's open id and refreshes the user info and
        // profile from the server, so userInfo must be non-null on this path. A failed check hides
        // the assistant and registers push with the literal "*".
        if (isVerified) {
            XGPushManager.registerPush(getActivity(), userInfo.getOpenId());
            fetchUserInfo();
            fetchUserProfile();
        } else {
            assistantView.setVisibility(View.GONE);
            XGPushManager.registerPush(getActivity(), "*");
        }

    }

    public void showUserInfoGuide() {
        // The dialog appears only when the guide manager asks for it and a context with resources
        // exists. Closing the dialog by any route submits the guide's answers, shows the edit tip
        // popup and logs an event; the finish listener only dismisses, so finishing takes the same
        // route.
        if (UserInfoGuideManager.getInstance().shouldShowGuide()
                && getContext() != null
                && getContext().getResources() != null) {
            final UserInfoGuideDialogView userInfoGuideDialogView = (new UserInfoGuideDialogView(getContext()));
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.wy_user_info_guide_dialog_width);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.wy_user_info_guide_dialog_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            final CloseButtonDialog dialog = new CloseButtonDialog(getContext()).setContent(userInfoGuideDialogView, params);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    userInfoGuideDialogView.getUserInfoGuideAdapter().getSubmitHelper().submit();
                    showPopup();
                    TCAgent.onEvent(getContext(), "4068");
                }
            });
            userInfoGuideDialogView.setFinishListener(new UserInfoGuideDialogView.OnFinishListener() {
                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showPopup() {
        if (getContext() != null && getContext().getResources() != null) {
            View content = View.inflate(getContext(), R.layout.popup_edit_tips, null);
            int width = getContext().getResources().getDimensionPixelSize(R.dimen.wy_myhome_popup_width);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.wy_myhome_popup_height);

            // The last argument makes the popup focusable; its own button dismisses it if it is
            // showing.
            final PopupWindow popupWindow = new PopupWindow(content, width,
                    height, true);

            content.findViewById(R.id.edit_popup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            });

            // If rootView or editIcon is missing, the popup is built but never shown.
            if (rootView != null && editIcon != null) {
                int[] location = new int[2];
                editIcon.getLocationOnScreen(location);
                int y = location[1] + editIcon.getHeight();
                // The popup is centred horizontally just below the edit icon. Example: a 1080 px
                // screen and a 600 px popup give x = 540 − 300 = 240; an icon at y 300 and 60 px
                // tall gives y = 360.
                int x = (getResources().getDisplayMetrics().widthPixels) / 2 - width / 2;

                popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    @Override
    public void onCancel() {
    }


    public void refreshRandomNumber() {
        // nextInt(20000) yields 0 to 19999, so the shown value ranges from 30000 to 49999.
        // Example: a draw of 12345 shows 42345.
        int number = new Random().nextInt(20000) + 30000;
        if (numberTv != null) {
            numberTv.setText(String.valueOf(number));
        }

    }

    /**
     * Fetches the poster URL into posterUrl; no view is touched here. A failure or an empty URL
     * keeps the previous value.
     */
    public void loadPoster() {
        MyHomeRequest request = new MyHomeRequest();
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MyHomeRequest, MyHomeResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus error, MyHomeRequest request, MyHomeResponse response) {
                if (error.isSucceed() && response != null && response.data != null) {
                    if (!TextUtils.isEmpty(response.data.poster_url)) {
                        posterUrl = response.data.poster_url;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fills the red-packet row, the seat row and the unread count from counts passed in from
     * outside. A null messageCenter or a fragment without context changes nothing.
     */
    public void updateMessageCenter(MessageCenter messageCenter) {
        if (getContext() != null && getContext().getResources() != null) {
            if (messageCenter != null) {
                //{{ 抵用红红点
                if (top_layout != null) {
                    // The row is shown only when MessageCenterUtil builds non-empty text. The dot
                    // shows when the red or red-will count is positive, and the text turns orange
                    // while any are expiring and grayish brown otherwise.
                    String text = MessageCenterUtil.buildRedNumTipText(messageCenter);
                    if (!TextUtils.isEmpty(text)) {
                        top_layout.setVisibility(View.VISIBLE);
                        red_number.setText(text);
                        if (messageCenter.getRed() > 0 || messageCenter.getRedWill() > 0) {
                            top_dot.setVisibility(View.VISIBLE);
                        } else {
                            top_dot.setVisibility(View.INVISIBLE);
                        }

                        if (messageCenter.getRedNumExpire() > 0) {
                            red_number.setTextColor(getContext().getResources().getColor(R.color.wy_orange_ff7f38));
                        } else {
                            red_number.setTextColor(getContext().getResources().getColor(R.color.wy_grayish_brown_85));
                        }
                    } else {
                        top_layout.setVisibility(View.INVISIBLE);
                    }
                }
                //}}

                //{{ 优先占座红点
                if (showSeat != null) {
                    // Same rules as the red row, using the seat counts; the row shown or hidden is
                    // bottom_layout.
                    String text = MessageCenterUtil.buildSeatTipText(messageCenter);
                    if (!TextUtils.isEmpty(text)) {
                        bottom_layout.setVisibility(View.VISIBLE);
                        seat_number.setText(text);

                        if (messageCenter.getSeat() > 0 || messageCenter.getSeatWill() > 0) {
                            bottom_dot.setVisibility(View.VISIBLE);
                        } else {
                            bottom_dot.setVisibility(View.INVISIBLE);
                        }

                        if (messageCenter.getSeatNumExpire() > 0) {
                            seat_number.setTextColor(getContext().getResources().getColor(R.color.wy_orange_ff7f38));
                        } else {
                            seat_number.setTextColor(getContext().getResources().getColor(R.color.wy_seat_number_normal));
                        }
                    } else {
                        bottom_layout.setVisibility(View.INVISIBLE);
                    }

                }
                //}}

                //{{ 消息未读数
                if (unreadTextView != null) {
                    int unread = messageCenter.getUnread();
                    if (unread > 0) {

                        unreadTextView.setVisibility(View.VISIBLE);

                        // The count is capped for display: 150 shows "99+", 99 shows "99". Zero or
                        // a negative count hides the label.
                        if (unread > 99) {
                            unreadTextView.setText("99+");
                        } else {
                            unreadTextView.setText("" + unread);
                        }
                    } else {
                        unreadTextView.setVisibility(View.GONE);
                    }
                }
                //}}
            }
        }
    }

}
