/*
 * Builds the user's "mine" tab. onCreate creates the cache, CGI and image managers. onCreateView
 * looks up the views and attaches the click listeners. onActivityCreated resets the avatar and
 * starts auto-login. onResume calls refreshLoginState, which switches the views between the
 * logged-in and logged-out states according to LoginManager. In the logged-in state, a missing
 * face icon is fetched through ImageDataManager, and the ticket count is shown from
 * MemoryCacheManager before loadTicketCount sends a CGI request, at most once while
 * ticketCountLoaded is true. onDestroyView drops view references, and onDestroy releases the
 * managers.
 */
package com.tencent.movieticket.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestMyTicketCount;
import com.tencent.movieticket.data.other.ImageDataManager;
import com.tencent.movieticket.data.other.QQInfoData$QQInfoParam;

public class MineFragment extends Fragment {

    private View ticketCountContainer = null;
    ImageView avatarView = null; // 用户头像
    private TextView nicknameView = null;
    private TextView uinView = null;
    private View loginPromptView = null;
    private Button actionButton = null; // 立即登录按钮

    private ImageView levelIconLeft = null;
    private ImageView levelIconRight = null;

    private View ticketItem = null; // 待取电影票
    private View orderItem = null; // 待付款订单
    private View commentItem = null; // 待评论的影片
    private View favoriteItem = null; // 收藏
    private View settingsItem = null; // 设置

    TextView ticketCountView = null; // 待取电影票数量
    TextView couponCountView = null; // 可用优惠券数量
    TextView pointsView = null; // 积分
    TextView balanceView = null; // 账户余额

    private CgiDataManager cgiDataManager;

    /**
     * Copied from the current account each time loadTicketCount sends a request.
     */
    private String uin = "";
    private String lsKey = "";

    // 加载标记
    boolean ticketCountLoaded = false;

    /**
     * Singleton assigned in onCreate. Its cached ticket count fills the text before the network
     * reply arrives.
     */
    MemoryCacheManager memoryCacheManager;

    // 登录按钮点击事件
    private View.OnClickListener loginClickListener = new MineLoginClickListener(this);

    // 电影票点击事件
    private View.OnClickListener ticketClickListener = new MineTicketClickListener(this);

    // 订单列表
    private View.OnClickListener orderClickListener = new MineOrderClickListener(this);

    // 待评价
    private View.OnClickListener commentClickListener = new MineCommentClickListener(this);

    // 收藏点击事件
    private View.OnClickListener favoriteClickListener = new MineFavoriteClickListener(this);

    // 设置点击事件
    private View.OnClickListener settingsClickListener = new MineSettingsClickListener(this);


    /**
     * 加载用户头像
     *
     * @param account
     */
    private void loadFaceIcon(WtAccount account) {
        // The query uses the account's uin and lsKey. For login type 1 the account's face icon URL
        // is also passed as the app sign.
        QQInfoData$QQInfoParam param = new QQInfoData$QQInfoParam(account.getUin(), account.getLsKey());
        if (account.getLoginType() == 1) {
            param.setAppSign(account.getFaceIconUrl());
        }
        // FaceIconCallback receives both the fragment and the account, so the result can be tied
        // back to this account.
        imageDataManager.requestQQInfo(new FaceIconCallback(this, account), param);
    }

    Handler refreshHandler = new RefreshHandler(this);

    // 刷新登录状态
    final void refreshLoginState() {
        // Two exclusive branches. The logged-in branch fills profile and counts, and the
        // logged-out branch clears them and restores placeholders.
        if (LoginManager.getInstance().isLogined()) {
            loginPromptView.setVisibility(View.GONE);
            WtAccount account = LoginManager.getInstance().getAccount();
            Bitmap faceIcon = account.getFaceIcon();
            if (null != faceIcon) {
                avatarView.setImageBitmap(faceIcon);
                // Resource 0 removes the user_avator placeholder background set in
                // onActivityCreated or in the logged-out branch.
                avatarView.setBackgroundResource(0);
            } else {
                loadFaceIcon(account);
            }

            nicknameView.setText(account.getNickName());

            // 微信登录时，不显示uin
            if (account.getLoginType() == 1) {
                uinView.setVisibility(View.GONE);
            } else {
                uinView.setVisibility(View.VISIBLE);
                uinView.setText(account.getUin());
            }

            ticketCountView.setVisibility(View.VISIBLE);
            couponCountView.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.VISIBLE);
            ticketCountContainer.setVisibility(View.VISIBLE);

            // Image level 1 marks the logged-in look of both level icons; the logged-out branch
            // sets level 0.
            levelIconLeft.setImageLevel(1);
            levelIconRight.setImageLevel(1);

            // Shows the cached count first so the text is not blank while the request below is
            // pending. Without a cached value the text keeps whatever it held before.
            if (memoryCacheManager.hasTicketCount()) {
                ticketCountView.setText(getString(R.string.mine_wait_ticket_format, memoryCacheManager.getTicketCount()));
            }
            // Becomes a no-op once ticketCountLoaded is true, so repeated resumes do not resend
            // the request.
            loadTicketCount();

            // 微信登录，不显示我的评论
            if (account.getLoginType() == 1) {
                commentItem.setVisibility(View.GONE);
            } else {
                commentItem.setVisibility(View.VISIBLE);
            }
        } else {
            // Logged-out state: the texts are emptied, the placeholder avatar and level 0 are
            // restored, and the comment entry is shown again. pointsView is cleared but its
            // visibility is left as is.
            loginPromptView.setVisibility(View.VISIBLE);
            nicknameView.setText("");
            // The uin row stays visible with empty text here, while in the logged-in branch login
            // type 1 hides it.
            uinView.setVisibility(View.VISIBLE);
            uinView.setText("");

            ticketCountView.setVisibility(View.GONE);
            couponCountView.setVisibility(View.GONE);
            balanceView.setVisibility(View.GONE);

            ticketCountView.setText("");
            couponCountView.setText("");
            balanceView.setText("");
            pointsView.setText("");
            avatarView.setImageBitmap(null);
            avatarView.setBackgroundResource(R.drawable.user_avator);
            ticketCountContainer.setVisibility(View.GONE);

            levelIconLeft.setImageLevel(0);
            levelIconRight.setImageLevel(0);

            commentItem.setVisibility(View.VISIBLE);
        }
    }

    // 图片管理器
    private ImageDataManager imageDataManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts the placeholder in place before auto-login completes, so no stale avatar shows.
        avatarView.setImageBitmap(null);
        avatarView.setBackgroundResource(R.drawable.user_avator);

        // 自动登录
        LoginManager manager = LoginManager.getInstance();
        // Uses the same app id as LoginActivity's ticket request. The result goes to
        // AutoLoginCallback.
        manager.autoLogin(702027001L, new AutoLoginCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memoryCacheManager = MemoryCacheManager.getInstance();
        // Fragment onCreate runs before onCreateView, onActivityCreated and onResume, so these
        // managers exist by the time refreshLoginState or loadFaceIcon use them.
        cgiDataManager = new CgiDataManager(getActivity().getApplicationContext());
        imageDataManager = new ImageDataManager(getActivity());
        imageDataManager.init(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_fragment_layout, container, false);

        // 初始化Views
        ticketCountContainer = rootView.findViewById(R.id.mine_login_container);
        avatarView = (ImageView) rootView.findViewById(R.id.mine_icon);
        nicknameView = (TextView) rootView.findViewById(R.id.mine_nickname);
        uinView = (TextView) rootView.findViewById(R.id.mine_uin);

        // 未登录
        loginPromptView = rootView.findViewById(R.id.mine_view_stub);
        actionButton = (Button) rootView.findViewById(R.id.login_title);

        levelIconLeft = (ImageView) rootView.findViewById(R.id.mine_vip_icon_left);
        levelIconRight = (ImageView) rootView.findViewById(R.id.mine_vip_icon_right);

        ticketItem = rootView.findViewById(R.id.mine_ticket);
        orderItem = rootView.findViewById(R.id.mine_order);
        commentItem = rootView.findViewById(R.id.mine_comment);
        favoriteItem = rootView.findViewById(R.id.mine_favorite);
        settingsItem = rootView.findViewById(R.id.mine_settings);

        // 立即登录
        actionButton.setOnClickListener(loginClickListener);
        ticketItem.setOnClickListener(ticketClickListener);
        orderItem.setOnClickListener(orderClickListener);

        commentItem.setOnClickListener(commentClickListener);
        // 收藏
        favoriteItem.setOnClickListener(favoriteClickListener);
        // 设置
        settingsItem.setOnClickListener(settingsClickListener);

        ticketCountView = (TextView) rootView.findViewById(R.id.mine_ticket_count);
        couponCountView = (TextView) rootView.findViewById(R.id.mine_coupon_count);
        pointsView = (TextView) rootView.findViewById(R.id.mine_points);
        balanceView = (TextView) rootView.findViewById(R.id.mine_balance);

        // The logo shows whatever icon resource the app reports for this activity.
        int nIconId = QQMovieTicketApp.getAppIcon(getActivity());
        ImageView imageUserIcon = (ImageView) rootView.findViewById(R.id.logo);
        imageUserIcon.setImageResource(nIconId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (cgiDataManager != null) {
            cgiDataManager.release();
        }
        if (null != imageDataManager) {
            // The image manager is reset before release, and both steps are skipped when it was
            // never created.
            imageDataManager.reset(true);
            imageDataManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references while the fragment instance may live on. onCreateView reassigns
        // all of them. Some view fields, such as loginPromptView and balanceView, are not cleared
        // here.
        ticketCountContainer = null;
        avatarView = null;
        nicknameView = null;
        uinView = null;

        ticketItem = null;
        orderItem = null;
        commentItem = null;
        ticketCountView = null;
        couponCountView = null;
        pointsView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-reads the login state, so changes made elsewhere show up when the tab
        // returns.
        refreshLoginState();
    }

    // 获取待取电影票数量
    public void loadTicketCount() {
        // Requires a logged-in account and no earlier request.
        if (LoginManager.getInstance().isLogined() && !ticketCountLoaded) {
            // The flag is set before sending, so a second call while the request is in flight does
            // not send a duplicate.
            ticketCountLoaded = true;
            WtAccount account = LoginManager.getInstance().getAccount();
            uin = account.getUin();
            lsKey = account.getLsKey();
            // The request carries the uin and lsKey just copied into the fields. The reply goes to
            // TicketCountCallback.
            RequestMyTicketCount request = new RequestMyTicketCount(uin, lsKey);
            cgiDataManager.sendRequest(request, new TicketCountCallback(this));
        }
    }
}
